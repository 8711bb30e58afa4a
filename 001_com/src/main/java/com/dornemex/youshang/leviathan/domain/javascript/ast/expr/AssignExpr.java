/*
 * Prints an assignment as target = value, with neither side parenthesized, between any comments
 * attached to it.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.Validate;

public class AssignExpr extends JavaScriptExpr {

	private JavaScriptExpr target;
	private JavaScriptExpr value;

	public AssignExpr() {
		super();
	}

	public AssignExpr(JavaScriptExpr target, JavaScriptExpr value) {
		// Validate.notNull throws IllegalArgumentException for a null side. The no-argument
		// constructor and the setters do no such check, and output then fails on a null side.
		Validate.notNull(target);
		Validate.notNull(value);

		this.target = target;
		this.value = value;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		target.output(buf, indent, includeComment);
		buf.append(" = ");
		value.output(buf, indent, includeComment);

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	public JavaScriptExpr getTarget() {
		return target;
	}

	public void setTarget(JavaScriptExpr target) {
		this.target = target;
	}

	public JavaScriptExpr getValue() {
		return value;
	}

	public void setValue(JavaScriptExpr value) {
		this.value = value;
	}

}
