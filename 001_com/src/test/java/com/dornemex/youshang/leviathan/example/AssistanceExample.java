/*
 * Prints three outputs generated for the Assistance entity in the KSQL dialect. One SQLProvider
 * creates the DDL generator and also drives the OQL conversion, while IbatisConfigGenerator takes
 * the DbType itself. Each generator must have generate() called before its result is read.
 */
package com.dornemex.youshang.leviathan.example;

import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.IbatisConfigGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.OQLUtils;
import com.dornemex.youshang.leviathan.oql.StatementType;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;

/**
 * For the sample entity Assistance: its KSQL DDL, its iBatis sqlmap, and the SQL of one OQL query.
 */
public class AssistanceExample {

	public static void main(String[] args) {
		SQLProvider provider = SQLProvider.getProvider(DbType.KSQL);

		DDLGenerator ddl = provider.createDDLGenerator(Assistance.class, "");
		ddl.generate();
		System.out.println("-- KSQL DDL of " + ddl.getTableName());
		System.out.println(ddl.getSql());

		IbatisConfigGenerator sqlmap = new IbatisConfigGenerator(DbType.KSQL, Assistance.class);
		sqlmap.generate();
		System.out.println();
		System.out.println("-- iBatis sqlmap");
		System.out.println(sqlmap.getConfigDocument());

		// The OQL names no table: the entity class supplies it, and typeNumber.name is reached
		// through the typeNumber foreign key.
		String oql = "SELECT number, name, typeNumber.name WHERE name LIKE #name# ORDER BY number LIMIT 10";
		System.out.println();
		System.out.println("-- OQL: " + oql);
		System.out.println(OQLUtils.convert(Assistance.class, oql, StatementType.ObjectQuery, provider, ""));
	}
}
