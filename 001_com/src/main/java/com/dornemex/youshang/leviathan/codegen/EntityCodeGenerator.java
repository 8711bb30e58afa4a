/*
 * Base for generators bound to one entity class; generate exposes that class through
 * CodeGenContext while the subclass's generateInternal runs.
 */
package com.dornemex.youshang.leviathan.codegen;

/**
 * 代码生成基类
 */
public abstract class EntityCodeGenerator {

	protected final Class<?> entity;

	/**
	 * entity不能为null
	 */
	public EntityCodeGenerator(final Class<?> entity) {
		this.entity = entity;
	}

	/**
	 *  CodeGenContext.ThreadLocal 设置
	 */
	public final void generate() {
		final Class<?> orginalEntity = CodeGenContext.getEntity();
		CodeGenContext.setEntity(entity);
		try {
			generateInternal();
		} finally {
			// Restored in finally, so a nested or failing run leaves the outer entity in place for
			// its caller.
			CodeGenContext.setEntity(orginalEntity);
		}
	}

	/**
	 * 生成
	 */
	protected abstract void generateInternal();

	public final Class<?> getEntity() {
		return entity;
	}
}
