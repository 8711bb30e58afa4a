/*
 * Wraps a Function so it can appear where an expression is expected. output delegates entirely to
 * the function with the same indent and comment flag, so comments attached to this expression node
 * itself are not written.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import com.dornemex.youshang.leviathan.domain.javascript.ast.Function;

import java.io.IOException;
import java.io.Writer;

/**
 * 函数表达式
 * 
 */
public class FunctionExpr extends JavaScriptExpr {
	private Function function;

	public FunctionExpr(Function function) {
		this.function = function;
	}

	public Function getFunction() {
		return function;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		function.output(buf, indent, includeComment);
	}

}
