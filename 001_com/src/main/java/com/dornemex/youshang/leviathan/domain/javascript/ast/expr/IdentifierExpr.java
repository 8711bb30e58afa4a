/*
 * Identifier expression whose output writes the name, placed between the node's pre- and
 * post-comments when includeComment is true.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * 标识符表达式
 * 
 */
public class IdentifierExpr extends JavaScriptExpr {
	private String name;

	public IdentifierExpr(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		// The order is pre-comment, name, post-comment. With includeComment false, only the bare
		// name is written.
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		buf.append(name);
		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

}
