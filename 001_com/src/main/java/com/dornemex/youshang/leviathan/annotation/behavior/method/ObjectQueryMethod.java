package com.dornemex.youshang.leviathan.annotation.behavior.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 申明一个用于获取数据的方法。
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ObjectQueryMethod {
	/**
	 * 使用xml配置的oql作为查询语句。命名空间规则为 xml的namespace.oql的id
	 */
	String oql() default    "";
	/**
	 * 命名空间规则为 xml的namespace.oql的Ref
	 */
	String oqlRef() default    "";
	/**
     * 使用xml配置的sql作为查询语句。命名空间规则为 xml的namespace.sql的Ref
     */
	 String sqlRef() default    "";
	 /**
	  * 描述该方法的注释
	  */
	 String comment() default  "";
}
