/*
 * Checks SQL generated from OQL for the Assistance and AssistanceType entities in the KSQL, Oracle
 * and DB2 dialects. The SQL comes through OQLUtils.convert or OQLConverter, and through formatters
 * fed a hand-built tree. The SQL is written for an iBatis sqlmap XML file, so < is emitted as &lt;
 * while > stays, and #x# variables pass through. Paging is where the dialects differ most: KSQL
 * appends LIMIT, Oracle filters on ROWNUM, and DB2 uses FETCH FIRST or ROWNUMBER().
 */
package com.dornemex.youshang.leviathan.oql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.codegen.ibatis.InsertSQLFormatter;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr.Operator;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;
import metadata.com.kingdee.youshang.basedata.assistance.template.AssistanceType;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class OQLUtilsTest {

	/**
	 * convert always asks for an ObjectQuery with an empty line prefix; sql replaces the platform
	 * line separator with \n so the expected strings hold on every OS.
	 */
	private static String convert(DbType dbType, String oql) {
		return sql(OQLUtils.convert(Assistance.class, oql, StatementType.ObjectQuery, SQLProvider.getProvider(dbType), ""));
	}

	private static String sql(String text) {
		return text.replace(IOUtils.LINE_SEPARATOR, "\n");
	}

	/**
	 * In the first query a join brings in alias B and every column is qualified with its alias
	 * (A.FID, B.FNAME); the count query below has no join and prints FTYPENUMBER bare.
	 */
	@Test
	public void convertToSQL() {
		// x.* expands to the fields of the referenced entity, joined through the foreign key
		assertEquals("SELECT A.FID, A.FTYPENUMBER, B.FNAME\n"
				+ "FROM T_BS_ASSISTANCE A\n"
				+ "\tINNER JOIN T_BS_ASSISTTYPE B ON A.FTYPENUMBER = B.FNUMBER\n"
				+ "WHERE A.FNUMBER = #number# ORDER BY A.FNAME",
				convert(DbType.KSQL, "SELECT id, typeNumber.* WHERE number = #number# ORDER BY name"));

		// OQLConverter is configured through setters before convert(); CountQuery turns the
		// statement into SELECT COUNT(*) over the same FROM and WHERE.
		OQLConverter converter = new OQLConverter();
		converter.setEntity(Assistance.class);
		converter.setOQL("WHERE typeNumber = #typeNumber#");
		converter.setStatementType(StatementType.CountQuery);
		assertEquals("SELECT COUNT(*)\nFROM T_BS_ASSISTANCE A\nWHERE FTYPENUMBER = #typeNumber#", sql(converter.convert()));

		SQLProvider oracle = SQLProvider.getProvider(DbType.Oracle);
		// ExitsQuery selects the constant 1, and Oracle caps it to one row by ANDing ROWNUM &lt;=
		// 1 onto the WHERE; the grouping in id - (id - 1) is kept.
		assertEquals("SELECT 1\nFROM T_BS_ASSISTANCE A\nWHERE FID - (FID - 1) = 0 AND ROWNUM &lt;= 1", sql(OQLUtils.convert(Assistance.class,
				"WHERE id - (id - 1) = 0", StatementType.ExitsQuery, oracle, "")));
		// The last argument \t is put before every line of the generated statement.
		assertEquals("\tUPDATE T_BS_ASSISTANCE\n\tSET FNAME = #name#\n\tWHERE FNUMBER = #number#", sql(OQLUtils.convert(Assistance.class,
				"UPDATE SET name = #name# WHERE number = #number#", StatementType.Update, oracle, "\t")));
		assertEquals("DELETE FROM T_BS_ASSISTANCE\nWHERE FTYPENUMBER = 'x'", sql(OQLUtils.convert(Assistance.class,
				"DELETE WHERE typeNumber = 'x'", StatementType.Delete, oracle, "")));

		// a select built in code
		OQLSelectStatement select = new OQLSelectStatement();
		// all_column_ yields AssistanceType's columns, which print as FNUMBER, FNAME.
		select.getSelectList().addAll(OQL.all_column_(AssistanceType.class));
		select.setWhere(OQL.and_(OQL.equals_(OQL.ident_("name"), OQL.variant_("name")), OQL.in_(OQL.ident_("number"), OQL.value_("9"))));
		select.setLimit(OQL.limit_(5));
		SelectSQLFormater formatter = SQLProvider.getProvider(DbType.KSQL).createSelectSQLFormatter(AssistanceType.class, select, "");
		// generateInternal builds the text that getSql then returns.
		formatter.generateInternal();
		assertEquals("SELECT FNUMBER, FNAME\nFROM T_BS_ASSISTTYPE A\nWHERE FNAME = #name# AND FNUMBER IN ('9') LIMIT 5", sql(formatter.getSql()));

		InsertSQLFormatter insert = oracle.createInsertSQLFormatter(AssistanceType.class, "");
		// Entries print in the order added, a variable as #number# and a value as a quoted
		// literal.
		insert.addEntry(OQL.ident_("number"), OQL.variant_("number"));
		insert.addEntry(OQL.ident_("name"), OQL.value_("n"));
		insert.generateInternal();
		assertEquals("INSERT INTO T_BS_ASSISTTYPE (FNUMBER, FNAME)\nVALUES (#number#, 'n')", sql(insert.getSql()));
	}

	@Test
	public void pagingPerDialect() {
		// Three paging cases: LIMIT without ORDER BY, LIMIT with ORDER BY, and LIMIT offset, count
		// with ORDER BY.
		String noOrder = "WHERE name = 'a' LIMIT 10", ordered = "ORDER BY name LIMIT 10", offset = "ORDER BY name LIMIT 20, 10";

		assertTrue(convert(DbType.KSQL, noOrder).endsWith("WHERE FNAME = 'a' LIMIT 10"));
		assertTrue(convert(DbType.KSQL, ordered).endsWith(" ORDER BY FNAME LIMIT 10"));
		assertTrue(convert(DbType.KSQL, offset).endsWith(" ORDER BY FNAME LIMIT 20, 10"));

		assertTrue(convert(DbType.Oracle, noOrder).endsWith("WHERE FNAME = 'a' AND ROWNUM &lt;= 10"));
		// With ORDER BY, Oracle wraps the ordered select as T1 and applies ROWNUM outside it,
		// since ROWNUM is assigned before ORDER BY sorts. With an offset, RID > 20 is filtered in
		// a second wrapper T2, and the bound 20 + 10 is printed unevaluated.
		String oracleOrdered = convert(DbType.Oracle, ordered);
		assertTrue(oracleOrdered.startsWith("SELECT /*+ FIRST_ROWS */ * FROM (\n\nSELECT FID"));
		assertTrue(oracleOrdered.endsWith(" ORDER BY FNAME\n\n) T1 WHERE ROWNUM &lt;= 10"));
		assertTrue(convert(DbType.Oracle, offset).endsWith(") T1 WHERE ROWNUM  &lt;= 20 + 10\n) T2 WHERE RID > 20"));
	}

	@Test
	public void db2PagingOfEachBranch() {
		// Every case below starts with this full column list, which an ObjectQuery without a
		// select list produces. For LIMIT 20, 10 the rows kept are RID 21 to 30: RID > 20 AND RID
		// &lt;= 20 + 10.
		String select = "SELECT FID, FNUMBER, FNAME, FTYPENUMBER, FREMARK\nFROM T_BS_ASSISTANCE A\n";

		// LIMIT alone: FETCH FIRST, as the exists statement is
		assertEquals(select + "WHERE FNAME = 'a' FETCH FIRST 10 ROWS ONLY", convert(DbType.DB2, "WHERE name = 'a' LIMIT 10"));
		// The exists query caps itself with FETCH FIRST 1 ROWS ONLY.
		assertEquals("SELECT 1\nFROM T_BS_ASSISTANCE A\nWHERE FNAME = 'a' FETCH FIRST 1 ROWS ONLY",
				sql(OQLUtils.convert(Assistance.class, "WHERE name = 'a'", StatementType.ExitsQuery, SQLProvider.getProvider(DbType.DB2), "")));

		// LIMIT with ORDER BY: the ordered select with FETCH FIRST
		assertEquals("SELECT * FROM (\n\n" + select + "WHERE FNAME = 'a' ORDER BY FNAME FETCH FIRST 10 ROWS ONLY\n\n) T1",
				convert(DbType.DB2, "WHERE name = 'a' ORDER BY name LIMIT 10"));

		// offset with ORDER BY: ROWNUMBER() OVER(ORDER BY ...)
		assertEquals("SELECT * FROM (\nSELECT T1.*, ROWNUMBER() OVER( ORDER BY FNAME) RID FROM (\n\n" + select
				+ "WHERE FNAME = 'a' ORDER BY FNAME\n\n) T1\n) T2 WHERE RID &lt;= 20 + 10 AND RID > 20",
				convert(DbType.DB2, "WHERE name = 'a' ORDER BY name LIMIT 20, 10"));

		// offset without ORDER BY: ROWNUMBER() OVER()
		assertEquals("SELECT * FROM (\nSELECT T1.*, ROWNUMBER() OVER() RID FROM (\n\n" + select
				+ "WHERE FNAME = 'a'\n\n) T1\n) T2 WHERE RID &lt;= 20 + 10 AND RID > 20",
				convert(DbType.DB2, "WHERE name = 'a' LIMIT 20, 10"));

		// no LIMIT: the select alone
		assertEquals(select + "WHERE FNAME = 'a' ORDER BY FNAME", convert(DbType.DB2, "WHERE name = 'a' ORDER BY name"));
	}

	@Test
	public void operatorsEscapedForTheSqlMap() {
		assertTrue(convert(DbType.KSQL, "WHERE id < 1 AND id <= 2 AND id > 0 AND id != 3")
				.endsWith("WHERE FID &lt; 1 AND FID &lt;= 2 AND FID > 0 AND FID != 3"));
		// The < in <> is escaped too, giving &lt;>.
		assertTrue(convert(DbType.KSQL, "WHERE id <> 0").endsWith("WHERE FID &lt;> 0"));

		// !< is not read from OQL text, but can be built
		OQLSelectStatement select = new OQLSelectStatement();
		select.addSelectItem(OQL.ident_("number"));
		// NotLessThan is set on the node directly and prints as !&lt;.
		select.setWhere(new OQLBinaryOpExpr(OQL.ident_("number"), Operator.NotLessThan, OQL.value_("a")));
		SelectSQLFormater formatter = SQLProvider.getProvider(DbType.KSQL).createSelectSQLFormatter(AssistanceType.class, select, "");
		formatter.generateInternal();
		assertEquals("SELECT FNUMBER\nFROM T_BS_ASSISTTYPE A\nWHERE FNUMBER !&lt; 'a'", sql(formatter.getSql()));
	}

	@Test
	public void builderAndKeepsAnOrOnTheRight() {
		OQLExpr name = OQL.equals_(OQL.ident_("name"), OQL.value_("n1"));
		OQLExpr below = OQL.less_than_(OQL.ident_("number"), OQL.variant_("max"));
		OQLExpr z0 = OQL.equals_(OQL.ident_("number"), OQL.value_("Z0"));

		// An OR on the right of and_ is not re-associated: it stays whole as the right operand,
		// and printing parenthesizes it.
		OQLBinaryOpExpr and = (OQLBinaryOpExpr) OQL.and_(name, OQL.or_(below, z0));
		assertEquals(Operator.BooleanAnd, and.getOperator());
		assertSame(name, and.getLeft());
		assertEquals("number < #max# OR (number = 'Z0')", and.getRight().toString());
		assertEquals("name = 'n1' AND (number < #max# OR (number = 'Z0'))", and.toString());

		// an AND (or_: an OR) on the right is re-associated: the conditions stay in their order, all ANDed
		OQLBinaryOpExpr chain = (OQLBinaryOpExpr) OQL.and_(name, OQL.and_(below, z0));
		assertEquals(Operator.BooleanAnd, chain.getOperator());
		// Trace: and_(name, and_(below, z0)) becomes (name AND below) AND z0, so z0 is the root's
		// right operand and each right operand, below and z0, is parenthesized.
		assertEquals("name = 'n1' AND (number < #max#) AND (number = 'Z0')", chain.toString());
		assertSame(z0, chain.getRight());
		assertSame(z0, ((OQLBinaryOpExpr) OQL.or_(name, OQL.or_(below, z0))).getRight());

		// any other operator stays the right operand
		OQLExpr notZ0 = OQL.expr_("number <> 'Z0'");
		OQLBinaryOpExpr other = (OQLBinaryOpExpr) OQL.and_(name, notZ0);
		assertEquals(Operator.BooleanAnd, other.getOperator());
		// No re-association here: the parsed <> comparison object is itself the right operand.
		assertSame(notZ0, other.getRight());
		OQLBinaryOpExpr orOther = (OQLBinaryOpExpr) OQL.or_(name, notZ0);
		assertEquals(Operator.BooleanOr, orOther.getOperator());
		assertSame(notZ0, orOther.getRight());

		// in SQL: the OR keeps its parentheses
		OQLSelectStatement select = new OQLSelectStatement();
		select.getSelectList().addAll(OQL.all_column_(AssistanceType.class));
		select.setWhere(OQL.and_(name, OQL.or_(below, z0)));
		SelectSQLFormater formatter = SQLProvider.getProvider(DbType.KSQL).createSelectSQLFormatter(AssistanceType.class, select, "");
		formatter.generateInternal();
		// In SQL only the OR subtree gets parentheses; the comparisons inside it print bare.
		assertEquals("SELECT FNUMBER, FNAME\nFROM T_BS_ASSISTTYPE A\nWHERE FNAME = 'n1' AND (FNUMBER &lt; #max# OR FNUMBER = 'Z0')",
				sql(formatter.getSql()));
	}

	@Test
	public void notBetweenAndInWithVariableList() {
		assertTrue(convert(DbType.KSQL, "WHERE id NOT BETWEEN 1 AND 5").endsWith("WHERE FID NOT BETWEEN 1 AND 5"));
		assertTrue(convert(DbType.KSQL, "WHERE id BETWEEN 1 AND 5").endsWith("WHERE FID BETWEEN 1 AND 5"));

		// A single #numbers# variable inside IN expands to an iBatis iterate element that joins
		// the numbers[] entries with commas.
		assertTrue(convert(DbType.KSQL, "WHERE number IN (#numbers#)").endsWith("WHERE FNUMBER IN (\n"
				+ "\t<iterate property=\"numbers\" conjunction=\",\">\n\t\t#numbers[]#\n\t</iterate>\n)"));
		assertTrue(convert(DbType.KSQL, "WHERE number NOT IN ('a', 'b')").endsWith("WHERE FNUMBER NOT IN ('a', 'b')"));
	}
}
