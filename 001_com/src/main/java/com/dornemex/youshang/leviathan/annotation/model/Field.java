package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对自定义的非主键字段的定义
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
	
	/**
	 * 字段说明
	 */
	String comment() default "";
	
	/**
	 * 对应表中的字段名，未设置时默认为字段名的大写形式
	 */
	String column() default "";
	
	/**
	 * 是否为必须字段
	 */
	boolean required() default true;
	
	/**
	 * 是否需要生成根据该字段删除记录的SQL <br />
	 */
	boolean deleteBy() default false;
	
	/**
	 * 是否需要生成根据该字段查询记录数的SQL
	 */
	boolean findCountBy() default false;
	
	/**
	 * 是否需要生成根据该字段判断记录存在性的SQL
	 */
	boolean findExistBy() default false;

}
