/*
 * Constructor call written as "new Type(args)", where the type is any expression and a
 * TypeReference is wrapped as one. Arguments are comma-separated on a single line, without the
 * wrapping that method calls use.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * new表达式
 *
 */
public class NewExpr extends JavaScriptExpr {

	private JavaScriptExpr			owner;
	/**
	 * Must be set before output, which writes it without a null check.
	 */
	private JavaScriptExpr			type;

	/**
	 * Live list; callers add arguments through getArguments, in output order.
	 */
	private final List<JavaScriptExpr>	arguments	= new ArrayList<JavaScriptExpr>();

	public NewExpr() {

	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}
		buf.append("new ");
		type.output(buf, indent, includeComment);
		buf.append("(");
		for (int i = 0; i < arguments.size(); ++i) {
			if (i != 0) {
				buf.append(", ");
			}
			arguments.get(i).output(buf, indent, includeComment);
		}
		buf.append(")");

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}

	public JavaScriptExpr getOwner() {
		return owner;
	}

	public void setOwner(JavaScriptExpr owner) {
		this.owner = owner;
	}

	public List<JavaScriptExpr> getArguments() {
		return arguments;
	}
	
	public JavaScriptExpr getType() {
		return type;
	}

	/**
	 * Wrapping the reference in TypeReferenceExpr lets output treat both setter overloads alike.
	 */
	public void setType(TypeReference type) {
		this.type = new TypeReferenceExpr(type);
	}
	
	public void setType(JavaScriptExpr type) {
		this.type = type;
	}
}
