/*
 * Builder for a try statement that keeps its parent block. catch_ and finally_ attach clauses to
 * the wrapped JavaTryStatement and return builders for their bodies.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaTryStatement;

public class TRY extends BLOCK<JavaTryStatement> {

	public TRY(BLOCK<?> parent, JavaTryStatement tryStatement) {
		super(parent, tryStatement);
	}

	/**
	 * Each call appends one more catch clause to the list, so clauses end up in the tree in call
	 * order.
	 */
	public CATCH catch_(JavaTypeReference type, String name) {
		JavaTryStatement.Catch catchItem = node.new Catch(type, name);
		node.getCatchs().add(catchItem);
		return new CATCH(this, catchItem);
	}

	/**
	 * Each call creates a new Finally and passes it to setFinally on the wrapped statement.
	 */
	public FINALLY finally_() {
		JavaTryStatement.Finally finallyItem = node.new Finally();
		node.setFinally(finallyItem);
		return new FINALLY(this, finallyItem);
	}
}
