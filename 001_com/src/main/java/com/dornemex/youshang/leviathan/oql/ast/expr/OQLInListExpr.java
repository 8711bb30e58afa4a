/*
 * IN or NOT IN predicate built from a tested expression, a fixed negation flag and a live list of
 * value expressions.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

import java.util.ArrayList;
import java.util.List;

/**
 * IN, NOT IN 表达式，例如AGE IN (10, 20)
 */
public class OQLInListExpr extends OQLExpr {
    private OQLExpr expr;
    private final boolean not;

    private final List<OQLExpr> values = new ArrayList<OQLExpr>();

    public OQLInListExpr(OQLExpr expr, boolean not) {
        this.expr = expr;
        this.not = not;
    }

    public OQLExpr getExpr() {
        return expr;
    }

    public void setExpr(OQLExpr expr) {
        this.expr = expr;
    }

    public boolean isNot() {
        return not;
    }

    public List<OQLExpr> getValues() {
        return values;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        // expr must be set before output; a null expr throws NullPointerException here.
        expr.output(buf);
        if (not) {
            buf.append(" NOT IN (");
        } else {
            buf.append(" IN (");
        }
        // Values are separated by commas. For example, AGE with values 10 and 20 and not=true
        // prints AGE NOT IN (10, 20). An empty list prints empty parentheses.
        for (int i = 0; i < values.size(); ++i) {
            if (i != 0) {
                buf.append(", ");
            }
            values.get(i).output(buf);
        }
        buf.append(")");
    }
}
