/*
 * Prints a comma-separated sequence of expressions, such as a, b, c, with no surrounding brackets
 * or parentheses. It extends JavaScriptASTNode directly rather than JavaScriptExpr, so it carries
 * its own copy of that class's inline comment handling. Only multi-line comments are accepted, and
 * each is written after the indent with no line breaks, so the list stays on one line.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import com.dornemex.youshang.leviathan.domain.javascript.ast.Comment;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.MultiLineComment;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

public class ExprList extends JavaScriptASTNode {

	private final List<JavaScriptExpr> items = new ArrayList<JavaScriptExpr>();

	@Override
	protected void preCommentToString(Writer buf, String indent)
			throws IOException {
		for (Comment comment : comments) {
			// Spring's Assert.isTrue throws IllegalArgumentException if a line comment was
			// attached. Such a comment would turn the rest of the line into comment text.
			Assert.isTrue(comment instanceof MultiLineComment);

			if (indent != null) {
				buf.append(indent);
			}
			comment.output(buf, indent);
		}
	}

	@Override
	protected void postCommentToString(Writer buf, String indent)
			throws IOException {
		for (Comment comment : postComments) {
			Assert.isTrue(comment instanceof MultiLineComment);

			if (indent != null) {
				buf.append(indent);
			}
			comment.output(buf, indent);
		}
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		// An empty list prints nothing, and a single item prints with no separator.
		for (int i = 0; i < items.size(); ++i) {
			if (i != 0) {
				buf.append(", ");
			}

			items.get(i).output(buf, indent, includeComment);
		}

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	public List<JavaScriptExpr> getItems() {
		return items;
	}

}
