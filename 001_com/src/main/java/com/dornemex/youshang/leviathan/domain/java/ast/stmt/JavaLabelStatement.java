/*
 * Models a labelled statement. It writes the label name and a colon on their own line, then the
 * labelled statement on the next line, indented one tab further than the label. accept0 visits the
 * label node and then its single statement.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.IOUtils;

public class JavaLabelStatement extends JavaStatement {

    private String name;
    private JavaStatement statement;

    public JavaLabelStatement(JavaMember owner, JavaStatement parent){
        super(owner, parent);
    }

    public JavaLabelStatement(JavaMember owner, String name, JavaStatement statement, JavaStatement parent){
        super(owner, parent);
        this.name = name;
        this.statement = statement;
    }

    @Override
    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        if (prefix != null) {
            buf.write(prefix);
        }

        buf.write(name);
        buf.write(":");
        // When no statement is set, a JavaEmptyStatement is printed in its place. The statement's
        // prefix adds one tab, so a null prefix becomes a single tab and prefix p becomes p plus a
        // tab.
        buf.write(IOUtils.LINE_SEPARATOR);

        (statement != null ? statement : new JavaEmptyStatement(owner, this)).output(buf, prefix == null ? "\t" : prefix + "\t", includeComment);
        
        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, statement);
        }

        visitor.endVisit(this);
    }

}
