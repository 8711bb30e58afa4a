/*
 * Keeps the entity class being generated for each thread separately, so code reached from
 * EntityCodeGenerator.generate can read it without passing it along.
 */
package com.dornemex.youshang.leviathan.codegen;

/**
 * 代码生成上下文环境。generateDAO, ibatis等起始方法调用EntityCodeGenerator.generate();
 * generateXXX 其他方法可获取。分模块时必然需要，何时结束。
 */
public final class CodeGenContext {

	private static final ThreadLocal<Class<?>> entity = new ThreadLocal<Class<?>>();

	/**
	 * 当前正在生成的entity
	 */
	public static Class<?> getEntity() {
		// Null on a thread that has not set it.
		return entity.get();
	}

	/**
	 * EntityCodeGenerator.generate() 调用，结束前再次调用为上一个。
	 */
	public static void setEntity(final Class<?> value) {
		entity.set(value);
	}
}
