/*
 * Prints an indexed access as value[index]. The value is wrapped in parentheses when
 * JavaScriptExpr.looserThanMember reports that its form binds looser than member access.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

public class ArrayAccessExpr extends JavaScriptExpr {

	private JavaScriptExpr value;
	private JavaScriptExpr index;

	public ArrayAccessExpr() {
	}

	public ArrayAccessExpr(JavaScriptExpr value, JavaScriptExpr index) {
		this.value = value;
		this.index = index;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		// With value a + b and index 0 this prints "(a + b)[0]"; without the parentheses the text
		// would read as a + b[0].
		if (looserThanMember(value)) {
			buf.append("(");
			value.output(buf, indent, includeComment);
			buf.append(")");
		} else {
			value.output(buf, indent, includeComment);
		}
		buf.append("[");
		// The index is never parenthesized because the brackets already delimit it.
		index.output(buf, indent, includeComment);
		buf.append("]");

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	public JavaScriptExpr getValue() {
		return value;
	}

	public void setValue(JavaScriptExpr value) {
		this.value = value;
	}

	public JavaScriptExpr getIndex() {
		return index;
	}

	public void setIndex(JavaScriptExpr index) {
		this.index = index;
	}

}
