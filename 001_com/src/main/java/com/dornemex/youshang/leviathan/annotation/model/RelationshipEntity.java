package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关系实体，非简单多对多关联，存在附加直接或，建议使用此注解管理。
 * 同样适用于层级多对多. 
 * 注意的是本实体不能存在标注，一对多，多对多，外键，SlaveEntity. 不能为Leviathan中的Entity实体.
 * 实体中本方的字段必须为 targetType 表述 + ID. 关系表外键为约束联级删除。
 * 应用和作用同 {@link Entity}, 只是 UK ID 均使用复合UK。
 *
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RelationshipEntity {

	/**
	 * 实体对应的表名,不指定时默认为实体名的大写复数形式
	 */
	String table() default "";

	/**
	 * 实体对应的表名说明,不指定时默认和实体名说明一样
	 */
	String comment() default "";

}
