package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes nothing at all, not even its attached comments, whatever indent or appendComment is
 * passed.
 */
public class LineStatement extends JavaScriptStatement {

	/** 
	 * @param node
	 * @param parent
	 */
	public LineStatement(JavaScriptFile node, JavaScriptStatement parent) {
		super(node, parent);
	}

	/** 
	 * @param buf
	 * @param indent
	 * @param appendComment
	 * @throws IOException
	 * @see com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode#output(java.io.Writer, java.lang.String,
	 *      boolean)
	 */
	@Override
	public void output(Writer buf, String indent, boolean appendComment) throws IOException {
	}

}
