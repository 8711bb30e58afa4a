/*
 * Models a prefix unary operator (minus, plus, logical not or bitwise complement) applied to one
 * operand. Output writes the operator symbol from Operator.toString and then the operand. It adds
 * parentheses when the operand is itself an operator expression, binds more loosely than unary, or
 * would merge with a leading minus. Visitors see the operand as the only child.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaUnaryExpr extends JavaExpr {

    public enum Operator{
        negative, plus, not, complement;
        /**
         * Maps each constant to its source symbol. The default branch throws a RuntimeException
         * but is reached by none of the four constants, while a null op fails at the switch
         * itself.
         */
        public static String toString(Operator op){
            switch (op) {
                case negative:
                    return "-";
                case plus:
                    return "+";
                case not:
                    return "!";
                case complement:
                    return "~";
                default:
                    throw new RuntimeException("TODO");
            }
        }
    }
    
    private Operator operator;
    private JavaExpr expr;
    
    public JavaUnaryExpr() {
        super();
    }
    
    /**
     * The argument order is operand first, then operator.
     */
    public JavaUnaryExpr(JavaExpr expr, Operator operator) {
        this.expr = expr;
        this.operator = operator;
    }

    @Override
    public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
        if (includeComment) {
            outputComment(buf, linePrefix);
        }

        buf.write(Operator.toString(operator));
        // Binary, unary and increment or decrement operands are bracketed. For example, negating a
        // pre-decrement prints minus, then the operand in parentheses, rather than three minus
        // signs in a row.
        if (expr instanceof JavaBinaryOpExpr
                || expr instanceof JavaUnaryExpr
                || expr instanceof JavaPreDecrementExpr
                || expr instanceof JavaPreIncrementExpr
                || expr instanceof JavaPostDecrementExpr
                || expr instanceof JavaPostIncrementExpr
                || priority(expr) < PRIORITY_UNARY
                || (operator == Operator.negative && expr.toString().startsWith("-"))) {
            buf.write("(");
            expr.output(buf, linePrefix, includeComment);
            buf.write(")");
        } else {
            expr.output(buf, linePrefix, includeComment);
        }

        if (includeComment) {
            outputPostComment(buf, linePrefix);
        }
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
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
