package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段在表中的列定义
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	
	/**
	 * 列名,未设置时按字段名生成,例如FNAME
	 */
	String name() default "";
	
	/**
	 * 列的数据类型,例如VARCHAR, NUMERIC(19, 4),未设置时按字段类型推断
	 */
	String dataType() default "";
	
	/**
	 * 字符类型的长度,未设置时为50
	 */
	int length() default 0;
	
	/**
	 * 数值类型的精度
	 */
	int precision() default 19;
	
	/**
	 * 数值类型的小数位数
	 */
	int scale() default 4;
	
	/**
	 * 是否可为空
	 */
	boolean nullable() default true;

}
