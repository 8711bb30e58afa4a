/*
 * Type builder specialised for classes, exposing the wrapped JavaClass that TYPE keeps in its type
 * field.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaClass;

public class CLASS extends TYPE<JavaClass> {
	
	public CLASS(JAVAFILE _file, JavaClass javaClass) {
		super(_file, javaClass);
	}
	
	public JavaClass getJavaClass() {
		return type;
	}
	
}
