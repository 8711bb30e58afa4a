/*
 * Represents a JavaScript return statement with an optional value expression and prints it as
 * source text.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;

public class ReturnStatement extends JavaScriptStatement {

	private JavaScriptExpr expr;

	/**
	 * @param node
	 * @param parent
	 */
	public ReturnStatement(JavaScriptFile node, JavaScriptStatement parent) {
		super(node, parent);
	}

	/**
	 * @param node
	 * @param expr
	 * @param parent
	 */
	public ReturnStatement(JavaScriptFile node, JavaScriptExpr expr, JavaScriptStatement parent) {
		super(node, parent);
		this.expr = expr;
	}

	/**
	 * @param buf
	 * @throws IOException
	 */
	@Override
	public void output(Writer buf, String indent, boolean appendComment) throws IOException {
		// The comment hooks run only when appendComment is true and wrap the whole statement, from
		// before the indent to after the semicolon.
		if (appendComment) {
			preCommentToString(buf, indent);
		}
		if (indent != null) {
			buf.append(indent);
		}
		// A null expr selects the bare form. With indent "\t" and no expr the output is
		// "\treturn;", and an expr that prints x gives "\treturn x;". The expression gets the same
		// indent as the statement.
		if (this.expr != null) {
			buf.append("return ");
			this.expr.output(buf, indent, appendComment);
			buf.append(";");
		} else {
			buf.append("return;");
		}
		if (appendComment) {
			postCommentToString(buf, indent);
		}
	}

	/**
	 * @return the expr
	 */
	public JavaScriptExpr getExpr() {
		return expr;
	}

	/**
	 * @param expr
	 *            the expr to set
	 */
	public void setExpr(JavaScriptExpr expr) {
		this.expr = expr;
	}

}
