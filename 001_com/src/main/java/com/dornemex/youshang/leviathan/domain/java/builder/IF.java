/*
 * Block builder for an if statement whose own statements form the then branch; else_ opens the
 * else branch, and setSimpleOneLine forwards the one-line flag.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaIfStatement;

public class IF extends BLOCK<JavaIfStatement> {
	
	public IF(BLOCK<?> parent, JavaIfStatement ifStatement) {
		super(parent, ifStatement);
	}
	
	public ELSE else_(){
		// ElseItem is an inner class, so it is created on this if node; each call makes a new
		// branch and hands it to setElseItem.
		JavaIfStatement.ElseItem elseItem = node.new ElseItem();
		node.setElseItem(elseItem);
		return new ELSE(this, elseItem);
	}

	public void setSimpleOneLine(boolean value) {
		node.setSimpleOneLine(value);
	}
}
