/*
 * Base for literal expressions that expose their Java value through getValue.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

/**
 * 值表达式
 * 
 * 
 */
public abstract class ValueExpr extends JavaScriptExpr {

	public abstract Object getValue();
}
