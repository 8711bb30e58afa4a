package com.dornemex.youshang.leviathan.annotation.behavior;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 申明一个Java常量
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface DeclareConstant {
	/**
	 * 变量名
	 */
	String  name(); 
	/**
	 * 变量类型
	 */
	Class<?> type();
	/**
	 * 变量值
	 */
	String   value();
}
