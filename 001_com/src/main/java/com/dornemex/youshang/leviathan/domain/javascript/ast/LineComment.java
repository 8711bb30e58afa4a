/*
 * Prints a comment as "//" followed by its content, ignoring the prefix and the flag; the line
 * break after it is left to the caller.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast;

import java.io.IOException;
import java.io.Writer;

public class LineComment extends Comment {

	public LineComment() {
	}

	public LineComment(String content) {
		super(content);
	}

	@Override
	public void output(Writer buf, String prefix, boolean includeComment)
			throws IOException {
		buf.append("//");
		buf.append(content);
	}

}
