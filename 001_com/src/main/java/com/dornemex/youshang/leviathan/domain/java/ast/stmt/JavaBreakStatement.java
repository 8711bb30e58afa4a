/*
 * Models a break statement with an optional label held as an expression. Output writes the
 * comment, the prefix, the break keyword, a space and the label when one is set, and a semicolon.
 * Visitors see the label as the only child.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;

/**
 * <pre>
 * BreakStatement:
 *         break [identifier] ;
 * </pre>
 * 
 * 
 */
public class JavaBreakStatement extends JavaStatement {

    private JavaExpr label;

    /**
     * This is the unlabelled form; a label can still be set later through setLabel.
     */
    public JavaBreakStatement(JavaMember owner, JavaStatement parent) {
        super(owner, parent);
    }
    public JavaBreakStatement(JavaMember owner, JavaExpr label, JavaStatement parent) {
        super(owner, parent);
        this.label = label;
    }

    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }

        if (linePrefix != null) {
            buf.write(linePrefix);
        }
        buf.write("break");
        // A null label gives break; while a label printing as outer gives break outer;.
        if (this.label != null) {
            buf.write(" ");
            // The label gets the same prefix and comment flag as the statement, so comments
            // attached to the label node are printed too when includeComment is set.
            label.output(buf, linePrefix, includeComment);
        }
        buf.write(";");


        if (includeComment) {
            this.outputPostComment(buf, linePrefix);
        }
    }

    public JavaExpr getLabel() {
        return label;
    }

    public void setLabel(JavaExpr label) {
        this.label = label;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChild(visitor, label);
        }

        visitor.endVisit(this);
    }
}
