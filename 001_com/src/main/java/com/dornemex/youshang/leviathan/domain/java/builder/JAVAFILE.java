/*
 * Builder wrapper around a JavaFile syntax-tree node; TYPE builders keep a reference to one.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaFile;

public class JAVAFILE extends NODE<JavaFile> {

	public JAVAFILE(JavaFile file) {
		super(file);
	}
}
