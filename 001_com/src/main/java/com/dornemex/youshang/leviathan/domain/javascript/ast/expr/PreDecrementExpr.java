/*
 * Prefix decrement: writes "--" followed by the operand, between any attached comments. The
 * operand is written as is, with no parentheses added.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * 
 * 变量前自减
 * 
 */
public class PreDecrementExpr extends JavaScriptExpr {
	private JavaScriptExpr	expr;

	public PreDecrementExpr() {

	}

	public PreDecrementExpr(JavaScriptExpr expr) {
		this.expr = expr;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		buf.append("--");
		// The operand must be set before output.
		expr.output(buf, indent, includeComment);
		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}
}
