/*
 * Member builder for a field, giving direct access to the wrapped JavaField node.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaField;

public class FIELD extends MEMBER<JavaField>{
	
	public FIELD(JavaField field) {
		super(field);
	}
	
	public JavaField getField(){
		return node;
	}
	
}
