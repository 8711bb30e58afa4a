/*
 * Represents an EXISTS test and prints it as EXISTS(target WHERE condition), pairing a source
 * expression with a filter inside the parentheses.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

public class OQLExistsExpr extends OQLExpr {

    private OQLExpr targetSource;
    private OQLExpr conditin;
    private boolean not;

    public boolean isNot() {
        return not;
    }

    public void setNot(boolean not) {
        this.not = not;
    }

    public OQLExpr getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(OQLExpr targetSource) {
        this.targetSource = targetSource;
    }

    public OQLExpr getConditin() {
        return conditin;
    }

    public void setConditin(OQLExpr conditin) {
        this.conditin = conditin;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        // Both targetSource and conditin must be set, since each is printed unconditionally and
        // the WHERE keyword is always emitted.
        buf.append("EXISTS(");
        this.targetSource.output(buf);
        buf.append(" WHERE ");
        this.conditin.output(buf);
        buf.append(")");
    }
}
