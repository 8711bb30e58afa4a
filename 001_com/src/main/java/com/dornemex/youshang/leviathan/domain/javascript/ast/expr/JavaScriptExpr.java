/*
 * Base class for expression nodes. It replaces the inherited comment layout with an inline one,
 * and supplies looserThanMember, which ArrayAccessExpr uses to decide whether its target needs
 * parentheses. Subclasses wrap their own text in preCommentToString and postCommentToString calls.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import com.dornemex.youshang.leviathan.domain.javascript.ast.Comment;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.MultiLineComment;

import java.io.IOException;
import java.io.Writer;

import org.springframework.util.Assert;

/**
 * 解析树的节点表达式
 */
public abstract class JavaScriptExpr extends JavaScriptASTNode {

	@Override
	protected void preCommentToString(Writer buf, String indent)
			throws IOException {
		for (Comment comment : comments) {
			// Expressions accept only multi-line comments. Spring's Assert.isTrue enforces this by
			// throwing IllegalArgumentException, and each comment is written after the indent with
			// no line break, so the expression stays on its line.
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

	/**
	 * 作为域成员、方法调用或数组访问的主体时须加括号
	 */
	protected static boolean looserThanMember(JavaScriptExpr expr) {
		// True for forms that bind looser than property or index access: binary, conditional,
		// assignment, unary, and postfix increment or decrement. Literals and all other kinds give
		// false.
		return expr instanceof BinaryOpExpr || expr instanceof ConditionalExpr || expr instanceof AssignExpr
				|| expr instanceof UnaryExpr || expr instanceof PostIncrementExpr || expr instanceof PostDecrementExpr;
	}

	@Override
	public abstract void output(Writer buf, String indent,
			boolean includeComment) throws IOException;

}
