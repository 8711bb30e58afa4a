package com.dornemex.youshang.leviathan.annotation.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对spring bean的定义
 * <p>定义了此注解的类可以被自动装载到spring
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Spring {

	/**
	 * 服务在spring里的名字,默认为类名首字母小写
	 */
	String name() default "";
	
	/**
	 * 服务所使用的SqlMapClient在spring里的名字，默认为defaultSqlMapClient。
	 * 此属性可用来区分不同的方言
	 */
	String sqlMapClient() default "";

}
