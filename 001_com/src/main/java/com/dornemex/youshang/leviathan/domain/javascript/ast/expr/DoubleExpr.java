/*
 * Holds a floating-point literal. It prints the exact text it was parsed from, or a decimal
 * rendering of the value when there is no such text.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;

public class DoubleExpr extends ValueExpr {
	private double value;
	/**
	 * Source spelling: null unless the object was built from text, and reset by setValue.
	 */
	private String text;

	public DoubleExpr() {
	}

	public DoubleExpr(double value) {
		this.value = value;
	}

	/**
	 * 按源码中的写法打印
	 */
	public DoubleExpr(String text) {
		this(Double.parseDouble(text));
		this.text = text;
	}

	public double doubleValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
		// Clearing text makes the new value print instead of the stale original spelling.
		this.text = null;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		// BigDecimal.valueOf uses the double's canonical string, so 0.5 prints "0.5". NaN or an
		// infinity makes it throw NumberFormatException.
		buf.append(text != null ? text : BigDecimal.valueOf(value).toString());

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	@Override
	public Object getValue() {
		return this.value;
	}
}
