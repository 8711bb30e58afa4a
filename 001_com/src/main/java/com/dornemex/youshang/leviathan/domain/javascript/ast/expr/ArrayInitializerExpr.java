/*
 * Prints an array literal. By default it goes on one line as "[a, b]". With oneLine false, each
 * item goes on its own line one tab deeper than indent, and the closing bracket returns to indent.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ArrayInitializerExpr extends JavaScriptExpr {

	private final List<JavaScriptExpr> items = new ArrayList<JavaScriptExpr>();
	/**
	 * Defaults to true, the compact form.
	 */
	private boolean oneLine = true;

	public List<JavaScriptExpr> getItems() {
		return items;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		buf.append("[");
		if (!oneLine) {
			buf.append(IOUtils.LINE_SEPARATOR);
			buf.append(indent);
			buf.append("\t");
		}
		for (int i = 0; i < items.size(); ++i) {
			if (i != 0) {
				// The comma is written before the line break, so in multi-line mode each line but
				// the last ends with ", ". Items a and b at indent "" give "[", "\ta, ", "\tb" and
				// "]" on four lines.
				buf.append(", ");
			}
			if (i != 0) {
				if (!oneLine) {
					buf.append(IOUtils.LINE_SEPARATOR);
					buf.append(indent);
					buf.append("\t");
				}
			}
			// Items receive the outer indent, not the deeper one, so multi-line content nested in
			// an item aligns to the array's level.
			items.get(i).output(buf, indent, includeComment);
		}

		if (!oneLine) {
			buf.append(IOUtils.LINE_SEPARATOR);
			buf.append(indent);
		}
		buf.append("]");
	}

	public boolean isOneLine() {
		return oneLine;
	}

	public void setOneLine(boolean oneLine) {
		this.oneLine = oneLine;
	}

	public void add(JavaScriptExpr expr) {
		this.items.add(expr);
	}
}
