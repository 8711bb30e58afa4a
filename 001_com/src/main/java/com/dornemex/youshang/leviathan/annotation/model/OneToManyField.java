package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对某一一对多关联字段的定义。关系机数据的维护会根据关系自行进行维护。
 * <p>考虑到key/value键值和list键值在前端交互以及展现的统一性，优先支持使用Key、Value键值封装实体实现的一对多能力。
 * <p>需要注意的是：
 * 1. 一对多定义在多的一方
 * 2. <code>keyField</code> 必须指定
 * 3. 对应数据库外键，约束外键  <code>targetField</code>, onDelete为SetNull或Cascade
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface OneToManyField {

	/** 本方的主键字段，必须为 主键唯一字段 或 id*/
	String keyField() default "";

	/**
	 * 实体列表，级联因为出来，保存，修改。
	 */
	Class<?> targetType();

	/**
	 * 关联目标字段,必须满足targetType上唯一关键字注解
	 */
	String targetField() default "";

	/**
	 * 是否为级联删除。
	 */
	CascadeType onDelete() default CascadeType.NoAction;
}
