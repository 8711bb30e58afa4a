/*
 * Models a JavaScript switch statement as a condition expression plus an ordered list of case and
 * default items, and prints it as source text. Case and Default are inner classes, so each one is
 * created through an enclosing SwitchStatement instance and added through the live list that
 * getItems returns. Output writes the header and then asks each item to print itself, and each
 * item prints its statements one tab deeper through JavaScriptASTUtils.printStatements. Items
 * print in list order, and nothing checks how many Default items there are or where they stand.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTUtils;
import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * <pre>
 * 'switch' '(' Expression ')' '{'
 *    CaseClause*
 *    ('default' ':' StatementList?) CaseClause*
 * '}'
 * </pre>
 */
public class SwitchStatement extends JavaScriptStatement {

	private JavaScriptExpr condition;
	/**
	 * The list is final and getItems returns it as is, so items added through the getter appear in
	 * the next output.
	 */
	private final List<AbstractCaseItem> items = new ArrayList<AbstractCaseItem>();

	public SwitchStatement(JavaScriptFile node, JavaScriptStatement parent) {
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
		buf.append("switch (");
		// condition has no constructor argument, so setCondition must run before output is called.
		this.condition.output(buf, indent, appendComment);
		buf.append(") {");
		buf.append(IOUtils.LINE_SEPARATOR);
		for (AbstractCaseItem item : items) {
			// Items get the switch's own indent, so labels line up with the keyword. With indent
			// "\t", "\tswitch (x) {" is followed by "\tcase 1 :", then the case body at "\t\t",
			// then "\t}".
			item.output(buf, indent, appendComment);
		}
		if (indent != null) {
			buf.write(indent);
		}
		buf.append("}");
		if (appendComment) {
			postCommentToString(buf, indent);
		}
	}

	/**
	 * @return the condition
	 */
	public JavaScriptExpr getCondition() {
		return condition;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(JavaScriptExpr condition) {
		this.condition = condition;
	}

	/**
	 * @return the items
	 */
	public List<AbstractCaseItem> getItems() {
		return items;
	}

	public abstract class AbstractCaseItem extends JavaScriptASTNode {

		/**
		 * Holds the body of one label, which both Case and Default print and fill through
		 * addStatement.
		 */
		protected final List<JavaScriptStatement> statements = new ArrayList<JavaScriptStatement>();

		public List<JavaScriptStatement> getStatements() {
			return statements;
		}

	}

	public class Case extends AbstractCaseItem implements StatementOwner {

		/**
		 * The condition expression.
		 */
		private JavaScriptExpr condition;

		@Override
		public void output(Writer buf, String indent, boolean appendComment) throws IOException {
			if (indent != null) {
				buf.append(indent);
			}
			buf.append("case ");
			this.condition.output(buf, indent, appendComment);
			buf.append(" :");
			if (appendComment) {
				// Unlike the statement classes, a label writes its pre-comment after the colon
				// rather than before its indent.
				preCommentToString(buf, indent);
			}
			buf.append(IOUtils.LINE_SEPARATOR);
			JavaScriptASTUtils.printStatements(this.statements, buf, (indent == null) ? "\t" : indent
					+ "\t", appendComment);
			if (appendComment) {
				postCommentToString(buf, indent);
			}
		}

		/**
		 * @return the condition
		 */
		public JavaScriptExpr getCondition() {
			return condition;
		}

		/**
		 * @param condition
		 *            the condition to set
		 */
		public void setCondition(JavaScriptExpr condition) {
			this.condition = condition;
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

	public class Default extends AbstractCaseItem implements StatementOwner {

		@Override
		public void output(Writer buf, String indent, boolean appendComment) throws IOException {
			if (indent != null) {
				buf.append(indent);
			}
			buf.append("default :");
			if (appendComment) {
				preCommentToString(buf, indent);
			}
			buf.append(IOUtils.LINE_SEPARATOR);
			JavaScriptASTUtils.printStatements(this.statements, buf, (indent == null) ? "\t" : indent
					+ "\t", appendComment);
			if (appendComment) {
				postCommentToString(buf, indent);
			}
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
}
