/*
 * Immutable pairing of a reflected method with an entity class; nothing here requires the entity
 * to be the method's declaring class.
 */
package com.dornemex.youshang.leviathan.utils;

import java.lang.reflect.Method;

/**
 * 方法及其所属的实体
 */
public class MethodInfo {
	private final Method method;
	private final Class<?> entity;

	public MethodInfo(Method method, Class<?> entity) {
		this.method = method;
		this.entity = entity;
	}

	public Method getMethod() {
		return method;
	}

	public Class<?> getEntity() {
		return entity;
	}
}
