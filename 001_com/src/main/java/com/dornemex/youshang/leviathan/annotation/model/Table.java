package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对表结构的定义
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	
	/**
	 * 数据库表名
	 */
	String name();

	/**
	 * 主健名称
	 */
	String primaryKeyName() default "";

	/**
	 * 联合主键字段列表
	 */
	String[] primaryKeyColumns() default {};

}
