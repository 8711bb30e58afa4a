/*
 * Block builder for an enhanced for loop; statements added through it form the loop body of the
 * wrapped JavaForEnhanceStatement.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaForEnhanceStatement;

public class FOR_ENHANCE extends BLOCK<JavaForEnhanceStatement> {
	
	public FOR_ENHANCE(BLOCK<?> parent, JavaForEnhanceStatement forStatement) {
		super(parent, forStatement);
	}
	
}
