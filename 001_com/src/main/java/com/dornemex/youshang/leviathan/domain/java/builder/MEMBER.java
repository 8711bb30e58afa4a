/*
 * Generic builder wrapper for any JavaMember node, exposing it through the inherited node field.
 */
package com.dornemex.youshang.leviathan.domain.java.builder;

import com.dornemex.youshang.leviathan.domain.java.ast.JavaMember;

public class MEMBER<T extends JavaMember> extends NODE<T> {

	public MEMBER(T member) {
		super(member);
	}
}
