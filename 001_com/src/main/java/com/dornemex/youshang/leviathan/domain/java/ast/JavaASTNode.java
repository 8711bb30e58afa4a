/*
 * Base for Java AST nodes whose subclasses render source text through output(Writer, prefix,
 * includeComment). toString, hashCode and equals are all derived from that rendering without
 * comments, so two nodes of the same class are equal when they print the same text. Each node
 * keeps comments written before it and post-comments written after it, and both lists go through
 * one shared outputComment routine. Traversal runs preVisit, the subclass's accept0 and postVisit,
 * in that order.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.CodeGenException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;

public abstract class JavaASTNode {

	protected final List<JavaComment> comments	= new ArrayList<JavaComment>();
	protected final List<JavaComment> postComments	= new ArrayList<JavaComment>();

	public final void output(Writer buf) throws IOException {
		output(buf, "", false);
	}

	public final void output(Writer buf, String prefix) throws IOException {
		output(buf, prefix, false);
	}
	
	public abstract void output(Writer buf, String prefix, boolean includeComment) throws IOException;

	/**
	 * Renders into a StringWriter. An IOException is rethrown as CodeGenException, so callers need
	 * no checked exception.
	 */
	public String toString(boolean includeComment) {
		try {
			Writer buf = new StringWriter();
			output(buf, "", includeComment);
			return buf.toString();
		} catch (IOException ex) {
			throw new CodeGenException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * A null prefix counts as empty; each call adds one tab of indentation.
	 */
	public static final String incrementPrefix(String prefix) {
		return prefix == null ? "\t" : prefix + "\t";
	}

	@Override
	public String toString() {
		return toString(false);
	}

	/**
	 * Stays consistent with equals because both are based on the comment-free rendering.
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Requires the exact same runtime class, so a subclass instance never equals its parent
		// even when both print the same text.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}

		return toString().equals(o.toString());
	}

	public List<JavaComment> getComments() {
		return comments;
	}

	public void addComment(JavaComment comment) {
		comments.add(comment);
	}

	public void addComment(String comment) {
		comments.add(new JavaLineComment(comment));
	}

	public List<JavaComment> getPostComments() {
		return postComments;
	}

	public void addPostComment(JavaComment comment) {
		postComments.add(comment);
	}

	protected void outputComment(Writer buf, String prefix) throws IOException {
		outputComment(comments, buf, prefix, true);
	}

	protected void outputComment(Writer buf, String prefix, boolean firstLineCommentWrap) throws IOException {
		outputComment(comments, buf, prefix, firstLineCommentWrap);
	}

	protected void outputPostComment(Writer buf, String prefix) throws IOException {
		outputComment(postComments, buf, prefix, false);
	}

	protected void outputPostComment(Writer buf, String prefix, boolean firstLineCommentWrap) throws IOException {
		outputComment(postComments, buf, prefix, firstLineCommentWrap);
	}

	/**
	 * When preComment is false, the first comment follows a single space on the current line
	 * instead of the prefix. The first line comment in a post list gets no line separator here,
	 * while every later comment gets one. For post comments [line A, line B], the output is " A",
	 * then prefix + B + separator.
	 */
	protected static void outputComment(Collection<JavaComment> commments, Writer buf, String prefix, boolean preComment)
			throws IOException {
		int index = 0;
		int lineCommentIndex = 0;
		for (JavaComment comment : commments) {

			if (index == 0 && !preComment) {
				buf.write(" ");
			} else if (prefix != null) {
				buf.write(prefix);
			}

			comment.output(buf, prefix);

			if ((comment instanceof JavaLineComment) && lineCommentIndex == 0) {
				if (preComment) {
					buf.write(IOUtils.LINE_SEPARATOR);
				}
			} else {
				buf.write(IOUtils.LINE_SEPARATOR);
			}

			if (comment instanceof JavaLineComment) {
				lineCommentIndex++;
			}
			index++;
		}
	}

	public final void accept(JavaASTNodeVisitor visitor) {
		if (visitor == null) {
			throw new IllegalArgumentException();
		}
		visitor.preVisit(this);
		accept0(visitor);
		visitor.postVisit(this);
	}

	protected abstract void accept0(JavaASTNodeVisitor visitor);

	/**
	 * A null child is skipped, so optional children need no check in accept0.
	 */
	protected final void acceptChild(JavaASTNodeVisitor visitor, JavaASTNode child) {
		if (child == null) {
			return;
		}
		child.accept(visitor);
	}

	/**
	 * The collection itself must not be null, and its elements are not checked for null.
	 */
	protected final void acceptChildren(JavaASTNodeVisitor visitor, Collection<? extends JavaASTNode> children) {
		for (JavaASTNode item : children) {
			item.accept(visitor);
		}
	}

}
