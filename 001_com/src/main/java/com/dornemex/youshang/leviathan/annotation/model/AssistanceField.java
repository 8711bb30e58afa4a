package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 辅助系统字段的定义。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Inherited
public @interface AssistanceField {
	
	/**
	 * 辅助字段类型,为预先内置的系统字段类型或自定义的字段类型。
	 */
	String type();
	
	/**
	 * 是否是必须字段,默认不是必须字段
	 */
	boolean required() default false;
	
}
