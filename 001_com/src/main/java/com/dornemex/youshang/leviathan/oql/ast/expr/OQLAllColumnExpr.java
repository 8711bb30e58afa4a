/*
 * Prints the all-columns wildcard as a single asterisk, with no table prefix.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

public class OQLAllColumnExpr extends OQLExpr {

	@Override
	public void outputExpr(StringBuffer buf) {
		buf.append("*");
	}

}
