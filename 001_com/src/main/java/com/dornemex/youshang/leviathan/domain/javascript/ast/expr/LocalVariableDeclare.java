/*
 * Holds a declaration of one or more variables under a single type reference, with an optional
 * final prefix, and writes it as "type a, b". Each variable is an expression in a mutable list,
 * filled through getVariants or the varargs constructor. Output moves later variables onto new
 * lines when the list's text is long.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.expr;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptASTNode;
import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 局部变量申明表达式
 *
 */
public class LocalVariableDeclare extends JavaScriptASTNode {
	private TypeReference						type;
	private boolean								finalFlag	= false;

	/**
	 * Entries print in list order, and each writes itself, so any initializer is part of the entry
	 * rather than of this node.
	 */
	private final List<JavaScriptExpr>			variants	= new ArrayList<JavaScriptExpr>();

	public LocalVariableDeclare() {

	}

	public LocalVariableDeclare(TypeReference type) {
		this.type = type;
	}

	public LocalVariableDeclare(TypeReference type, JavaScriptExpr... variantExprs) {
		this.type = type;
		for (int i = 0; i < variantExprs.length; ++i) {
			variants.add(variantExprs[i]);
		}
	}

	@Override
	public void output(Writer buf, String indent, boolean includeComment) throws IOException {
		if (finalFlag) {
			buf.append("final ");
		}
		// The type must be set before output, since it is written without a null check.
		type.output(buf);
		buf.append(" ");

		// Wrapping is decided once for the whole list from List.toString, which brackets and
		// comma-joins the entries' own strings; past 40 characters every variant after the first
		// goes on a new line one tab deeper.
		boolean lineWrap = (variants.toString().length() > 40);

		for (int i = 0; i < variants.size(); ++i) {
			if (i != 0) {
				buf.append(", ");
				if (lineWrap) {
					buf.write(IOUtils.LINE_SEPARATOR);
					buf.write(indent + "\t");
				}
			}
			variants.get(i).output(buf, indent, includeComment);
		}
	}

	public List<JavaScriptExpr> getVariants() {
		return variants;
	}

	public TypeReference getType() {
		return type;
	}

	public void setType(TypeReference type) {
		this.type = type;
	}

	public boolean isFinal() {
		return finalFlag;
	}

	public void setFinal(boolean value) {
		this.finalFlag = value;
	}
}
