/*
 * Represents a prefix decrement node that prints as two minus signs followed by its operand and
 * lets a visitor descend into that operand. The operand is set only through the constructor, so
 * the no-argument form leaves it null.
 */
package com.dornemex.youshang.leviathan.domain.java.ast.expr;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaASTNodeVisitor;

import java.io.IOException;
import java.io.Writer;

/**
 * <code>--x</code>
 * 
 */
public class JavaPreDecrementExpr extends JavaExpr {

	private JavaExpr expr;
	public JavaPreDecrementExpr() {}
	public JavaPreDecrementExpr(JavaExpr expr){
		this.expr = expr;
	}
	@Override
	public void output(Writer buf, String linePrefix, boolean includeComment) throws IOException {
		if (includeComment) {
			outputComment(buf, linePrefix);
		}

		// The operand is written straight after the operator. No parentheses are added, whatever
		// kind of expression it is.
		buf.write("--");
		expr.output(buf, linePrefix, includeComment);

		if (includeComment) {
			outputPostComment(buf, linePrefix);
		}
	}

	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		boolean visitChildren = visitor.visit(this);

		if (visitChildren) {
			acceptChild(visitor, expr);
		}

		visitor.endVisit(this);
	}
}
