package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;

/**
 * The only constructor takes the expression. It must stay non-null, since output dereferences it
 * without a check.
 */
public class ThrowStatement extends JavaScriptStatement {

	/**
	 * The expression to throw.
	 */
	private JavaScriptExpr expr;

	/**
	 * @param owner
	 * @param expr
	 * @param parent
	 */
	public ThrowStatement(JavaScriptFile owner, JavaScriptExpr expr, JavaScriptStatement parent) {
		super(owner, parent);
		this.expr = expr;
	}

	/**
	 * @param writer
	 * @param prefix
	 * @throws IOException
	 */
	@Override
	public void output(Writer writer, String prefix, boolean appendComment) throws IOException {
		if (appendComment) {
			preCommentToString(writer, prefix);
		}
		if (prefix != null) {
			writer.append(prefix);
		}
		// The expression follows on the same line with the same prefix, and no line break is
		// written after the semicolon.
		writer.append("throw ");
		this.expr.output(writer, prefix, appendComment);
		writer.append(";");
		if (appendComment) {
			postCommentToString(writer, prefix);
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
