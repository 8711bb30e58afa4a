/*
 * Models an UPDATE statement as assignment items plus WHERE, ORDER BY and LIMIT parts. It renders
 * as UPDATE SET, then comma-separated name = value pairs, then the tail produced by
 * OQLDeleteStatement.outputRest. The rendered text contains no table name. Items are appended
 * through addItem or through the live list that getItems returns.
 */
package com.dornemex.youshang.leviathan.oql.ast.stmt;

import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement.OrderByItem;

import java.util.ArrayList;
import java.util.List;

public class OQLUpdateStatement extends OQLStatement {

    private OQLExpr                          where;
    private final List<OrderByItem> orderBy = new ArrayList<OrderByItem>();
    private OQLLimit                         limit;

    /**
     * Assignments are kept in insertion order; a repeated name is kept and rendered again.
     */
    private final List<Item>        items   = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    public void addItem(OQLExpr name, OQLExpr value) {
        items.add(new Item(name, value));
    }

    public OQLUpdateStatement() {

    }

    public OQLUpdateStatement(OQLExpr where) {
        this.where = where;
    }

    public OQLExpr getWhere() {
        return where;
    }

    public void setWhere(OQLExpr where) {
        this.where = where;
    }

    /**
     * One assignment, made of the target name expression and the value expression written to it;
     * toString needs both to be non-null.
     */
    public static class Item {

        private OQLExpr name;
        private OQLExpr value;

        public Item(OQLExpr name, OQLExpr value) {
            this.name = name;
            this.value = value;
        }

        public OQLExpr getName() {
            return name;
        }

        public void setName(OQLExpr name) {
            this.name = name;
        }

        public OQLExpr getValue() {
            return value;
        }

        public void setValue(OQLExpr value) {
            this.value = value;
        }
    }

    public OQLLimit getLimit() {
        return limit;
    }

    public void setLimit(OQLLimit limit) {
        this.limit = limit;
    }

    public List<OrderByItem> getOrderBy() {
        return orderBy;
    }

    /**
     * For items a = 1 and b = 2 with WHERE w, this produces "UPDATE SET a = 1, b = 2 WHERE w",
     * assuming each expression outputs its own text. With no items, "UPDATE SET " is followed
     * directly by the tail.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("UPDATE SET ");
        for (int i = 0; i < items.size(); ++i) {
            if (i != 0) {
                buf.append(", ");
            }
            items.get(i).getName().output(buf);
            buf.append(" = ");
            items.get(i).getValue().output(buf);
        }
        // Reuses the delete statement's tail so that WHERE, ORDER BY and LIMIT are formatted the
        // same way in both statements.
        OQLDeleteStatement.outputRest(buf, where, orderBy, limit);
        return buf.toString();
    }
}
