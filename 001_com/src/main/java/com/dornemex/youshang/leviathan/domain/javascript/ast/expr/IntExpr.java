/*
 * Holds a 32-bit integer literal, parsed from decimal or 0x-prefixed hex text, and always prints
 * it in decimal.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

public class IntExpr extends ValueExpr {

	private int value;

	public IntExpr() {
	}

	public IntExpr(int value) {
		this.value = value;
	}

	public IntExpr(String text) {
		// Lowercasing first lets an uppercase prefix take the hex path, so "0X1F" gives 31.
		text = text.toLowerCase();
		if (text.startsWith("0x")) {
			try {
				this.value = Integer.parseInt(text.substring(2), 16);
			} catch (NumberFormatException ex) {
				if (text.equalsIgnoreCase("0x80000000")) {
					this.value = 0x80000000;
				} else if (text.equalsIgnoreCase("0xfffffffe")) { // 不是正数, hack处理
					this.value = 0xFFFFFFFE;
				} else if (text.equalsIgnoreCase("0xaaaaaaaa")) { // 不是正数, hack处理
					this.value = 0xAAAAAAAA;
				} else if (text.equalsIgnoreCase("0xffffffff")) { // 不是正数, hack处理
					this.value = 0xFFFFFFFF;
				} else {
					throw ex;
				}
			}
		} else {
			// Decimal text is parsed as is, so "010" yields 10, and values outside int range throw
			// NumberFormatException.
			this.value = Integer.parseInt(text);
		}
	}

	public int intValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		buf.append(Integer.toString(value));

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	@Override
	public Object getValue() {
		return this.value;
	}

}
