/*
 * Immutable identifier node, such as a column name; output appends the name unchanged, with no
 * quoting or case change.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

/**
 * 标识符，例如ID，NAME
 */
public class OQLIdentifierExpr extends OQLExpr {
    private final String name;

    public OQLIdentifierExpr(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        buf.append(name);
    }
}
