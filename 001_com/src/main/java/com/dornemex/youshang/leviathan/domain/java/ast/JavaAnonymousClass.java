/*
 * Models an anonymous class body that holds members, annotations, modifiers and type references,
 * and renders only its braces and members. getName always returns null, and both setters throw, so
 * the name and extended type cannot be changed through them. accept0 visits annotations, the
 * extended type, implemented types, type parameters and then members.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 匿名类是一种特殊的内部类
 */
public class JavaAnonymousClass extends JavaASTNode implements JavaType {
	
	protected final String name = null;

	protected final List<JavaModifier> modifiers = new ArrayList<JavaModifier>();

	protected final List<JavaAnnotation> annotations = new ArrayList<JavaAnnotation>();

	protected final List<JavaMember> members = new ArrayList<JavaMember>();

	protected JavaTypeReference extendType;

	protected final List<JavaTypeReference> implementsTypes = new ArrayList<JavaTypeReference>();

	protected final List<JavaTypeReference> typeParameters = new ArrayList<JavaTypeReference>();

	@Override
	public void output(final Writer buf, final String prefix,
			final boolean includeComment) throws IOException {

		// No header is written: modifiers, annotations and supertypes are held but never emitted
		// here, so the text starts at the opening brace.
		buf.write("{");
		if (includeComment) {
			outputComment(buf, prefix);
		}
		buf.write(IOUtils.LINE_SEPARATOR);
 
		// The second separator leaves a blank line between the brace line and the first member,
		// the same layout JavaClass uses.
		buf.write(IOUtils.LINE_SEPARATOR);

		// Members are indented one level deeper through incrementPrefix and separated by a blank
		// line; each one ends with its own separator.
		for (int i = 0; i < this.members.size(); i++) {
			if (i != 0)
				buf.write(IOUtils.LINE_SEPARATOR);
			this.members.get(i).output(buf, incrementPrefix(prefix),
					includeComment);
			buf.write(IOUtils.LINE_SEPARATOR);
		}

		// The closing brace uses prefix unchanged, one level shallower than the members; a null
		// prefix writes no indentation.
		if (prefix != null) {
			buf.write(prefix);
		}

		buf.write("}");
		if (includeComment) {
			outputPostComment(buf, prefix);
		}
	}

	public List<JavaMember> getMembers() {
		return this.members;
	}

	public List<JavaModifier> getModifiers() {
		return this.modifiers;
	}

	public List<JavaAnnotation> getAnnotations() {
		return this.annotations;
	}

	public JavaTypeReference getExtendType() {
		return this.extendType;
	}

	public List<JavaTypeReference> getImplementsTypes() {
		return this.implementsTypes;
	}

	/**
	 * Gets name
	 * 
	 * @return name
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Gets typeParameters
	 * 
	 * @return typeParameters
	 */
	@Override
	public List<JavaTypeReference> getTypeParameters() {
		return this.typeParameters;
	}

	/**
	 * Not supported for anonymous classes.
	 */
	@Override
	public void setExtendType(final JavaTypeReference extendType) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported for anonymous classes.
	 */
	@Override
	public void setName(final String name) {
		throw new UnsupportedOperationException();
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
