/*
 * Case-insensitive lookup of OQL reserved words and aggregate function names through one shared
 * instance; the private constructor prevents other instances.
 */
package com.dornemex.youshang.leviathan.oql.parser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * OQL关键字。关键字不能用作字段名，所以只收录解析器用到的关键字。
 */
public class OQLKeyWord {

	public static final OQLKeyWord instance = new OQLKeyWord();

	private final Set<String> keywords = new HashSet<String>(Arrays.asList("ALL", "AND", "ANY", "AS", "ASC",
			"BETWEEN", "BY", "CASE", "CONVERT", "DATE", "DELETE", "DESC", "DISTINCT", "ELSE", "END", "ESCAPE",
			"EXISTS", "FALSE", "FROM", "GROUP", "HAVING", "IN", "INNER", "IS", "LEFT", "LIKE", "LIMIT", "NEW", "NOT",
			"NULL", "NULLIF", "OR", "ORDER", "PRIOR", "RIGHT", "SELECT", "SET", "SOME", "THEN", "TIME", "TIMESTAMP",
			"TRUE", "UPDATE", "WHEN", "WHERE"));

	/**
	 * Kept apart from the keywords, so isKeyWord("COUNT") is false while
	 * isAggregateFunction("count") is true.
	 */
	private final Set<String> aggregateFunctions = new HashSet<String>(Arrays.asList("AVG", "COUNT", "MAX", "MIN",
			"SUM"));

	private OQLKeyWord() {
	}

	/**
	 * 是否关键字，不区分大小写
	 */
	public boolean isKeyWord(String text) {
		// Upper-cases the input with the default locale before lookup, so "select" matches. A null
		// argument throws NullPointerException.
		return keywords.contains(text.toUpperCase());
	}

	/**
	 * 是否聚合函数，不区分大小写
	 */
	public boolean isAggregateFunction(String name) {
		return aggregateFunctions.contains(name.toUpperCase());
	}
}
