/*
 * JavaScript node naming a type. output writes only the name and ignores indent and
 * includeComment, so comments attached to this node are not written by it.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast;

import java.io.IOException;
import java.io.Writer;

/**
 * 类型引用，如var
 */
public class TypeReference extends JavaScriptASTNode {

	private String name;

	public TypeReference(String name) {
		this.name = name;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		buf.append(name);
	}

}
