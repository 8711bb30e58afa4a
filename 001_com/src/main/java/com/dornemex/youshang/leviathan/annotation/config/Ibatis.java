package com.dornemex.youshang.leviathan.annotation.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对ibatis实体的定义
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Ibatis {

	/**
	 * ibatis实体命名空间,用于区分对于同一个实体不同服务之间的方言以及查询SQL不相同的问题。
	 */
	String namespace();

}
