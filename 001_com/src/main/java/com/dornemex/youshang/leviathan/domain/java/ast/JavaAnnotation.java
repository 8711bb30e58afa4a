/*
 * Models one annotation as a type reference plus an ordered list of name/value arguments, and
 * renders it as source text. output writes leading comments on separate lines, then @Type, then a
 * parenthesised argument list when any arguments exist, then trailing comments. accept0 hands the
 * visitor the type and then each argument's value.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaExpr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * This class represents an annotation in the Java AST.
 */
public class JavaAnnotation extends JavaASTNode {
	/**
	 * output dereferences this field, and the no-argument constructor leaves it null, so it must
	 * be set before output is called.
	 */
	private JavaTypeReference type;

	private final List<Argument> arguments = new ArrayList<Argument>();

	public JavaAnnotation() {
		super();
	}

	public JavaAnnotation(final JavaTypeReference type) {
		super();
		this.type = type;
	}

	public JavaAnnotation(final JavaTypeReference type, final String name,
			final JavaExpr value) {
		super();
		this.type = type;
		this.arguments.add(new Argument(name, value));
	}

	@Override
	public void output(final Writer buf, final String prefix,
			final boolean includeComment) throws IOException {
		if (includeComment) {
			for (final JavaComment comment : this.comments) {
				if (prefix != null)
					buf.write(prefix);
				comment.output(buf, prefix, includeComment);
				buf.write(IOUtils.LINE_SEPARATOR);
			}
		}
		buf.write("@");
		this.type.output(buf, prefix, includeComment);

		// An empty argument list writes no parentheses, giving @T rather than @T().
		if (this.arguments.size() > 0) {
			buf.write("(");
			for (int i = 0; i < this.arguments.size(); i++) {
				if (i != 0)
					buf.write(", ");
				this.arguments.get(i).output(buf, prefix, includeComment);
			}
			buf.write(")");
		}

		// Only the first trailing line comment stays on the annotation's line; later ones each
		// start a new prefixed line. For example, post comments [line A, block B, line C] produce
		// " A B", then a line break and the prefix, then "C".
		if (includeComment) {
			int lineCommentIndex = 0;
			for (final JavaComment comment : this.postComments) {
				if (comment instanceof JavaLineComment) {
					if (lineCommentIndex != 0) {
						buf.write(IOUtils.LINE_SEPARATOR);
						if (prefix != null) {
							buf.write(prefix);
						}
					}
					lineCommentIndex++;
				}
				if (!(comment instanceof JavaLineComment) || lineCommentIndex == 1) {
					buf.write(" ");
				}
				comment.output(buf, prefix, includeComment);
			}
		}
	}

	/**
	 * Gets the type of the annotation
	 * 
	 * @return the type
	 */
	public JavaTypeReference getType() {
		return this.type;
	}

	/**
	 * Sets the type of the annotation
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(final JavaTypeReference type) {
		this.type = type;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter what output writes and
	 * what the visitor sees.
	 */
	public List<Argument> getArguments() {
		return this.arguments;
	}

	/**
	 * Replaces the value of the first argument whose name equals name, keeping its position;
	 * otherwise appends a new argument. name must be non-null because equals is called on it, and
	 * positional arguments with a null name never match.
	 */
	public void setArgument(final String name, final JavaExpr value) {
		for (final Argument arg : this.arguments) {
			if (name.equals(arg.getName())) {
				arg.setValue(value);
				return;
			}
		}
		this.arguments.add(new Argument(name, value));
	}

	/**
	 * Uses the same matching as setArgument and returns null when no argument has that name.
	 */
	public Argument getArgument(final String name) {
		for (final Argument arg : this.arguments) {
			if (name.equals(arg.getName())) {
				return arg;
			}
		}
		return null;
	}

	public static class Argument extends JavaASTNode {
		private String name;

		private JavaExpr value;

		public Argument() {
			super();
		}

		public Argument(final String name, final JavaExpr value) {
			super();
			this.name = name;
			this.value = value;
		}

		/**
		 * Gets name
		 * 
		 * @return name
		 */
		public String getName() {
			return this.name;
		}

		/**
		 * Sets name
		 * 
		 * @param name
		 *                 the name to set
		 */
		public void setName(final String name) {
			this.name = name;
		}

		/**
		 * Gets value
		 * 
		 * @return value
		 */
		public JavaExpr getValue() {
			return this.value;
		}

		/**
		 * Sets value
		 * 
		 * @param value
		 *                 the value to set
		 */
		public void setValue(final JavaExpr value) {
			this.value = value;
		}

		@Override
		public void output(final Writer buf, final String prefix,
				final boolean includeComment) throws IOException {
			// A null name gives the positional form: value x writes as "x", while name "a" gives
			// "a=x". The value itself must be non-null.
			if (this.name != null) {
				buf.write(this.name);
				buf.write("=");
			}
			this.value.output(buf, prefix, includeComment);
		}

		/**
		 * Makes no visit or endVisit call for the argument node itself; only its value reaches the
		 * visitor.
		 */
		@Override
		protected void accept0(final JavaASTNodeVisitor visitor) {
			acceptChild(visitor, this.value);
		}
	}

	@Override
	protected void accept0(final JavaASTNodeVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			acceptChild(visitor, this.type);
			acceptChildren(visitor, this.arguments);
		}
		visitor.endVisit(this);
	}
}
