/*
 * Models the empty statement. It prints the optional comment, the line prefix and a single
 * semicolon, and has no children for a visitor to enter.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;

import java.io.IOException;
import java.io.Writer;

public class JavaEmptyStatement extends JavaStatement {

    public JavaEmptyStatement(JavaMember owner, JavaStatement parent) {
        super(owner, parent);
    }

    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }
        if (linePrefix != null) {
            buf.write(linePrefix);
        }
        buf.write(";");
        if (includeComment) {
            outputPostComment(buf, linePrefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // The result of visit is ignored because there is nothing to descend into, and endVisit
        // always follows.
        visitor.visit(this);
        visitor.endVisit(this);
    }

}
