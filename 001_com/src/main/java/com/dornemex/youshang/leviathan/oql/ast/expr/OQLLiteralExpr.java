/*
 * Holds text that output appends exactly as given, such as a qualified column like A.FID, without
 * parsing or escaping.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

/**
 * 原样输出的文本，例如A.FID
 */
public class OQLLiteralExpr extends OQLExpr {
    private final String literal;

    public OQLLiteralExpr(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        buf.append(literal);
    }
}
