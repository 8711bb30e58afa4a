package com.dornemex.youshang.leviathan.domain.javascript.ast.stmt;

import com.dornemex.youshang.leviathan.domain.javascript.ast.JavaScriptFile;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.IOUtils;

/**
 * A labelled statement: the label name and a colon on one line, then the labelled statement on the
 * next line, one tab deeper.
 */
public class LabelStatement extends JavaScriptStatement {

	private String name;
	private JavaScriptStatement statement;

	/** 
	 * @param node
	 * @param parent
	 */
	public LabelStatement(JavaScriptFile node, JavaScriptStatement parent) {
		super(node, parent);
	}

	/** 
	 * @param node
	 * @param name
	 * @param statement
	 * @param parent
	 */
	public LabelStatement(JavaScriptFile node, String name, JavaScriptStatement statement, JavaScriptStatement parent) {
		super(node, parent);
		this.name = name;
		this.statement = statement;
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
		buf.append(name);
		buf.append(":");
		// A null indent still gives the child a single tab. A null statement is printed as a fresh
		// EmptyStatement owned by this label.
		buf.append(IOUtils.LINE_SEPARATOR);
		(statement != null ? statement : new EmptyStatement(file, this)).output(buf, (indent == null) ? "\t" : indent + "\t", appendComment);
		if (appendComment) {
			postCommentToString(buf, indent);
		}
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
}
