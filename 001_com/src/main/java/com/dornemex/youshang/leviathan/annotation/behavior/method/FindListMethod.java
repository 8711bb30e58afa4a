/*
 * Marks a method that queries a list by several named fields, joining their conditions with And
 * unless mode picks Or.
 */
package com.dornemex.youshang.leviathan.annotation.behavior.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 申明一个按字段组合条件查询列表的方法。
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface FindListMethod {
    /**
     * fields has no default, so every use must supply it.
     */
    String[]          fields();
   CompositeMode      mode() default CompositeMode.And;
	 enum CompositeMode{
		  And,
		  Or;
	 }
}
