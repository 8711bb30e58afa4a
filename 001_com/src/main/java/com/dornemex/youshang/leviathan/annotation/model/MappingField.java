package com.dornemex.youshang.leviathan.annotation.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MappingField代表树形结构中某个节点在另一树结构的映射，如上级机构在下级机构有对应映射机构。
 * <p>启用该字段,树形结构全路径件必须包含mappingId： 如  mappingModuleId/mappingModuleId
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MappingField {

	/**
	 * 映射实体名
	 */
	String mapping();

	/**
	 * 是否需要生成根据该字段删除记录的SQL <br />
	 * 如果启用,将使行为策略为SetNull无效
	 */
	boolean deleteBy() default false;

	/**
	 * 是否需要生成根据该字段查询记录数的SQL
	 */
	boolean findCountBy() default false;

	/**
	 * 是否需要生成根据该字段判断记录存在性的SQL
	 */
	boolean findExistBy() default false;

}
