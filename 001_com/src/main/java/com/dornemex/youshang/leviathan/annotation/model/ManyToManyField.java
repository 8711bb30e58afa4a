package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多对多复杂关系定义在多对多双方中一方字段上。 关联关系表名一般为 [entity_rel]， 关联关系的key字段名均为表名 +
 * Id。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ManyToManyField {

	/**
	 * 本方的主键字段，必须为 id 或 主键唯一字段
	 */
	String keyField() default "";

	/**
	 * Mapping引用目标实体
	 */
	Class<?> targetType();

	/**
	 * 关系实体，为<code>@RelationshipEntity</code>标注的类型
	 */
	Class<?> relationship();

	/**
	 * 关系表中本方字段，必须为 targetType 表述 + ID.
	 */
	String keyRelationField() default "";

	/**
	 * 关系表中对方字段,必须为targetType 表述 + ID。<br/>
	 * 关系表外键为约束联级删除
	 */
	String targetRelationField() default "";

	/**
	 * 关联目标关键字,默认为KeyField标注字段
	 */
	String targetField() default "";
}
