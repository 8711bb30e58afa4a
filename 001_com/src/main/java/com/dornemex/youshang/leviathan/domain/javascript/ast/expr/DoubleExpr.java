package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;

public class DoubleExpr extends ValueExpr {
	private double value;

	public DoubleExpr() {
	}

	public DoubleExpr(double value) {
		this.value = value;
	}

	public double doubleValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		buf.append(new BigDecimal(value).toString());

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	@Override
	public Object getValue() {
		return this.value;
	}
}
