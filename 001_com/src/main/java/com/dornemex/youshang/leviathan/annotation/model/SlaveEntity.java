package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 从实体注册,对此从实体的删除操作时,主实体需要同时执行从实体的删除动作,
 * <p>注册到主实体
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SlaveEntity {

	/**
	 * 主实体
	 */
	Class<?> master();

	/**
	 * 从实体对应的表,默认自动获取生成
	 */
	String table() default "";

	/**
	 * 实体对应的表名说明,不指定时默认和实体名说明一样
	 */
	String comment() default "";

}
