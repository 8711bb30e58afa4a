/*
 * Builder wrapper for a JavaType that also remembers the enclosing file builder. The type is
 * stored both as node and as type, so both fields refer to the same object.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaType;

public class TYPE<T extends JavaType> extends NODE<T> {
	protected final JAVAFILE	_file;
	protected final T			type;

	public TYPE(JAVAFILE _file, T type) {
		super(type);
		this._file = _file;
		this.type = type;
	}
}
