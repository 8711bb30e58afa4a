/*
 * The null literal: writes null between any attached comments and reports null as its value.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * null
 * 
 */
public class NullExpr extends
		ValueExpr {

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		buf.append("null");
		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	@Override
	public Object getValue() {
		return null;
	}

}
