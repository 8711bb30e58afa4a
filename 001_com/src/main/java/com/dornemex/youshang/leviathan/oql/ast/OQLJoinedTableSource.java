/*
 * Models a join of two table sources as a tree node and renders it as join text. output writes the
 * left source, then the join keyword chosen by JoinType.toString, then the right source. An ON
 * clause follows only when a condition is set, so leaving condition null prints a join with no ON
 * part. Both sides and the type must be set before output is called.
 */
package com.dornemex.youshang.leviathan.oql.ast;

import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;

public class OQLJoinedTableSource extends OQLTableSource {
    private OQLTableSource left;
    private OQLTableSource right;

    private JoinType      type;
    private OQLExpr       condition;

    public OQLJoinedTableSource(){

    }

    public OQLJoinedTableSource(OQLTableSource left, JoinType type, OQLTableSource right, OQLExpr condition){
        this.left = left;
        this.type = type;
        this.right = right;

        this.condition = condition;
    }

    public OQLTableSource getLeft() {
        return left;
    }

    public void setLeft(OQLTableSource left) {
        this.left = left;
    }

    public OQLTableSource getRight() {
        return right;
    }

    public void setRight(OQLTableSource right) {
        this.right = right;
    }

    /**
     * Kinds of join this node can print; each maps to its keyword through the static toString
     * below, not through the enum constant's own name.
     */
    public static enum JoinType {

        /**
         * 匹配存在的row
         */
        InnerJoin,

        /**
         * 以连接左子句为基准，右子句存在时，返回字段，否则字段返回null
         */
        LeftJoin,

        /**
         * 以连接右子句为基准，左子句存在时，返回字段，否则字段返回null
         */
        RightJoin;

        public static String toString(JoinType type) {
            switch (type) {
                case InnerJoin:
                    return "INNER JOIN";
                case LeftJoin:
                    return "LEFT JOIN";
                case RightJoin:
                    return "RIGHT JOIN";
                default:
                    throw new IllegalStateException(type.toString());
            }
        }
    }

    @Override
    public void output(StringBuffer buf) {
        left.output(buf);

        buf.append(" ");
        buf.append(JoinType.toString(type));
        buf.append(" ");
        right.output(buf);

        if (condition != null) {
            buf.append(" ON ");
            condition.output(buf);
        }
    }

    public JoinType getType() {
        return type;
    }

    public void setType(JoinType type) {
        this.type = type;
    }

    public OQLExpr getCondition() {
        return condition;
    }

    public void setCondition(OQLExpr condition) {
        this.condition = condition;
    }
}
