/*
 * Integer literal node that stores a long and prints it in decimal; the text constructor accepts
 * decimal or hex source text.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * long表达式
 *
 */
public class LongExpr extends JavaScriptExpr {
	private long value;

	public LongExpr() {

	}

	public LongExpr(long value) {
		super();
		this.value = value;
	}

	public LongExpr(String text) {
		// Lowercasing lets a "0X" prefix match too: "0x1F" becomes "0x1f", parses base 16 to 31,
		// and is printed later as "31".
		text = text.toLowerCase();

		if (text.startsWith("0x")) {
			try {
				value = Long.parseLong(text.substring(2), 16);
			} catch (NumberFormatException ex) {
				// When hex parsing throws, four fixed literals get set values; any other text
				// rethrows the original exception.
				if (text.equalsIgnoreCase("0x80000000")) {
					value = Integer.MIN_VALUE;
					return;
				} else if (text.equalsIgnoreCase("0xfffffffe")) {
					value = -2;
					return;
				} else if (text.equalsIgnoreCase("0xaaaaaaaa")) {
					value = 0xAAAAAAAAL;
					return;
				} else if (text.equalsIgnoreCase("0xffffffff")) {
					value = 0xFFFFFFFFL;
					return;
				}

				throw ex;
			}
		} else {
			// Text without the hex prefix is parsed as decimal.
			value = Long.parseLong(text);
		}
	}

	public long getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		buf.append(Long.toString(value));
		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}
}
