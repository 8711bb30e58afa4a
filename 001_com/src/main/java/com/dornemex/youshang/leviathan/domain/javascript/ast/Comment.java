/*
 * Abstract JavaScript syntax-tree comment holding raw content text, which stays null with the
 * no-arg constructor.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast;

/**
 * 注释
 */
public abstract class Comment extends JavaScriptASTNode {

	protected String content;

	public Comment() {
	}

	public Comment(String content) {
		this.content = content;
	}

}
