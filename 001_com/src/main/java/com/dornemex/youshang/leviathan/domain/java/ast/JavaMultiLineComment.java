/*
 * A block comment node that writes its content verbatim between the comment delimiters and has no
 * children to visit.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;

public class JavaMultiLineComment extends JavaComment {

	/**
	 * 多行注释
	 * <pre>
	 * 示例:
	 * &#47;*
	 * *注释内容,注释内容
	 * *注释内容,注释内容
	 * *&#47;
	 * </pre>
	 */
	protected String content;

	public JavaMultiLineComment(String content) {
		this.content = content;
	}

	public void output(Writer buf, String prefix, boolean includeComment)
			throws IOException {
		// Content is neither escaped nor split and prefix is ignored, so any line breaks and
		// leading asterisks must already be in content.
		buf.write("/*");
		buf.write(content);
		buf.write("*/");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		visitor.visit(this);
		visitor.endVisit(this);
	}
}
