package com.dornemex.youshang.leviathan.annotation.web;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对web端servlet的定义
 * <p>定义了此注解的类可以被自动装载到spring
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Web {
	
	/**
	 * 服务在访问时的路径
	 */
    String path() default "";

	/**
	 * 命名空间(例如模块:XCRM Account)
	 */
	String namespace() default "";
	
	/**
	 * message-source在spring里的名字，默认为messageSource
	 */
	String messageSource() default "";

}
