/*
 * Base of the builder wrappers; each holds its wrapped tree node in a final field that subclasses
 * work on.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

/**
 * 构建器的基类，包装一个语法树节点
 */
public class NODE<T> {
	protected final T	node;

	public NODE(T node) {
		this.node = node;
	}
}
