/*
 * Builder wrapper for a JavaStatement node, typed by the concrete statement class it wraps.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

public class STATEMENT<T extends JavaStatement> extends NODE<T> {

	public STATEMENT(T statement) {
		super(statement);
	}
}
