/*
 * Builder for an else branch; statements added here report the owning if statement as their
 * parent, because the else item is not itself a JavaStatement.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaIfStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

public class ELSE extends BLOCK<JavaIfStatement.ElseItem> {

	public ELSE(BLOCK<?> parent, JavaIfStatement.ElseItem elseItem) {
		super(parent, elseItem);
	}
	
	@Override
	protected JavaStatement getStatement() {
		return node.getIfStatement();
	}

}
