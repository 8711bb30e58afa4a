/*
 * String literal written in double quotes with JavaScript escapes, while getValue and stringValue
 * both return the raw, unescaped text.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

/**
 * 字符串表达式
 * 
 *
 */
public class StringExpr extends
		ValueExpr {

	private String	value;

	public StringExpr() {

	}

	public StringExpr(String value) {
		this.value = value;
	}

	public String stringValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		buf.append("\"");

		// The value must be non-null here. Quote and backslash get a leading backslash, and the
		// named control characters use their short escapes.
		for (char ch : this.value.toCharArray()) {
			switch (ch) {
				case '\b':
					buf.append('\\');
					buf.append('b');
					break;
				case '\t':
					buf.append('\\');
					buf.append('t');
					break;
				case '\n':
					buf.append('\\');
					buf.append('n');
					break;
				case '\f':
					buf.append('\\');
					buf.append('f');
					break;
				case '\r':
					buf.append('\\');
					buf.append('r');
					break;
				case '"':
				case '\\':
					buf.append('\\');
					buf.append(ch);
					break;
				default:
					buf.append(ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
					break;
			}
		}

		buf.append("\"");
		if (includeComment) {
			postCommentToString(buf, indent);
		}

	}

	@Override
	public Object getValue() {
		return this.value;
	}
}
