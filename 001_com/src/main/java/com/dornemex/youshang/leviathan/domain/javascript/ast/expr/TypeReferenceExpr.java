/*
 * Expression wrapper around a TypeReference. When asked, it writes its own pre- and post-comments,
 * and between them it delegates to the reference, which prints only its name.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;

import java.io.IOException;
import java.io.Writer;

/**
 * 类型引用表达式
 * 
 */
public class TypeReferenceExpr extends JavaScriptExpr {
	private TypeReference type;

	public TypeReferenceExpr(TypeReference type) {
		this.type = type;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		// The comment flag is passed on, but TypeReference.output ignores it.
		type.output(buf, indent, includeComment);
		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

}
