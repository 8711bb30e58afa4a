/*
 * Tests the iBatis sqlmap that IbatisConfigGenerator builds for DbType.KSQL, and OQL conversion
 * through OQLUtils. generate runs the generator on an entity class and indexes its statements by
 * id. The tests compare SQL text, statement ids and the XML output, and for Item they also parse
 * the map as XML and run it through iBatis on an in-memory H2 table created by the DDL generator.
 * The nested classes supply the entity shapes: annotated methods on Item, foreign-key, mapping and
 * assistance paths on Entry and Part, and a many-to-many link from Role through RolePerm to Perm.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibatis.sqlmap.engine.builder.xml.SqlMapParser;
import com.ibatis.sqlmap.engine.builder.xml.XmlParserState;
import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.leviathan.annotation.behavior.method.CountQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.DataQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.DeleteMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.ExistQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.ObjectListQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.UpdateMethod;
import com.dornemex.youshang.leviathan.annotation.model.AssistanceField;
import com.dornemex.youshang.leviathan.annotation.model.Entity;
import com.dornemex.youshang.leviathan.annotation.model.ForeignKeyField;
import com.dornemex.youshang.leviathan.annotation.model.ManyToManyField;
import com.dornemex.youshang.leviathan.annotation.model.MappingField;
import com.dornemex.youshang.leviathan.annotation.model.UniqueField;
import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigDocument;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigSql;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.OQLUtils;
import com.dornemex.youshang.leviathan.oql.StatementType;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;
import metadata.com.kingdee.youshang.basedata.assistance.template.AssistanceType;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class IbatisConfigGeneratorTest {

	/** an entity with annotated query, delete and update methods; the oqlRef methods take their OQL from Item.xml */
	@Entity
	public static class Item {
		long id;
		@UniqueField
		String code;
		String name;

		/**
		 * Field names in the OQL (name, id) come out as their columns FNAME and FID, and the OQL
		 * text itself becomes the statement's comment.
		 */
		@ObjectListQueryMethod(oql = "WHERE name LIKE #name# ORDER BY id")
		public List<Item> findByName(String name) {
			return null;
		}

		/**
		 * With oqlRef the OQL text comes from elsewhere; annotatedMethods expects it to read WHERE
		 * name = #name#, and that text also becomes the comment.
		 */
		@CountQueryMethod(oqlRef = "countByName")
		public int countByName(String name) {
			return 0;
		}

		@DeleteMethod(oql = "DELETE WHERE name = #name#")
		public int deleteByName(String name) {
			return 0;
		}

		@UpdateMethod(oql = "UPDATE SET name = #name# WHERE id = #id#")
		public int rename(long id, String name) {
			return 0;
		}

		@CountQueryMethod(oqlRef = "countOtherNames")
		public int countOtherNames(String name) {
			return 0;
		}

		/**
		 * Runs as a SELECT 1 ... LIMIT 1 with result class boolean, so a match gives TRUE and no
		 * match gives null rather than FALSE, as the H2 checks with codes c1 and c3 show.
		 */
		@ExistQueryMethod(oql = "WHERE name <> #name# AND code = #code#")
		public boolean hasOtherName(String code, String name) {
			return false;
		}

		/**
		 * A data query: each row comes back as a JSONObject keyed by field name, because the
		 * select items are aliased as "code" and "name".
		 */
		@DataQueryMethod(oqlRef = "codesAndNames")
		public List<Map<String, Object>> codesAndNames(String name) {
			return null;
		}
	}

	/** entities reached through paths: a mapped field, an assistance field behind a foreign key, a many-to-many field */
	@Entity(table = "T_ENTRY")
	public static class Entry {
		long id;
		@ForeignKeyField(targetType = AssistanceType.class)
		String typeNumber;
		/**
		 * typeNumber links to AssistanceType and typeName is read through that link, so selecting
		 * typeName joins the type table.
		 */
		@MappingField(mapping = "typeNumber.name")
		String typeName;
		@ForeignKeyField(targetType = Part.class)
		long part;
	}

	@Entity(table = "T_PART")
	public static class Part {
		long id;
		/**
		 * A path through this field joins T_BS_ASSISTANCE with a LEFT JOIN restricted to
		 * FTYPENUMBER = 'unit', the type given here.
		 */
		@AssistanceField(type = "unit")
		long unit;
	}

	@Entity(table = "T_ROLE")
	public static class Role {
		long id;
		/**
		 * Role reaches Perm through RolePerm: the relation table joins on its role field to Role's
		 * id, and Perm joins on the relation's perm field.
		 */
		@ManyToManyField(targetType = Perm.class, relationship = RolePerm.class, keyRelationField = "role", targetRelationField = "perm")
		List<Perm> perms;
	}

	@Entity(table = "T_ROLE_PERM")
	public static class RolePerm {
		long id;
		@ForeignKeyField(targetType = Role.class)
		long role;
		@ForeignKeyField(targetType = Perm.class)
		long perm;
	}

	@Entity(table = "T_PERM")
	public static class Perm {
		long id;
		String name;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The one-element array hands the generated document back to the caller beside the returned
	 * map; statements are keyed by id, so a repeated id would keep only the last one.
	 */
	private static Map<String, IbatisConfigSql> generate(Class<?> entity, IbatisConfigDocument[] document) {
		IbatisConfigGenerator generator = new IbatisConfigGenerator(DbType.KSQL, entity);
		generator.generate();
		document[0] = generator.getConfigDocument();
		Map<String, IbatisConfigSql> sqls = new HashMap<String, IbatisConfigSql>();
		for (IbatisConfigSql sql : document[0].getSqls()) {
			sqls.put(sql.getId(), sql);
		}
		return sqls;
	}

	/**
	 * Line separators become "\n" so the expected text holds on every platform.
	 */
	private static String sql(IbatisConfigSql sql) {
		return sql.getSql().replace(IOUtils.LINE_SEPARATOR, "\n");
	}

	@Test
	public void generateSqlMap() throws Exception {
		IbatisConfigDocument[] document = new IbatisConfigDocument[1];
		Map<String, IbatisConfigSql> sqls = generate(Assistance.class, document);

		// toString, output and write must give the same text; the file is read back as UTF-8.
		String text = document[0].toString();
		assertTrue(text.contains("<sqlMap namespace=\"Assistance\">"));
		assertTrue(text.contains("<typeAlias alias=\"AssistanceType\" type=\"com.kingdee.youshang.basedata.assistance.template.AssistanceType\" />"));
		assertTrue(text.contains("<resultMap id=\"AssistanceResult\" class=\"Assistance\">"));
		assertTrue(text.contains("<result property=\"typeNumber\" column=\"FTYPENUMBER\" javaType=\"string\" jdbcType=\"VARCHAR\"/>"));
		assertEquals("\t\tINSERT INTO T_BS_ASSISTANCE (FID, FNUMBER, FNAME, FTYPENUMBER, FREMARK)\n"
				+ "\t\tVALUES (#id#, #number#, #name#, #typeNumber#, #remark#)", sql(sqls.get("insert")));
		// The Assistance map also holds statements for AssistanceType, named with a Type suffix
		// and aimed at T_BS_ASSISTTYPE.
		assertEquals("\t\tUPDATE T_BS_ASSISTTYPE\n\t\tSET FNAME = #name#\n\t\tWHERE FNUMBER = #number#", sql(sqls.get("updateType")));

		StringWriter writer = new StringWriter();
		document[0].output(writer);
		File file = document[0].write(tmp.getRoot(), "Assistance.xml");
		assertEquals(text, writer.toString());
		assertEquals(text, FileUtils.readFileToString(file, "UTF-8"));
	}

	/**
	 * findByNumber starts from WHERE 1 = 0 and ORs one FNUMBER test per element of numberSet, so
	 * an empty set selects nothing, and {"01", "02"} reads 1 = 0 OR FNUMBER = ? OR FNUMBER = ?.
	 */
	@Test
	public void statementIdsAndFindByOfUniqueAndForeignKeyFields() {
		Map<String, IbatisConfigSql> sqls = generate(Assistance.class, new IbatisConfigDocument[1]);
		// Sorted so the comparison does not depend on HashMap order.
		List<String> ids = new ArrayList<String>(sqls.keySet());
		Collections.sort(ids);
		// 22 ids: the Assistance and Type statements plus the By statements derived from the
		// unique field number and the foreign key typeNumber.
		assertEquals(Arrays.asList("delete", "deleteById", "deleteByNumber", "deleteByTypeNumber", "deleteType", "deleteTypeByNumber",
				"find", "findAll", "findAllType", "findById", "findByNumber", "findCountByTypeNumber", "findExistById",
				"findExistByNumber", "findListByTypeNumber", "findType", "findTypeByNumber", "findTypeExistByNumber",
				"insert", "insertType", "update", "updateType"), ids);

		// unique field: find by a set of numbers
		assertEquals("\t\tSELECT FID, FNUMBER, FNAME, FTYPENUMBER, FREMARK\n\t\tFROM T_BS_ASSISTANCE A\n\t\tWHERE 1 = 0 \n"
				+ "\t\t<iterate prepend=\"OR\" property=\"numberSet\" conjunction=\"OR\">\n"
				+ "\t\t\tFNUMBER = #numberSet[]#\n\t\t</iterate>\n\t\t", sql(sqls.get("findByNumber")));
		// foreign key field: list and count by it
		assertTrue(sql(sqls.get("findListByTypeNumber")).endsWith("\n\t\tWHERE FTYPENUMBER = #typeNumber#"));
		assertEquals("\t\tSELECT COUNT(*)\n\t\tFROM T_BS_ASSISTANCE A\n\t\tWHERE FTYPENUMBER = #typeNumber#", sql(sqls.get("findCountByTypeNumber")));
	}

	@Test
	public void annotatedMethods() {
		Map<String, IbatisConfigSql> sqls = generate(Item.class, new IbatisConfigDocument[1]);

		assertEquals("WHERE name LIKE #name# ORDER BY id", sqls.get("findByName").getComment());
		assertEquals("\t\tSELECT FID, FCODE, FNAME\n\t\tFROM T_ITEM A\n\t\tWHERE FNAME LIKE #name# ORDER BY FID", sql(sqls.get("findByName")));
		assertEquals("WHERE name = #name#", sqls.get("countByName").getComment());
		assertEquals("\t\tSELECT COUNT(*)\n\t\tFROM T_ITEM A\n\t\tWHERE FNAME = #name#", sql(sqls.get("countByName")));
		assertEquals("\t\tDELETE FROM T_ITEM\n\t\tWHERE FNAME = #name#", sql(sqls.get("deleteByName")));
		assertEquals("\t\tUPDATE T_ITEM\n\t\tSET FNAME = #name#\n\t\tWHERE FID = #id#", sql(sqls.get("rename")));

		// a unique field other than number is seen (RUNTIME retention)
		assertTrue(sqls.containsKey("findByCode"));
		assertTrue(sqls.containsKey("deleteByCode"));
	}

	@Test
	public void sqlMapIsXmlAndItsQueriesRunThroughIbatisOnH2() throws Exception {
		IbatisConfigDocument[] document = new IbatisConfigDocument[1];
		Map<String, IbatisConfigSql> sqls = generate(Item.class, document);
		String text = document[0].toString();

		// <> is escaped: the sqlmap is well-formed XML and gives the SQL back
		assertEquals("\t\tSELECT COUNT(*)\n\t\tFROM T_ITEM A\n\t\tWHERE FNAME &lt;> #name#", sql(sqls.get("countOtherNames")));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keeps the parser from loading an external DTD the document may declare, so parsing needs
		// no DTD file or network.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document xml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
		Map<String, String> statements = new HashMap<String, String>();
		NodeList selects = xml.getElementsByTagName("select");
		for (int i = 0; i < selects.getLength(); i++) {
			Element select = (Element) selects.item(i);
			// getTextContent gives &lt;> back as <, which is why the parsed text shows FNAME <>
			// #name#; each value is the resultClass, a colon and the trimmed SQL.
			statements.put(select.getAttribute("id"), select.getAttribute("resultClass") + ":" + select.getTextContent().trim());
		}
		assertEquals("int:SELECT COUNT(*)\n\t\tFROM T_ITEM A\n\t\tWHERE FNAME <> #name#",
				statements.get("countOtherNames").replace(IOUtils.LINE_SEPARATOR, "\n"));
		assertEquals("boolean:SELECT 1\n\t\tFROM T_ITEM A\n\t\tWHERE (FNAME <> #name#) AND FCODE = #code# LIMIT 1",
				statements.get("hasOtherName").replace(IOUtils.LINE_SEPARATOR, "\n"));
		assertEquals(JSONObject.class.getName() + ":SELECT FCODE AS \"code\", FNAME AS \"name\"\n\t\tFROM T_ITEM A\n"
				+ "\t\tWHERE FNAME <> #name# ORDER BY FCODE", statements.get("codesAndNames").replace(IOUtils.LINE_SEPARATOR, "\n"));

		// the table on H2, the sqlmap through iBatis
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after the connection below is closed, so
		// iBatis later finds the table through the same data source.
		dataSource.setURL("jdbc:h2:mem:sqlmap;DB_CLOSE_DELAY=-1");
		Connection conn = dataSource.getConnection();
		try {
			DDLGenerator ddl = SQLProvider.getProvider(DbType.KSQL).createDDLGenerator(Item.class, "");
			ddl.generate();
			// The DDL holds CREATE TABLE and ALTER TABLE separated by ";"; the blank piece after
			// the last ";" is skipped.
			for (String sql : ddl.getSql().split(";")) {
				if (sql.trim().length() > 0) {
					conn.createStatement().execute(sql);
				}
			}
		} finally {
			conn.close();
		}
		XmlParserState state = new XmlParserState();
		// With namespaces on, statements are called by namespace and id, as in Item.insert.
		state.setUseStatementNamespaces(true);
		new SqlMapParser(state).parse(new StringReader(text));
		SqlMapClientTemplate ibatis = new SqlMapClientTemplate(dataSource, state.getConfig().getClient());
		for (int i = 1; i <= 3; i++) {
			// Rows 1 and 2 get the name same and row 3 gets other, so name = same counts 2, name
			// <> same counts 1 and name <> x counts all 3.
			ibatis.insert("Item.insert", params("id", i, "code", "c" + i, "name", i == 3 ? "other" : "same"));
		}

		// count and exist statements give their values, as findCountBy and findExistBy statements do
		assertEquals(Integer.valueOf(2), ibatis.queryForObject("Item.countByName", params("name", "same")));
		assertEquals(Integer.valueOf(1), ibatis.queryForObject("Item.countOtherNames", params("name", "same")));
		assertEquals(Integer.valueOf(3), ibatis.queryForObject("Item.countOtherNames", params("name", "x")));
		assertEquals(Boolean.TRUE, ibatis.queryForObject("Item.findExistByCode", params("code", "c1")));
		assertEquals(Boolean.TRUE, ibatis.queryForObject("Item.hasOtherName", params("code", "c1", "name", "other")));
		// No row has code c3 with a name other than other, so the exist query matches nothing and
		// returns null.
		assertNull(ibatis.queryForObject("Item.hasOtherName", params("code", "c3", "name", "other")));

		// the data query gives its rows, keyed by the select items
		List<?> rows = ibatis.queryForList("Item.codesAndNames", params("name", "other"));
		// name <> other keeps rows 1 and 2, ordered by FCODE as c1 then c2.
		assertEquals(2, rows.size());
		assertEquals(JSONObject.class, rows.get(0).getClass());
		assertEquals("c1", ((JSONObject) rows.get(0)).get("code"));
		assertEquals("same", ((JSONObject) rows.get(0)).get("name"));
		assertEquals("c2", ((JSONObject) rows.get(1)).get("code"));
	}

	/**
	 * In these expectations the aliases A, B and C follow the order in which tables are reached;
	 * foreign-key links and the many-to-many target use INNER JOIN, while the extension,
	 * assistance and relation tables use LEFT JOIN.
	 */
	@Test
	public void pathsJoinTheirTables() {
		// an aggregate in WHERE over a foreign key path: a sub-select on the referenced entity
		assertEquals("SELECT FID, FNUMBER, FNAME, FTYPENUMBER, FREMARK\nFROM T_BS_ASSISTANCE A\n"
				+ "WHERE (\n\tSELECT max(B.FNAME)\n\tFROM T_BS_ASSISTTYPE B\n\tWHERE B.FNUMBER = A.FTYPENUMBER\n\t) = 'x'",
				convert(Assistance.class, "WHERE max(typeNumber.name) = 'x'"));

		// a field of the entity's own extension: the extension table is joined
		assertEquals("SELECT A.FID, A.FNUMBER, A.FNAME, A.FTYPENUMBER, A.FREMARK\nFROM T_BS_ASSISTANCE A\n"
				+ "\tLEFT JOIN $EXT_TAB_com_kingdee_youshang_basedata_assistance_template_Assistance$ B"
				+ " ON A.FID = B.$EXT_COL_com_kingdee_youshang_basedata_assistance_template_Assistance_id$\n"
				+ "WHERE B.$EXT_COL_com_kingdee_youshang_basedata_assistance_template_Assistance_color$ = 'x'",
				convert(Assistance.class, "WHERE extension.color = 'x'"));

		// a function over a mapped field reads the mapping, as the field alone does
		assertEquals("SELECT UPPER(B.FNAME), B.FNAME\nFROM T_ENTRY A\n\tINNER JOIN T_BS_ASSISTTYPE B ON A.FTYPENUMBER = B.FNUMBER",
				convert(Entry.class, "SELECT upper(typeName), typeName"));

		// an assistance field of a referenced entity
		assertEquals("SELECT C.FNAME\nFROM T_ENTRY A\n\tINNER JOIN T_PART B ON A.FPART = B.FID\n"
				+ "\tLEFT JOIN T_BS_ASSISTANCE C ON B.FUNIT = C.FID AND C.FTYPENUMBER = 'unit'",
				convert(Entry.class, "SELECT part.unit.name"));

		// many-to-many with both relation fields named: the target joins on the target's relation field
		assertEquals("SELECT C.FNAME\nFROM T_ROLE A\n\tLEFT JOIN T_ROLE_PERM B ON A.FID = B.FROLE\n\tINNER JOIN T_PERM C ON B.FPERM = C.FID",
				convert(Role.class, "SELECT perms.name"));
	}

	private static String convert(Class<?> entity, String oql) {
		// Converts as an ObjectQuery with the KSQL provider and normalises line separators.
		return OQLUtils.convert(entity, oql, StatementType.ObjectQuery, SQLProvider.getProvider(DbType.KSQL), "").replace(IOUtils.LINE_SEPARATOR, "\n");
	}

	/**
	 * Reads alternating keys and values; keys must be Strings, an odd count throws
	 * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	private static Map<String, Object> params(Object... keysAndValues) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}
}
