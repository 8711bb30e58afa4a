/*
 * Abstract base for DDL generators for each database type: it hands provider, entity and indent
 * straight to SQLFormater and leaves getTableName to each subclass.
 */
package com.dornemex.youshang.leviathan.codegen;

import com.dornemex.youshang.leviathan.codegen.ibatis.SQLFormater;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;

/**
 * 此类用于为不同的数据库结构生成可执行的DDL SQL代码。<br/>
 * 其声明了生成DDL SQL的代码结构。
 */
public abstract class DDLGenerator extends SQLFormater {

	public DDLGenerator(final SQLProvider provider, final Class<?> entity, final String indent) {
		super(provider, entity, indent);
	}

	public abstract String getTableName();

}
