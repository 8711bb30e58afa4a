/*
 * Immutable pairing of a reflected field with an entity class; nothing here requires the entity to
 * be the field's declaring class.
 */
package com.dornemex.youshang.leviathan.utils;

import java.lang.reflect.Field;

/**
 * 字段及其所属的实体
 */
public class FieldInfo {
	private final Field field;
	private final Class<?> entity;

	public FieldInfo(Field field, Class<?> entity) {
		this.field = field;
		this.entity = entity;
	}

	public Field getField() {
		return field;
	}

	public Class<?> getEntity() {
		return entity;
	}
}
