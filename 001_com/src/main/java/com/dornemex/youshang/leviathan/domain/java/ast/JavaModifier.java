package com.dornemex.youshang.leviathan.domain.java.ast;

/**
 * Lists the modifiers the AST can hold and maps text to them; the output methods write each one as
 * its lower-cased name.
 */
public enum JavaModifier {
	Private,
	
	Public,

	Static,

	Protected,

	Final,

	Abstract,

	Native,
	
	Transient,
	
	Volatile,
	
	Synchronized;
	
	/**
	 * Matching is case-insensitive against the constant names, so "PUBLIC" and "public" both
	 * return true; null or any other text returns false.
	 */
	public static boolean isModifier(String text) {
		if (Private.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Public.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Static.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Protected.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Final.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Abstract.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Native.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Transient.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Volatile.name().equalsIgnoreCase(text)) {
			return true;
		}
		if (Synchronized.name().equalsIgnoreCase(text)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Uses the same case-insensitive match as isModifier but returns the constant; text that
	 * isModifier rejects, including null, raises an IllegalArgumentException with no message, so
	 * check with isModifier first when input may be invalid.
	 */
	public static JavaModifier parse(String text) {
		if (Private.name().equalsIgnoreCase(text)) {
			return Private;
		}
		if (Public.name().equalsIgnoreCase(text)) {
			return Public;
		}
		if (Static.name().equalsIgnoreCase(text)) {
			return Static;
		}
		if (Protected.name().equalsIgnoreCase(text)) {
			return Protected;
		}
		if (Final.name().equalsIgnoreCase(text)) {
			return Final;
		}
		if (Abstract.name().equalsIgnoreCase(text)) {
			return Abstract;
		}
		if (Native.name().equalsIgnoreCase(text)) {
			return Native;
		}
		if (Transient.name().equalsIgnoreCase(text)) {
			return Transient;
		}
		if (Volatile.name().equalsIgnoreCase(text)) {
			return Volatile;
		}
		if (Synchronized.name().equalsIgnoreCase(text)) {
			return Synchronized;
		}

		throw new IllegalArgumentException();
	}
}
