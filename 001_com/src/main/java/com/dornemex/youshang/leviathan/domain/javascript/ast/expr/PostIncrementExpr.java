/*
 * Postfix increment: writes the operand followed by "++", between any attached comments. The
 * operand is written as is, with no parentheses added.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * 
 * 变量后自增
 * 
 */
public class PostIncrementExpr extends JavaScriptExpr {
	private JavaScriptExpr	expr;

	public PostIncrementExpr() {

	}

	public PostIncrementExpr(JavaScriptExpr expr) {
		this.expr = expr;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		// The operand must be set before output.
		expr.output(buf, indent, includeComment);
		buf.append("++");
		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}
}
