/*
 * Runtime-visible field annotation holding a check expression, empty by default, and a skip flag
 * that defaults to false.
 */
package com.dornemex.youshang.leviathan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 申明一个元素的校验机制
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validate {
	String  express() default  "";
	boolean skip() default false;
}
