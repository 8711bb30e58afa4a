/*
 * Holds the state shared by nested class, enum and interface declarations: an optional supertype
 * plus lists of implemented types, type parameters and members, which the subclasses' output and
 * accept0 read.
 */
package com.dornemex.youshang.leviathan.domain.java.ast;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型声明
 *
 */
public abstract class JavaMemberType extends JavaMember implements JavaType{
	
	/**
	 * May be null, in which case the subclasses omit the extends clause.
	 */
	protected JavaTypeReference extendType;
	
	/**
	 * The getters return these same lists, so a declaration is built by adding to them.
	 */
	protected final List<JavaTypeReference> implementsTypes = new ArrayList<JavaTypeReference>();

	protected final List<JavaTypeReference> typeParameters = new ArrayList<JavaTypeReference>();

	protected final List<JavaMember> members = new ArrayList<JavaMember>();
	
	public JavaMemberType(JavaType declareType) {
		super(declareType);
	}

	public JavaMemberType(JavaType declareType, JavaModifier... modifiers) {
		super(declareType, modifiers);
	}

	public JavaMemberType(JavaType declareType, String name, JavaModifier... modifiers) {
		super(declareType, name, modifiers);
	}

	public JavaTypeReference getExtendType() {
		return extendType;
	}

	public void setExtendType(JavaTypeReference extendType) {
		this.extendType = extendType;
	}

	public List<JavaTypeReference> getImplementsTypes() {
		return this.implementsTypes;
	}

	public List<JavaMember> getMembers() {
		return this.members;
	}
	
	public List<JavaTypeReference> getTypeParameters() {
		return this.typeParameters;
	}
}
