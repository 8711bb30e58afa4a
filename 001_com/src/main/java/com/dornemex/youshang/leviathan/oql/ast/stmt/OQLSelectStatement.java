/*
 * Models a SELECT query made of select items, a FROM source, WHERE, GROUP BY, HAVING, ORDER BY,
 * LIMIT and a DISTINCT flag, and renders it in standard clause order. List-valued parts are final
 * lists that callers change through their getters or addSelectItem. Single-valued parts are set
 * through setters, and each part is left out of the output when it is null or empty. OrderByItem
 * is also used by the delete and update statements. SelectItem strips quotes from aliases so that
 * its own output quotes each alias exactly once.
 */
package com.dornemex.youshang.leviathan.oql.ast.stmt;

import com.dornemex.youshang.leviathan.oql.ast.OQLTableSource;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;

import java.util.ArrayList;
import java.util.List;

public class OQLSelectStatement extends QueryStatement {

    /**
     * An empty select list suppresses the SELECT keyword entirely.
     */
    private final List<SelectItem>  selectList  = new ArrayList<SelectItem>();
    private final List<OrderByItem> orderByList = new ArrayList<OrderByItem>();
    private final List<OQLExpr>     groupBy     = new ArrayList<OQLExpr>();
    private OQLExpr                          where;
    private OQLExpr                          having;
    private OQLLimit                         limit;
    private OQLTableSource                          from;
    private boolean              distinct = false;

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public OQLExpr getWhere() {
        return where;
    }

    public void setWhere(OQLExpr where) {
        this.where = where;
    }

    public OQLExpr getHaving() {
        return having;
    }

    public void setHaving(OQLExpr having) {
        this.having = having;
    }

    public List<SelectItem> getSelectList() {
        return selectList;
    }

    public void addSelectItem(OQLExpr expr) {
        this.addSelectItem(expr, null);
    }

    /**
     * Goes through the constructor, which stores the alias as given and skips the quote stripping
     * that setAlias performs.
     */
    public void addSelectItem(OQLExpr expr, String alias) {
        selectList.add(new SelectItem(expr, alias));
    }

    public List<OrderByItem> getOrderByList() {
        return orderByList;
    }

    /**
     * One ORDER BY entry made of an expression and an optional direction; a null type renders no
     * direction keyword.
     */
    public static class OrderByItem {

        private OQLExpr expr;
        private Type    type;

        public OrderByItem() {

        }

        public OrderByItem(OQLExpr expr, Type type) {
            this.expr = expr;
            this.type = type;
        }

        /**
         * outputRest upper-cases the constant name, so Asc is written as ASC.
         */
        public enum Type {
            Asc, Desc
        };

        public OQLExpr getExpr() {
            return expr;
        }

        public void setExpr(OQLExpr expr) {
            this.expr = expr;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

    }

    /**
     * One projected expression with an optional alias, rendered as the expression followed by AS
     * and the alias in double quotes.
     */
    public static class SelectItem {

        private OQLExpr expr;
        private String  alias;

        public SelectItem() {
        }

        public SelectItem(OQLExpr expr, String alias) {
            this.expr = expr;
            this.alias = alias;
        }

        public OQLExpr getExpr() {
            return expr;
        }

        public void setExpr(OQLExpr expr) {
            this.expr = expr;
        }

        public String getAlias() {
            return alias;
        }

        /**
         * Strips one pair of surrounding double quotes only when the alias is longer than one
         * character. For example, "name" in quotes becomes name, and toString adds the quotes back
         * once. A lone quote character is kept, because its length is 1.
         */
        public void setAlias(String alias) {
            if ((alias != null) && (alias.length() > 1) &&
                (alias.charAt(0) == '\"') &&
                (alias.charAt(alias.length() - 1) == '\"')) {
                alias = alias.substring(1, alias.length() - 1);
            }
            this.alias = alias;
        }

        public void toString(StringBuffer buf) {
            expr.output(buf);
            if (alias != null) {
                buf.append(" AS ");
                buf.append("\"");
                buf.append(alias);
                buf.append("\"");
            }
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            toString(buf);
            return buf.toString();
        }
    }

    public List<OQLExpr> getGroupBy() {
        return groupBy;
    }

    /**
     * Appends each clause only when its part is present. For select items x and y with DISTINCT
     * and one Desc order item z, the result is "SELECT DISTINCT x, y ORDER BY z DESC ", assuming
     * each expression outputs its own text.
     */
    public void toString(StringBuffer buf) {
        // With an empty select list, the text starts directly at " FROM" with its leading space.
        if (selectList.size() > 0) {
            buf.append("SELECT ");
            if (distinct) {
                buf.append("DISTINCT ");
            }
            for (int i = 0; i < selectList.size(); ++i) {
                if (i != 0) {
                    buf.append(", ");
                }
                selectList.get(i).toString(buf);
            }
        }

        if (from != null) {
            buf.append(" FROM ");
            from.output(buf);
        }

        if (where != null) {
            buf.append(" WHERE ");
            where.output(buf);
        }

        if (groupBy.size() > 0) {
            buf.append(" GROUP BY ");
            for (int i = 0; i < groupBy.size(); ++i) {
                if (i != 0) {
                    buf.append(", ");
                }
                groupBy.get(i).output(buf);
            }
        }

        if (having != null) {
            buf.append(" HAVING ");
            having.output(buf);
        }

        if (orderByList.size() > 0) {
            buf.append(" ORDER BY ");
            for (int i = 0; i < orderByList.size(); ++i) {
                if (i != 0) {
                    buf.append(", ");
                }
                orderByList.get(i).getExpr().output(buf);
                // These direction keywords carry a trailing space, unlike those written by
                // outputRest.
                if (orderByList.get(i).getType() == OrderByItem.Type.Asc) {
                    buf.append(" ASC ");
                } else if (orderByList.get(i).getType() == OrderByItem.Type.Desc) {
                    buf.append(" DESC ");
                }
            }
        }

        if (limit != null && !limit.isEmpty()) {
            // This keyword is lower case, unlike the upper-case LIMIT written by outputRest.
            buf.append(" limit ");
            limit.toString(buf);
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        toString(buf);
        return buf.toString();
    }

    public OQLLimit getLimit() {
        return limit;
    }

    public void setLimit(OQLLimit limit) {
        this.limit = limit;
    }

    public OQLTableSource getFrom() {
        return from;
    }

    public void setFrom(OQLTableSource from) {
        this.from = from;
    }
}
