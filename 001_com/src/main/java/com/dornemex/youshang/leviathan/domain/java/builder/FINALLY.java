/*
 * Builder for a finally clause; statements added here take the enclosing try statement as their
 * parent, because the clause node is not a JavaStatement.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaTryStatement;

public class FINALLY extends BLOCK<JavaTryStatement.Finally> {

	public FINALLY(BLOCK<?> parent, JavaTryStatement.Finally finallyItem) {
		super(parent, finallyItem);
	}
	
	@Override
	protected JavaStatement getStatement() {
		return node.getTryStatement();
	}

}
