/*
 * Lets builders append a child statement to any node that holds statements.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

public interface StatementOwner {
	
	boolean addStatement(JavaScriptStatement statement);
	
}
