/*
 * a postfix increment node. It prints its operand followed by "++", exposes the operand through a
 * getter and a setter, and hands the operand to the visitor when visit returns true.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

public class JavaPostIncrementExpr extends JavaExpr {
	private JavaExpr expr;

	public JavaPostIncrementExpr() {

	}

	public JavaPostIncrementExpr(JavaExpr expr) {
		this.expr = expr;
	}

	public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
		if (includeComment) {
			outputComment(buf, prefix);
		}

		// the operand is written as is, with no parentheses whatever its priority, so callers must
		// supply an operand that reads correctly before "++".
		expr.output(buf, prefix, includeComment);
		buf.write("++");

		if (includeComment) {
			outputPostComment(buf, prefix);
		}
	}

	public JavaExpr getExpr() {
		return expr;
	}

	public void setExpr(JavaExpr expr) {
		this.expr = expr;
	}

	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		// a false result skips the operand, but endVisit still runs.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			acceptChild(visitor, expr);
		}

		visitor.endVisit(this);
	}
}
