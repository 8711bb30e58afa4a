/*
 * Models a class declaration and renders it as source. The output is leading comments, one
 * annotation per line, modifiers, the class keyword and name, type parameters, and extends and
 * implements clauses, followed by a braced body with members indented one level. accept0 walks
 * annotations, extended type, implemented types, type parameters and members, in that order. The
 * package name is stored, but output does not write it.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class JavaClass extends JavaTopLevelJavaType {

	/**
	 * package 名。nullable
	 */
	private String packageName;

	public JavaClass(final JavaFile file) {
		super(file);
	}

	public JavaClass(final JavaFile file, final String name) {
		super(file);
		this.name = name;
	}

	public JavaClass(final JavaFile file,
			final Collection<JavaModifier> modifiers, final List<JavaAnnotation> annotations) {
		super(file,modifiers,annotations);
	}

	/**
	 * Gets packageName
	 * 
	 * @return packageName
	 */
	public String getPackageName() {
		return this.packageName;
	}

	/**
	 * Sets packageName
	 * 
	 * @param packageName
	 *                        the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void output(Writer buf, String prefix, boolean includeComment)
			throws IOException {
		if (includeComment) {
			outputComment(buf, prefix);
		}

		for (final JavaAnnotation annotation : this.annotations) {
			if (prefix != null)
				buf.write(prefix);
			annotation.output(buf, prefix, includeComment);
			buf.write(IOUtils.LINE_SEPARATOR);
		}

		if (prefix != null)
			buf.write(prefix);

		// Each modifier is written as its name() lowercased plus a space, so a modifier named
		// PUBLIC writes "public ".
		for (int i = 0; i < this.modifiers.size(); i++) {
			buf.write(this.modifiers.get(i).name().toLowerCase());
			buf.write(" ");
		}
		buf.write("class ");
		// name must be non-null here, since Writer.write(String) throws NullPointerException on
		// null.
		buf.write(this.name);
		// Type parameters print comma-separated inside angle brackets, so entries K and V give <K,
		// V>; an empty list prints nothing.
		if (this.typeParameters.size() > 0) {
			buf.write("<");
			for (int i = 0; i < this.typeParameters.size(); i++) {
				if (i != 0)
					buf.write(", ");
				this.typeParameters.get(i).output(buf, prefix, includeComment);
			}
			buf.write(">");
		}
		if (this.extendType != null) {
			buf.write(" extends ");
			this.extendType.output(buf, prefix, includeComment);
		}

		// Implemented types follow a single " implements " and are joined with ", ".
		if (this.implementsTypes.size() > 0) {
			buf.write(" implements ");
			for (int i = 0; i < this.implementsTypes.size(); i++) {
				if (i != 0)
					buf.write(", ");
				this.implementsTypes.get(i).output(buf, prefix, includeComment);
			}
		}
		// Brace, then two separators, so the body starts after a blank line.
		buf.write(" {");
		buf.write(IOUtils.LINE_SEPARATOR);
		buf.write(IOUtils.LINE_SEPARATOR);

		// Two members print as member, separator, separator, member, separator, leaving a blank
		// line between them.
		for (int i = 0; i < this.members.size(); i++) {
			if (i != 0)
				buf.write(IOUtils.LINE_SEPARATOR);
			this.members.get(i).output(buf, incrementPrefix(prefix),
					includeComment);
			buf.write(IOUtils.LINE_SEPARATOR);
		}
		if (prefix != null)
			buf.write(prefix);
		buf.write("}");

		if (includeComment) {
			outputPostComment(buf, prefix);
		}
	}

	@Override
	protected void accept0(final JavaASTNodeVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			acceptChildren(visitor, this.annotations);
			acceptChild(visitor, this.extendType);
			acceptChildren(visitor, this.implementsTypes);
			acceptChildren(visitor, this.typeParameters);
			acceptChildren(visitor, members);
		}
		visitor.endVisit(this);
	}
}
