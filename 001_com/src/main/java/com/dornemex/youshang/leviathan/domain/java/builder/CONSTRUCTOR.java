/*
 * Root builder for a constructor body: it has no parent builder, sets the owning member to the
 * constructor itself, and returns null from getStatement, so top-level body statements have no
 * parent statement. Parameters and annotations go straight to the wrapped constructor.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnnotation;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaConstrutor;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaTypeReference;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaIdentifierExpr;
import com.dornemex.youshang.leviathan.domain.java.ast.stmt.JavaStatement;

public class CONSTRUCTOR extends BLOCK<JavaConstrutor> {
	private final JavaConstrutor		constructor;

	public CONSTRUCTOR(JavaConstrutor constructor) {
		super(null, constructor);
		this.constructor = constructor;
		// Needed because the BLOCK constructor copies member only from a non-null parent.
		member = constructor;
	}

	public JavaConstrutor getConstrutor() {
		return constructor;
	}

	@Override
	protected JavaStatement getStatement() {
		return null;
	}

	public void parameter_(JavaTypeReference type, String name) {
		constructor.addParameter(type, name);
	}

	public void parameter_(JavaTypeReference type, JavaIdentifierExpr ident) {
		constructor.addParameter(type, ident.getName());
	}

	public void annotation_(JavaAnnotation... annotations) {
		constructor.addAnnotation(annotations);
	}
	
	public void annotation_(JavaTypeReference type, String name, JavaExpr value){
		constructor.addAnnotation(type, name, value);
	}

}
