/*
 * Wraps one expression as a statement. It prints the comment, the line prefix, the expression and
 * a terminating semicolon, and exposes the expression to visitors as the only child.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.stmt;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;

public class JavaExpressStatement extends JavaStatement {

    private JavaExpr expr;

    /**
     * The expression is supplied at construction, since there is no constructor without it, though
     * setExpr can replace it later.
     */
    public JavaExpressStatement(JavaMember owner, JavaExpr expr, JavaStatement parent) {
        super(owner, parent);
        this.expr = expr;
    }

    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }
        if (linePrefix != null) {
            buf.write(linePrefix);
        }

        // The expression is printed after the prefix and gets the same prefix for any of its own
        // lines. For example, an expression printing as i++ under a four-space prefix yields four
        // spaces followed by i++;.
        expr.output(buf, linePrefix, includeComment);
        buf.write(";");

        if (includeComment) {
            outputPostComment(buf, linePrefix);
        }
    }

    public JavaExpr getExpr() {
        return expr;
    }

    public void setExpr(JavaExpr expr) {
        this.expr = expr;
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        boolean visitChildren = visitor.visit(this);

        if (visitChildren) {
            acceptChild(visitor, expr);
        }
        
        visitor.endVisit(this);
    }

}
