package com.dornemex.youshang.leviathan.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 申明一个字段注释
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Comment {
	/**
	 * 描述字段的注释内容
	 */
	String  content();
}
