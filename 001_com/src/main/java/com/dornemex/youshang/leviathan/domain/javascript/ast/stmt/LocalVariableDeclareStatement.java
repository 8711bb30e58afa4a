/*
 * Wraps one local variable declaration as a statement so it can sit in a statement list and print
 * with the statement's indent and comment hooks. The declaration comes from a constructor or the
 * setter, and output hands its text to that declaration and closes it with a semicolon.
 */
package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;
import com.dornemex.youshang.leviathan.domain.javascript.ast.TypeReference;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.JavaScriptExpr;
import com.dornemex.youshang.leviathan.domain.javascript.ast.expr.LocalVariableDeclare;

import java.io.IOException;
import java.io.Writer;

public class LocalVariableDeclareStatement extends JavaScriptStatement {

	private LocalVariableDeclare declare;

	public LocalVariableDeclareStatement(JavaScriptFile node, JavaScriptStatement parent) {
		super(node, parent);
	}

	/** 
	 * @param node
	 * @param declare
	 * @param parent
	 */
	public LocalVariableDeclareStatement(JavaScriptFile node, LocalVariableDeclare declare, JavaScriptStatement parent) {
		super(node, parent);
		this.declare = declare;
	}

	/**
	 * 懒人方便构造方法
	 * 
	 * @param node
	 * @param type
	 * @param variantExpr
	 * @param parent
	 */
	public LocalVariableDeclareStatement(JavaScriptFile node, TypeReference type, JavaScriptExpr variantExpr,
			JavaScriptStatement parent) {
		super(node, parent);
		// Convenience path that builds the declaration from a type and an expression, so callers
		// need not create the LocalVariableDeclare themselves.
		this.declare = new LocalVariableDeclare(type, variantExpr);
	}

	/**
	 * @return the declare
	 */
	public LocalVariableDeclare getDeclare() {
		return declare;
	}

	/**
	 * @param declare
	 *            the declare to set
	 */
	public void setDeclare(LocalVariableDeclare declare) {
		this.declare = declare;
	}

	/** 
	 * @param buf
	 * @param indent
	 * @param appendComment
	 * @throws IOException
	 */
	@Override
	public void output(Writer buf, String indent, boolean appendComment) throws IOException {
		if (appendComment) {
			preCommentToString(buf, indent);
		}
		if (indent != null) {
			buf.append(indent);
		}		
		// declare must be non-null here, so after the two-argument constructor setDeclare has to
		// run first. The same indent is passed on, and no line separator follows the semicolon.
		this.declare.output(buf, indent, appendComment);
		buf.append(";");
		if (appendComment) {
			postCommentToString(buf, indent);
		}
	}

}
