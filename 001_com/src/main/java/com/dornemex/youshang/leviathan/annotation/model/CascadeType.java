package com.dornemex.youshang.leviathan.annotation.model;

/**
 * 此枚举配置了几种操作主表时对依赖它的从表（子表）的影响。
 *
 */
public enum CascadeType {
	
	/**
	 * 主表被操作数据时，不对从表进行任何影响。默认行为。
	 */
	NoAction,
	
	/**
	 * 主表被操作数据时，对从表产生级联操作，对其从表即进行相应数据的删除操作
	 */
	Cascade,
	
	/**
	 * 如果存在从实体列表，则当主实体被删除时，从实体列表中的实体的关联字段的值置为空
	 */
	SetNull
}
