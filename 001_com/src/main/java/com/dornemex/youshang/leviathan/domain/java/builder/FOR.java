/*
 * Block builder for a classic for loop; statements added through it form the body of the wrapped
 * JavaForStatement.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForStatement;

public class FOR extends BLOCK<JavaForStatement> {
	
	public FOR(BLOCK<?> parent, JavaForStatement forStatement) {
		super(parent, forStatement);
	}
	
}
