/*
 * Models a JavaScript with statement as an object expression plus a body statement list, and
 * prints it as "with (expr) {" followed by the body and a closing brace. It uses the same print
 * layout as WhileStatement. Its body is filled through addStatement or through the live list from
 * getStatements.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class WithStatement extends JavaScriptStatement implements StatementOwner {

	private JavaScriptExpr expr;
	private final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

	/**
	 * @param node
	 * @param parent
	 */
	public WithStatement(JavaScriptFile node, JavaScriptStatement parent) {
		super(node, parent);
	}

	/**
	 * @param buf
	 * @throws IOException
	 */
	@Override
	public void output(Writer buf, String indent, boolean appendComment) throws IOException {
		if (appendComment) {
			preCommentToString(buf, indent);
		}
		if (indent != null) {
			buf.append(indent);
		}
		buf.append("with (");
		// expr is set only through setExpr and must be non-null when output runs.
		this.expr.output(buf, indent, appendComment);
		buf.append(") {");
		buf.append(IOUtils.LINE_SEPARATOR);
		// The body is indented one tab past the statement: indent "\t" puts body lines at "\t\t"
		// and the closing brace at "\t".
		JavaScriptASTUtils.printStatements(statements, buf, (indent == null) ? "\t" : indent + "\t",
				appendComment);
		if (indent != null) {
			buf.append(indent);
		}
		buf.append("}");
		if (appendComment) {
			postCommentToString(buf, indent);
		}
	}

	/**
	 * @return the statements
	 */
	public List<JavaScriptStatement> getStatements() {
		return statements;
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

	/**
	 * @param statement
	 * @return
	 * @see com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.StatementOwner#addStatement(com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement)
	 */
	@Override
	public boolean addStatement(JavaScriptStatement statement) {
		return this.getStatements().add(statement);
	}

}
