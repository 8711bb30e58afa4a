package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 外键字段注解，对多对一关系的定义
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ForeignKeyField {
	
	/**
	 * 目标类型
	 */
	Class<?> targetType();
	
	/**
	 * 关联实体关键字段,未填写时为KeyField注解的标注的字段
	 */
	String targetKeyField() default "";
	
	/**
	 * 过滤条件。  例如 enabled = 1， 默认无过滤条件
	 */
	String targetFilter() default "";
	
	/**
	 * 是否为必须字段
	 */
	boolean required() default true;
	
	/**
	 * 字段说明
	 */
	String comment() default "";
	
	/**
	 * 对应表中的字段名,未设置时默认为字段名的大写形式
	 */
	String column() default "";
	
	/**
     * 是否需要生成根据该字段删除记录的SQL
     */
	boolean deleteBy() default true;
	
	/**
     * 是否需要生成根据该字段查询记录数的SQL
     */
	boolean findCountBy() default true;

	/**
     * 是否需要生成根据该字段查询记录集的SQL
     */
	boolean findListBy() default true;

}
