package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 唯一字段的定义,一个实体可用有多个唯一字段的定义
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UniqueField {
	
	/**
	 * 字段说明
	 */
	String comment() default "";
	
	/**
	 * 是否需要生成根据该字段查询记录的SQL
	 */
	boolean findBy() default true;
	
	/**
	 * 是否需要生成根据该字段删除记录的SQL
	 */
	boolean deleteBy() default true;	
	
	/**
	 * 是否需要生成根据该字段判断记录存在性的SQL
	 */
	boolean findExistBy() default true;

}
