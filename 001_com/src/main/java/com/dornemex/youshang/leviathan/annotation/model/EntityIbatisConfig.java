package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务实体的iBatis配置文件声明
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EntityIbatisConfig {
	
	/**
	 * iBatis文件路径,未设置时默认为:${entity-class-name}.XML
	 */
	String file() default "";

}
