/*
 * Models a whole script as an ordered list of top-level nodes, functions and statements alike.
 * output prints them in insertion order at the given indent, with one line separator between
 * neighbours and none after the last.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast;

import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.JavaScriptStatement;
import com.dornemex.youshang.leviathan.domain.javascript.ast.stmt.StatementOwner;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaScriptFile extends JavaScriptASTNode implements StatementOwner {

	private final List<JavaScriptASTNode> nodes = new ArrayList<JavaScriptASTNode>();

	public List<JavaScriptASTNode> getNodes() {
		return nodes;
	}

	public void addFunction(Function function) {
		nodes.add(function);
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment)
			throws IOException {
		for (int i = 0; i < nodes.size(); ++i) {
			if (i != 0) {
				buf.append(IOUtils.LINE_SEPARATOR);
			}

			nodes.get(i).output(buf, indent, includeComment);
		}

	}

	public boolean addStatement(JavaScriptStatement statement) {
		// Statements go into the same list as functions, so the order of addFunction and
		// addStatement calls is the printed order. Unlike printStatements, nothing here is skipped
		// when comments are off.
		return nodes.add(statement);
	}

}
