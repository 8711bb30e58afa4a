package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 树形结构定义
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeEntity {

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

	/**
	 * 树结构名称为keyField,默认为id
	 */
	String keyField() default "id";

	/**
	 * 树结构中编号默认字段名
	 */
	String numberField() default "number";

	/**
	 * 父节点字段名
	 */
	String parentField() default "parentId";
	
	
	/**
     * 根节点字段名,默认新增时字段为当前对象主健。
     * <p>无需被用户保存，系统保存时自动更新，方式查询是增加一列排序依据
     */
    String rootIdField() default "rootId";

	/**
	 * 类似 0!001!001001! 的全路径字段。 默认会根据用户指定的parentFiled,number字段生成
	 */
	String fullNumberField() default "fullNumber";

	/**
     * 排序级别字段，可为空，根据父级实体自动维护
     */
    String levelField() default "level";

	/**
	 * 单个number段的分隔符,用于生成全路径编码,默认为'!',全路径编码格试为 "!number!number!number!"
	 */
	String numberSeperator() default "!";
}
