/*
 * Represents an infix operation between two expressions and prints it with as few parentheses as
 * the operator table allows. The Operator enum supplies both the text for each operator and a
 * priority number. outputExpr compares the left child's priority with this node's priority to
 * decide whether to wrap it. The right child is treated more strictly: it is wrapped unless it
 * continues the same AND or OR chain. The left operand, the right operand and the operator must
 * all be set before printing.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

import org.apache.commons.lang.Validate;

public class OQLBinaryOpExpr extends OQLExpr {
    private OQLExpr left;
    private OQLExpr right;

    private Operator operator;

    public OQLBinaryOpExpr(){

    }

    public OQLBinaryOpExpr(OQLExpr left, Operator operator, OQLExpr right){
        this();
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public OQLExpr getLeft() {
        return left;
    }

    public void setLeft(OQLExpr left) {
        this.left = left;
    }

    public OQLExpr getRight() {
        return right;
    }

    public void setRight(OQLExpr right) {
        this.right = right;
    }

    public enum Operator {

        Add,

        BitwiseAnd,

        BitwiseNot,

        BitwiseOr,

        BitwiseXor,

        BooleanAnd,

        BooleanOr,

        Divide,

        Equality,

        GreaterThan,

        GreaterThanOrEqual,

        Is,

        LessThan,

        LessThanOrEqual,

        /**
         * <>
         */
        LessThanOrGreater,

        /**
         * <<
         */
        LeftShift,

        Like,

        /**
         * >>
         */
        RightShift,

        Modulus,

        Multiply,

        NotEqual,

        NotLessThan,

        NotGreaterThan,

        Subtract,

        Union,

        NotLike,

        IsNot,

        Concat,

        Escape,

        ;

        /**
         * True only for AND and OR, the two operators whose right-nested chains print without
         * parentheses; a null argument returns false.
         */
        public static boolean isBooleanOp(Operator op) {
            return BooleanAnd.equals(op) || BooleanOr.equals(op);
        }

        /**
         * 优先级，数字越大，优先级越低，运算后置
         */
        public static int getPriority(Operator operator) {
            // Smaller numbers bind tighter: bitwise operators are 0, multiplicative 1, additive
            // and concat 2, comparisons including LIKE and ESCAPE 3, AND 4 and OR 5.
            // LessThanOrGreater, both shifts and Union fall through to 99, the loosest value. A
            // null operator throws NullPointerException from the switch.
            switch (operator) {
                case BitwiseAnd:
                case BitwiseOr:
                case BitwiseNot:
                case BitwiseXor:
                    return 0; // 位
                case Multiply:
                case Divide:
                case Modulus:
                    return 1; // 乘除模
                case Add:
                case Subtract:
                case Concat:
                    return 2; // 加减
                case GreaterThan:
                case GreaterThanOrEqual:
                case NotGreaterThan:
                case LessThan:
                case LessThanOrEqual:
                case NotLessThan:
                case Equality:
                case NotEqual:
                case Is:
                case IsNot:
                case Like:
                case NotLike:
                case Escape:
                    return 3; // 比较
                case BooleanAnd:
                    return 4; // and
                case BooleanOr:
                    return 5; // or
                default:
                    return 99;
            }
        }

        public static String toString(Operator operator) {
            // A null operator fails here with IllegalArgumentException before the switch is
            // reached.
            Validate.notNull(operator);

            switch (operator) {
                case BitwiseAnd:
                    return "&";
                case BitwiseOr:
                    return "|";
                case BitwiseNot:
                    return "~";
                case BitwiseXor:
                    return "^";
                case Multiply:
                    return "*";
                case Divide:
                    return "/";
                case Modulus:
                    return "%";
                case Add:
                    return "+";
                case Subtract:
                    return "-";
                case Concat:
                    return "||";
                case GreaterThan:
                    return ">";
                case GreaterThanOrEqual:
                    return ">=";
                case NotGreaterThan:
                    return "!>";
                case LessThan:
                    return "<";
                case LessThanOrEqual:
                    return "<=";
                case NotLessThan:
                    return "!<";
                case Equality:
                    return "=";
                case NotEqual:
                    return "!=";
                case Is:
                    return "IS";
                case IsNot:
                    return "IS NOT";
                case Like:
                    return "LIKE";
                case NotLike:
                    return "NOT LIKE";
                case Escape:
                    return "ESCAPE";
                case BooleanAnd:
                    return "AND";
                case BooleanOr:
                    return "OR";
                case LessThanOrGreater:
                    return "<>";
                case LeftShift:
                    return "<<";
                case RightShift:
                    return ">>";
                case Union:
                    return "UNION";
                default:
                    throw new RuntimeException("TODO");
            }
        }
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void outputExpr(StringBuffer buf) {
        // The left child is wrapped only when it binds looser, that is, when its priority number
        // is larger. With a + b on the left of *, 2 > 1 is true and the result is (a + b) * c.
        // With a * b on the left of +, 1 > 2 is false and the result is a * b + c. Equal
        // priorities stay bare, so a left-nested subtraction prints as a - b - c.
        if (left instanceof OQLBinaryOpExpr && Operator.getPriority(((OQLBinaryOpExpr) left).operator) > Operator.getPriority(operator)) {
            buf.append("(");
            left.output(buf);
            buf.append(")");
        } else {
            left.output(buf);
        }
        // Spaces surround every operator, including word operators such as IS NOT and LIKE.
        buf.append(" ");
        buf.append(Operator.toString(operator));
        buf.append(" ");

        // The right child is judged by operator identity, not by priority. Every binary right
        // child is wrapped, so a + (b * c) keeps its parentheses. The exceptions are an AND under
        // an AND and an OR under an OR: a AND (b AND c) prints as a AND b AND c, because that
        // regrouping does not change the result.
        if (right instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr rightBinary = (OQLBinaryOpExpr) right;
            if (rightBinary.operator.equals(operator) && Operator.isBooleanOp(operator)) {
                right.output(buf);
            } else {
                buf.append("(");
                right.output(buf);
                buf.append(")");
            }

        } else {
            right.output(buf);
        }
    }
}
