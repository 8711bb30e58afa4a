package com.dornemex.youshang.leviathan.annotation.ui;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 对字段说明的定义
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Label {
	
	/**
	 * 字段的说明信息
	 */
	String text();

}
