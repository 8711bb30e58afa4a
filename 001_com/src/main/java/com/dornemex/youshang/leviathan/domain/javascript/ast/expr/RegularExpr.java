/*
 * Regular expression literal written as /pattern/flags; unlike most nodes here, it writes no
 * attached comments.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.StringUtils;

/**
 *  正则表达式
 *
 */
public class RegularExpr extends JavaScriptExpr {
	private String	pattern;
	private String	postfix;

	public RegularExpr() {

	}

	public RegularExpr(String pattern) {
		this.pattern = pattern;
	}

	public RegularExpr(String pattern, boolean ignoreCase) {
		this.pattern = pattern;
		if (ignoreCase) {
			// The two-argument constructor only ever sets the "i" flag; other flags come through
			// setPostfix.
			this.postfix = "i";
		}
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		buf.append("/");
		// Pattern text is copied verbatim, so any slash in it must already be escaped.
		buf.append(pattern);
		buf.append("/");
		// A null or whitespace-only postfix writes no flags.
		if (StringUtils.isNotBlank(postfix)) {
			buf.append(postfix);
		}
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

}
