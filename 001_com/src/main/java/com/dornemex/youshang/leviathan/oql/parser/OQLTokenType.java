/*
 * Non-instantiable helper that turns OQL token type codes into names for error messages.
 */
package com.dornemex.youshang.leviathan.oql.parser;

/**
 * OQLToken的类型
 */
public final class OQLTokenType {

	private OQLTokenType() {
	}

	/**
	 * 类型的名称，用于错误信息
	 */
	public static String typename(int type) {
		// Codes 0 to 14 each have a name. Anything else reads as unknown plus the number, e.g.
		// typename(15) gives "unknown(15)".
		switch (type) {
		case 0:
			return "comment";
		case 1:
			return "identifier";
		case 2:
			return "variant";
		case 3:
			return "keyword";
		case 4:
			return "operator";
		case 5:
			return "punctuation";
		case 6:
			return "string";
		case 7:
			return "national string";
		case 8:
			return "integer";
		case 9:
			return "float";
		case 10:
			return "double";
		case 11:
			return "long";
		case 12:
			return "EOF";
		case 13:
			return "error";
		case 14:
			return "multi-line comment";
		default:
			return "unknown(" + type + ")";
		}
	}
}
