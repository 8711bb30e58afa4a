/*
 * Prints a ternary expression as condition ? trueExpr : falseExpr; the field expr holds the
 * condition.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

public class ConditionalExpr extends JavaScriptExpr {

	private JavaScriptExpr expr;
	private JavaScriptExpr trueExpr;
	private JavaScriptExpr falseExpr;

	public ConditionalExpr() {
	}

	public ConditionalExpr(JavaScriptExpr condition, JavaScriptExpr trueValue,
			JavaScriptExpr falseValue) {
		this.expr = condition;
		this.trueExpr = trueValue;
		this.falseExpr = falseValue;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		// Only the condition is checked for wrapping. A nested conditional or an assignment there
		// is parenthesized, so (x ? y : z) ? p : q keeps its grouping. A binary condition such as
		// a > b is printed bare, giving "a > b ? 1 : 2".
		if (expr instanceof ConditionalExpr || expr instanceof AssignExpr) {
			buf.append("(");
			expr.output(buf, indent, includeComment);
			buf.append(")");
		} else {
			expr.output(buf, indent, includeComment);
		}
		buf.append(" ? ");
		// The branches are never wrapped. A conditional as falseExpr prints "c ? 1 : d ? 2 : 3",
		// which JavaScript groups to the right.
		trueExpr.output(buf, indent, includeComment);
		buf.append(" : ");
		falseExpr.output(buf, indent, includeComment);

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	public JavaScriptExpr getExpr() {
		return expr;
	}

	public void setExpr(JavaScriptExpr expr) {
		this.expr = expr;
	}

	public JavaScriptExpr getTrueExpr() {
		return trueExpr;
	}

	public void setTrueExpr(JavaScriptExpr trueExpr) {
		this.trueExpr = trueExpr;
	}

	public JavaScriptExpr getFalseExpr() {
		return falseExpr;
	}

	public void setFalseExpr(JavaScriptExpr falseExpr) {
		this.falseExpr = falseExpr;
	}
}
