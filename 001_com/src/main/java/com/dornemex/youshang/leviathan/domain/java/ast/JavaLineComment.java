/*
 * Holds the text of one single-line comment and prints it as "// " followed by that text, with no
 * line separator. The constructor trims surrounding whitespace and keeps null as null.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;

public class JavaLineComment extends JavaComment {

	protected String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public JavaLineComment(String content){
		this.content = content != null ? content.trim() : null;
	}

	@Override
	public void output(Writer buf, String prefix, boolean includeComment) throws IOException {
		buf.write("// ");
		buf.write(content);
	}

	@Override
	protected void accept0(JavaASTNodeVisitor visitor) {
		visitor.visit(this);
		visitor.endVisit(this);
	}

}
