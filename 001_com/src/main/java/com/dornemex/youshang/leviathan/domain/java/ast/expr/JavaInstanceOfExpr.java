/*
 * an instanceof test node that prints its operand, the keyword and the target type. It wraps the
 * operand in parentheses when the operand binds looser than a relational operator. The visitor
 * sees the operand first, then the type.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;

import java.io.IOException;
import java.io.Writer;

public class JavaInstanceOfExpr extends JavaExpr {
    private JavaExpr              expr;
    private JavaTypeReference type;

    public JavaInstanceOfExpr() {

    }

    public JavaInstanceOfExpr(JavaExpr expr, JavaTypeReference type) {
        super();
        this.expr = expr;
        this.type = type;
    }

    public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, prefix);
        }

        // a conditional operand has priority 2, which is below 9, so it prints "(a ? b : c)
        // instanceof T". An identifier or call has priority 15 and prints bare.
        outputOperand(buf, prefix, includeComment, expr, priority(expr) < PRIORITY_RELATIONAL);
        buf.write(" instanceof ");

        type.output(buf, prefix, includeComment);

        if (includeComment) {
            outputPostComment(buf, prefix);
        }
    }

    @Override
    protected void accept0(JavaASTNodeVisitor visitor) {
        // a false result skips both children, but endVisit is still called.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, expr);
            acceptChild(visitor, type);
        }

        visitor.endVisit(this);
    }

}
