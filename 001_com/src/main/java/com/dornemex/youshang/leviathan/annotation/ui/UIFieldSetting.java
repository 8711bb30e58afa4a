/*
 * Runtime-retained field annotation, inherited via @Inherited, with one desplay flag that defaults
 * to true when the flag is omitted.
 */
package com.dornemex.youshang.leviathan.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface UIFieldSetting {
	
	/**
	 * 是否要显示
	 */
	boolean desplay() default true;
}
