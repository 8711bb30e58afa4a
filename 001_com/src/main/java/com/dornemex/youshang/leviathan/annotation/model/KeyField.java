package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关键字字段的定义,等价于唯一字段的定义
 * 
 * @see UniqueField
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface KeyField {
	
	/**
	 * 字段说明
	 */
	String comment() default "";
	
	/**
	 * 对应表中的字段名,未设置时默认为字段名的大写形式
	 */
	String column() default "";
	
	/**
	 * 是否需要生成根据该字段查询记录的SQL
	 */
	boolean findBy() default true;
	
	/**
	 * 是否需要生成根据该字段判断记录存在性的SQL
	 */
	boolean findExistBy() default true;
	
	/**
	 * 是否需要生成根据该字段删除记录的SQL
	 */
	boolean deleteBy() default true;
	
}
