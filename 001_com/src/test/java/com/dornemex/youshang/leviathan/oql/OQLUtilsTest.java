package com.dornemex.youshang.leviathan.oql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.codegen.ibatis.InsertSQLFormatter;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;
import metadata.com.kingdee.youshang.basedata.assistance.template.AssistanceType;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class OQLUtilsTest {

	private static String convert(DbType dbType, String oql) {
		return sql(OQLUtils.convert(Assistance.class, oql, StatementType.ObjectQuery, SQLProvider.getProvider(dbType), ""));
	}

	private static String sql(String text) {
		return text.replace(IOUtils.LINE_SEPARATOR, "\n");
	}

	@Test
	public void convertToSQL() {
		// x.* expands to the fields of the referenced entity, joined through the foreign key
		assertEquals("SELECT A.FID, A.FTYPENUMBER, B.FNAME\n"
				+ "FROM T_BS_ASSISTANCE A\n"
				+ "\tINNER JOIN T_BS_ASSISTTYPE B ON A.FTYPENUMBER = B.FNUMBER\n"
				+ "WHERE A.FNUMBER = #number# ORDER BY A.FNAME",
				convert(DbType.KSQL, "SELECT id, typeNumber.* WHERE number = #number# ORDER BY name"));

		OQLConverter converter = new OQLConverter();
		converter.setEntity(Assistance.class);
		converter.setOQL("WHERE typeNumber = #typeNumber#");
		converter.setStatementType(StatementType.CountQuery);
		assertEquals("SELECT COUNT(*)\nFROM T_BS_ASSISTANCE A\nWHERE FTYPENUMBER = #typeNumber#", sql(converter.convert()));

		SQLProvider oracle = SQLProvider.getProvider(DbType.Oracle);
		assertEquals("SELECT 1\nFROM T_BS_ASSISTANCE A\nWHERE FID - (FID - 1) = 0 AND ROWNUM &lt;= 1", sql(OQLUtils.convert(Assistance.class,
				"WHERE id - (id - 1) = 0", StatementType.ExitsQuery, oracle, "")));
		assertEquals("\tUPDATE T_BS_ASSISTANCE\n\tSET FNAME = #name#\n\tWHERE FNUMBER = #number#", sql(OQLUtils.convert(Assistance.class,
				"UPDATE SET name = #name# WHERE number = #number#", StatementType.Update, oracle, "\t")));
		assertEquals("\t\tDELETE FROM T_BS_ASSISTANCE\n\t\tWHERE FTYPENUMBER = 'x'", sql(OQLUtils.convert(Assistance.class,
				"DELETE WHERE typeNumber = 'x'", StatementType.Delete, oracle, "")));

		// a select built in code
		OQLSelectStatement select = new OQLSelectStatement();
		select.getSelectList().addAll(OQL.all_column_(AssistanceType.class));
		select.setWhere(OQL.and_(OQL.equals_(OQL.ident_("name"), OQL.variant_("name")), OQL.in_(OQL.ident_("number"), OQL.value_("9"))));
		select.setLimit(OQL.limit_(5));
		SelectSQLFormater formatter = SQLProvider.getProvider(DbType.KSQL).createSelectSQLFormatter(AssistanceType.class, select, "");
		formatter.generateInternal();
		assertEquals("SELECT FNUMBER, FNAME\nFROM T_BS_ASSISTTYPE A\nWHERE FNAME = #name# AND FNUMBER IN ('9') LIMIT 5", sql(formatter.getSql()));

		InsertSQLFormatter insert = oracle.createInsertSQLFormatter(AssistanceType.class, "");
		insert.addEntry(OQL.ident_("number"), OQL.variant_("number"));
		insert.addEntry(OQL.ident_("name"), OQL.value_("n"));
		insert.generateInternal();
		assertEquals("INSERT INTO T_BS_ASSISTTYPE (FNUMBER, FNAME)\nVALUES (#number#, 'n')", sql(insert.getSql()));
	}

	@Test
	public void pagingPerDialect() {
		String noOrder = "WHERE name = 'a' LIMIT 10", ordered = "ORDER BY name LIMIT 10", offset = "ORDER BY name LIMIT 20, 10";

		assertTrue(convert(DbType.KSQL, noOrder).endsWith("WHERE FNAME = 'a' LIMIT 10"));
		assertTrue(convert(DbType.KSQL, ordered).endsWith(" ORDER BY FNAME LIMIT 10"));
		assertTrue(convert(DbType.KSQL, offset).endsWith(" ORDER BY FNAME LIMIT 20, 10"));

		assertTrue(convert(DbType.Oracle, noOrder).endsWith("WHERE FNAME = 'a' AND ROWNUM &lt;= 10"));
		String oracleOrdered = convert(DbType.Oracle, ordered);
		assertTrue(oracleOrdered.startsWith("SELECT /*+ FIRST_ROWS */ * FROM (\n\nSELECT FID"));
		assertTrue(oracleOrdered.endsWith(" ORDER BY FNAME\n\n) T1 WHERE ROWNUM &lt;= 10"));
		assertTrue(convert(DbType.Oracle, offset).endsWith(") T1 WHERE ROWNUM  &lt;= 20 + 10\n) T2 WHERE RID > 20"));

		assertTrue(convert(DbType.DB2, noOrder).endsWith("WHERE FNAME = 'a' AND ROWNUMBER() &lt;= 10"));
		assertTrue(convert(DbType.DB2, ordered).endsWith(" ORDER BY FNAME\n\n) T1 WHERE ROWNUMBER() &lt;= 10"));
		String db2Offset = convert(DbType.DB2, offset);
		assertTrue(db2Offset.startsWith("SELECT * FROM (\nSELECT T1.*, ROWNUMBER() OVER( ORDER BY FNAME) RID FROM ("));
		assertTrue(db2Offset.endsWith(") T2 WHERE RID > 20"));
	}

	@Test
	public void notBetweenAndInWithVariableList() {
		assertTrue(convert(DbType.KSQL, "WHERE id NOT BETWEEN 1 AND 5").endsWith("WHERE FID NOT BETWEEN 1 AND 5"));
		assertTrue(convert(DbType.KSQL, "WHERE id BETWEEN 1 AND 5").endsWith("WHERE FID BETWEEN 1 AND 5"));

		assertTrue(convert(DbType.KSQL, "WHERE number IN (#numbers#)").endsWith("WHERE FNUMBER IN (\n"
				+ "\t<iterate property=\"numbers\" conjunction=\",\">\n\t\t#numbers[]#\n\t</iterate>\n)"));
		assertTrue(convert(DbType.KSQL, "WHERE number NOT IN ('a', 'b')").endsWith("WHERE FNUMBER NOT IN ('a', 'b')"));
	}
}
