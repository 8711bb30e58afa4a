/*
 * Holds a boolean literal and prints it as "true" or "false", surrounded by any multi-line
 * comments attached to it.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

public class BooleanExpr extends ValueExpr {
	private boolean value;

	public BooleanExpr() {
	}

	public BooleanExpr(boolean value) {
		this.value = value;
	}

	public boolean booleanValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		buf.append(Boolean.toString(value));

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	@Override
	public Object getValue() {
		// Autoboxes the primitive, so callers receive a Boolean object rather than a boolean.
		return this.value;
	}
}
