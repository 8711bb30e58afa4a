/*
 * Variable placeholder node that prints its marked name unchanged.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

/**
 * 变量，例如#name#, $name$, ?
 */
public class OQLVariantExpr extends OQLExpr {
    private final String name;

    public OQLVariantExpr(String name) {
        this.name = name;
    }

    /**
     * 带标记的变量名，例如#name#
     */
    public String getName() {
        return name;
    }

    /**
     * 不带标记的变量名，例如name
     */
    public String getVariantName() {
        // Strips the first and last characters when the name starts with # or $ and has at least
        // two characters, so #name# gives name. The last character is dropped without being
        // checked. A name such as "?" or a single "#" is returned as is.
        if (name.length() >= 2 && (name.charAt(0) == '#' || name.charAt(0) == '$')) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        buf.append(name);
    }
}
