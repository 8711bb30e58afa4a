/*
 * Call expression made of an owner expression naming the callee, followed by a parenthesized
 * argument list. The method name is read and changed through the owner, which is either a plain
 * identifier or a property access such as obj.name. Any other owner kind makes the name accessors
 * throw UnsupportedOperationException.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 方法调用表达式
 * 
 */
public class MethodInvokeExpr extends JavaScriptExpr {

	/**
	 * Callee expression; the string constructor sets it to an identifier.
	 */
	private JavaScriptExpr			owner;

	private final List<JavaScriptExpr>	arguments	= new ArrayList<JavaScriptExpr>();

	public MethodInvokeExpr() {

	}

	public MethodInvokeExpr(String methodName) {
		this.owner = new IdentifierExpr(methodName);
	}

	public JavaScriptExpr getOwner() {
		return owner;
	}

	public void setOwner(JavaScriptExpr owner) {
		this.owner = owner;
	}

	public String getMethodName() {
		if (owner instanceof IdentifierExpr) {
			return owner.toString();
		}

		if (owner instanceof PropertyExpr) {
			return ((PropertyExpr) owner).getName();
		}

		throw new UnsupportedOperationException();
	}

	public void setMethodName(String methodName) {
		// With no owner or a plain identifier, a fresh identifier replaces it; a property access
		// instead keeps its object and only renames the member.
		if (owner == null || owner instanceof IdentifierExpr) {
			owner = new IdentifierExpr(methodName);
			return;
		}

		if (owner instanceof PropertyExpr) {
			((PropertyExpr) owner).setName(methodName);
			return;
		}

		throw new UnsupportedOperationException();
	}

	public List<JavaScriptExpr> getArguments() {
		return arguments;
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (includeComment) {
			preCommentToString(buf, indent);
		}

		// Function literals, and owners for which looserThanMember is true, are wrapped so the
		// call applies to the whole owner.
		if (owner instanceof FunctionExpr || looserThanMember(owner)) {
			buf.append("(");
			owner.output(buf, indent, includeComment);
			buf.append(")");
		} else {
			owner.output(buf, indent, includeComment);
		}
		buf.append("(");
		for (int i = 0; i < arguments.size(); ++i) {
			if (i != 0) {
				buf.append(", ");
			}

			// Every fifth argument boundary breaks the line: with seven arguments, a newline plus
			// indent and a tab comes before the sixth, after its comma.
			if (i != 0 && i % 5 == 0) {
				buf.write(IOUtils.LINE_SEPARATOR);
				buf.write(indent + "\t");
			}

			arguments.get(i).output(buf, indent, includeComment);
		}
		buf.append(")");

		if (includeComment) {
			postCommentToString(buf, indent);
		}
	}
}
