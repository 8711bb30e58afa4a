/*
 * base of every expression node: it holds the operator binding strengths the printers use to
 * decide on parentheses, and the comment printing they share. A subclass prints its operand with
 * outputOperand, passing a flag built by comparing priority(operand) with the strength its own
 * position needs. Comments come from the comments and postComments lists held by JavaASTNode.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNode;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaComment;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaMultiLineComment;

import java.io.IOException;
import java.io.Writer;

import org.springframework.util.Assert;

public abstract class JavaExpr extends JavaASTNode {

    /** binding strengths of the Java grammar: a higher one binds tighter */
    protected static final int PRIORITY_ASSIGN = 1, PRIORITY_CONDITIONAL = 2, PRIORITY_RELATIONAL = 9,
            PRIORITY_UNARY = 13, PRIORITY_POSTFIX = 14, PRIORITY_PRIMARY = 15;

    /**
     * the type checks decide the strength. A binary node defers to its operator's own priority,
     * and any node type not listed (literals, identifiers, calls, creations) counts as primary, so
     * it is never wrapped. For example, a JavaCastExpr gives 13, so it is parenthesized as a call
     * owner, which needs 15.
     */
    protected static int priority(JavaExpr expr) {
        if (expr instanceof JavaAssignExpr) {
            return PRIORITY_ASSIGN;
        }
        if (expr instanceof JavaConditionalExpr) {
            return PRIORITY_CONDITIONAL;
        }
        if (expr instanceof JavaBinaryOpExpr) {
            return ((JavaBinaryOpExpr) expr).getOperator().priority();
        }
        if (expr instanceof JavaInstanceOfExpr) {
            return PRIORITY_RELATIONAL;
        }
        if (expr instanceof JavaCastExpr || expr instanceof JavaUnaryExpr
                || expr instanceof JavaPreIncrementExpr || expr instanceof JavaPreDecrementExpr) {
            return PRIORITY_UNARY;
        }
        if (expr instanceof JavaPostIncrementExpr || expr instanceof JavaPostDecrementExpr) {
            return PRIORITY_POSTFIX;
        }
        return PRIORITY_PRIMARY;
    }

    /** prints an operand, in parentheses when it binds looser than its place needs */
    protected static void outputOperand(Writer buf, String prefix, boolean includeComment, JavaExpr operand,
            boolean parenthesized) throws IOException {
        if (parenthesized) {
            buf.write("(");
        }
        operand.output(buf, prefix, includeComment);
        if (parenthesized) {
            buf.write(")");
        }
    }

    protected void outputComment(Writer buf, String prefix) throws IOException {
        for (JavaComment comment : comments) {
            // Spring's Assert.isTrue throws IllegalArgumentException on any other kind of comment.
            // Only a block comment can sit inside an expression without cutting off the rest of
            // the line.
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

    /**
     * the same check and prefix handling as outputComment, applied to the comments that follow the
     * expression.
     */
    protected void outputPostComment(Writer buf, String prefix) throws IOException {
        for (JavaComment comment : postComments) {
            Assert.isTrue(comment instanceof JavaMultiLineComment);

            if (prefix != null) {
                buf.write(prefix);
            }
            comment.output(buf, prefix);
        }
    }

}
