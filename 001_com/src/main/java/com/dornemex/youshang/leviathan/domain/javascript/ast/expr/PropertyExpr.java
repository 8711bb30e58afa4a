/*
 * Member access written as owner.name. The owner is parenthesized when looserThanMember reports
 * true, so the dot binds to the whole owner. MethodInvokeExpr reads and renames this name to
 * change which method a call targets.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * 域成员表达式
 *
 */
public class PropertyExpr extends JavaScriptExpr {

	private JavaScriptExpr	owner;
	private String			name;

	public PropertyExpr() {

	}

	public PropertyExpr(JavaScriptExpr owner, String name) {
		this();

		this.owner = owner;
		this.name = name;
	}

	public JavaScriptExpr getOwner() {
		return owner;
	}

	public void setOwner(JavaScriptExpr owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		if (looserThanMember(owner)) {
			buf.append("(");
			owner.output(buf, indent, includeComment);
			buf.append(")");
		} else {
			owner.output(buf, indent, includeComment);
		}
		buf.append(".");
		// The name is appended verbatim, with no quoting or bracket form.
		buf.append(name);

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

}
