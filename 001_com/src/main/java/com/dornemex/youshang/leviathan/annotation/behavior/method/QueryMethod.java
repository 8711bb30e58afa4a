/*
 * Deprecated method annotation that requires an oql id, with a return shape defaulting to an
 * object collection and a query kind defaulting to data.
 */
package com.dornemex.youshang.leviathan.annotation.behavior.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 申明一个查询方法。
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Deprecated
public @interface QueryMethod {
	  /**
	   * 使用xml配置的oql作为查询语句。命名空间规则为 xml的namespace.oql的id
	   */
	  String oql();
	  ReturnType returnType() default ReturnType.ObjectCollection;
	  QueryType  queryType() default QueryType.Data;
	  /**
	   * QueryType chooses whether the query asks for data rows, a row count or an existence test.
	   */
	  public enum QueryType{
		  Data,
		  RowCount,
		  Exists
	  }
	  public enum ReturnType{
		  PrimitiveValue,
		  Object,
		  ObjectCollection,
		  RowSet
	  }
}
