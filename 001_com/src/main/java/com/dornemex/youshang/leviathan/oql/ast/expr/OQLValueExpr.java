/*
 * Renders a literal constant as query text, choosing the printed form by the value's runtime type.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

/**
 * 值表达式，例如value:123, 123.1, '123', null, true, false
 */
public class OQLValueExpr extends OQLExpr {
    private final Object value;

    public OQLValueExpr(Object value){
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void outputExpr(StringBuffer buf) {
        if (value == null) {
            buf.append("null");
            return;
        }

        // Numbers print through their own toString, so 123.1 stays 123.1.
        if (value instanceof Number) {
            buf.append(value);
            return;
        }

        // Strings are wrapped in single quotes with each inner quote doubled, so O'Brien becomes
        // 'O''Brien'.
        if (value instanceof String) {
            buf.append("'");
            buf.append(((String) value).replaceAll("'", "''"));
            buf.append("'");
            return;
        }

        // Booleans print as 1 and 0 rather than as true and false.
        if (value instanceof Boolean) {
            Boolean boolVal = (Boolean) value;
            if (boolVal) {
                buf.append("1");
            } else {
                buf.append("0");
            }
            return;
        }

        throw new RuntimeException("TODO");
    }
}
