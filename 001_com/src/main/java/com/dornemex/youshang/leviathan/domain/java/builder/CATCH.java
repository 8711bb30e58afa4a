/*
 * Builder for the body of a catch clause; statements created inside it take the enclosing try
 * statement as their parent, because the clause itself is not a JavaStatement.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaTryStatement;

public class CATCH extends BLOCK<JavaTryStatement.Catch> {

	public CATCH(BLOCK<?> parent, JavaTryStatement.Catch catchItem) {
		super(parent, catchItem);
	}
	
	@Override
	protected JavaStatement getStatement() {
		return node.getTryStatement();
	}

}
