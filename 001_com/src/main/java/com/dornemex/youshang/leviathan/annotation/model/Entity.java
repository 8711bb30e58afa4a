package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对实体的定义。
 * <p>数据库表名必须用此注解来标注
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {
	
	/**
	 * 实体对应的表名,不指定时默认为实体名的大写复数形式
	 */
	String table() default "";
	
	/**
     * 实体对应的表名说明,不指定时默认和实体名说明一样
     */
	String comment() default "";
	
	/**
	 * 从实体的定义,对这些从实体的删除操作时,将同时删除从表中的记录。
	 * 如果主实体已存在对所有从实体的定义,此项可不用填写。其作用就是增加了通知主实体对应的从实体对应
	 * 关系的插拔式机制。
	 * 主表将会委派从表进行删除动作,实现了逻辑的松散耦合,同时如把某些子表启用为子产品,只需要知识修改子产品的配置即可
	 * {@link Entity#slaves()}一同使用
	 */
	Class<?>[] slaves() default {};
	
}
