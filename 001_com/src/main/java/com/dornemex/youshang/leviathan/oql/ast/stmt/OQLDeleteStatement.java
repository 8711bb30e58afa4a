/*
 * Models a DELETE statement as an optional WHERE condition, a list of ORDER BY items and an
 * optional limit, and renders it to text. The static outputRest writes these three clauses, and
 * the update statement reuses it so both statements format them the same way.
 */
package com.dornemex.youshang.leviathan.oql.ast.stmt;

import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement.OrderByItem;

import java.util.ArrayList;
import java.util.List;

public class OQLDeleteStatement extends OQLStatement {
    private OQLExpr                          where;
    /**
     * The list is created eagerly and is final, so callers add items through getOrderBy instead of
     * replacing it; an empty list emits no ORDER BY clause.
     */
    private final List<OrderByItem> orderBy = new ArrayList<OrderByItem>();

    private OQLLimit limit;

    public OQLLimit getLimit() {
        return limit;
    }

    public void setLimit(OQLLimit limit) {
        this.limit = limit;
    }

    public List<OrderByItem> getOrderBy() {
        return orderBy;
    }

    public OQLExpr getWhere() {
        return where;
    }

    public void setWhere(OQLExpr where) {
        this.where = where;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("DELETE");
        outputRest(buf, where, orderBy, limit);
        return buf.toString();
    }

    /**
     * Appends WHERE, ORDER BY and LIMIT in that fixed order, skipping each one that is absent. For
     * example, items a (Desc) and b (null type) give " ORDER BY a DESC, b". A limit is written
     * only when it is non-null and isEmpty is false.
     */
    static void outputRest(StringBuffer buf, OQLExpr where, List<OrderByItem> orderBy, OQLLimit limit) {
        if (where != null) {
            buf.append(" WHERE ");
            where.output(buf);
        }

        for (int i = 0; i < orderBy.size(); ++i) {
            buf.append(i == 0 ? " ORDER BY " : ", ");
            orderBy.get(i).getExpr().output(buf);
            if (orderBy.get(i).getType() != null) {
                buf.append(" ");
                buf.append(orderBy.get(i).getType().toString().toUpperCase());
            }
        }

        if (limit != null && !limit.isEmpty()) {
            buf.append(" LIMIT ");
            limit.toString(buf);
        }
    }
}
