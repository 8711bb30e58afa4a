/*
 * Represents a CASE expression in both its forms. With valueExpr set it prints CASE value WHEN
 * match THEN result; without it, each WHEN carries its own condition. Items are printed in list
 * order, followed by an optional ELSE and a closing END.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OQLCaseExpr extends OQLExpr {
    private OQLExpr         valueExpr;

    private OQLExpr         elseExpr;

    /**
     * Final and returned directly by getItems, so callers build the WHEN list by adding to that
     * returned list.
     */
    private final List<Item> items = new ArrayList<Item>();

    public static class Item {

        private OQLExpr condition;
        private OQLExpr value;

        public Item() {
        }

        public Item(OQLExpr condition, OQLExpr value){
            this.condition = condition;
            this.value = value;
        }

        public OQLExpr getCondition() {
            return condition;
        }

        public void setCondition(OQLExpr condition) {
            this.condition = condition;
        }

        public OQLExpr getValue() {
            return value;
        }

        public void setValue(OQLExpr value) {
            this.value = value;
        }

    }

    public OQLExpr getValueExpr() {
        return valueExpr;
    }

    public void setValueExpr(OQLExpr valueExpr) {
        this.valueExpr = valueExpr;
    }

    public OQLExpr getElseExpr() {
        return elseExpr;
    }

    public void setElseExpr(OQLExpr elseExpr) {
        this.elseExpr = elseExpr;
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public void outputExpr(StringBuffer buffer) {

        buffer.append("CASE");

        if (this.valueExpr != null) {
            buffer.append(" ");
            this.valueExpr.output(buffer);
        }

        int itemIndex = 0;
        // Each item must have both its condition and its value set. An empty list prints just CASE
        // END, or CASE v ELSE e END when the value and else parts are set.
        for (Iterator<Item> iterator = items.iterator(); iterator.hasNext();) {
            if (itemIndex == 0 && this.valueExpr == null) {
                buffer.append(" ");
            } else {
                buffer.append(" ");
            }
            buffer.append("WHEN ");

            Item caseItem = iterator.next();
            caseItem.condition.output(buffer);
            buffer.append(" THEN ");
            caseItem.value.output(buffer);

            itemIndex++;
        }

        if (this.elseExpr != null) {
            buffer.append(" ELSE ");
            this.elseExpr.output(buffer);
        }

        // For example, value x with a single item (1, 'a') and else 'b' prints CASE x WHEN 1 THEN
        // 'a' ELSE 'b' END.
        buffer.append(" END");
    }
}
