package com.dornemex.youshang.leviathan.codegen.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.youshang.leviathan.annotation.behavior.method.CountQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.DeleteMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.ObjectListQueryMethod;
import com.dornemex.youshang.leviathan.annotation.behavior.method.UpdateMethod;
import com.dornemex.youshang.leviathan.annotation.model.Entity;
import com.dornemex.youshang.leviathan.annotation.model.UniqueField;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigDocument;
import com.dornemex.youshang.leviathan.domain.ibatis.model.IbatisConfigSql;
import com.dornemex.youshang.leviathan.domain.sql.DbType;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IbatisConfigGeneratorTest {

	/** an entity with annotated query, delete and update methods; countByName's OQL is in Item.xml */
	@Entity
	public static class Item {
		long id;
		@UniqueField
		String code;
		String name;

		@ObjectListQueryMethod(oql = "WHERE name LIKE #name# ORDER BY id")
		public List<Item> findByName(String name) {
			return null;
		}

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
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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

	private static String sql(IbatisConfigSql sql) {
		return sql.getSql().replace(IOUtils.LINE_SEPARATOR, "\n");
	}

	@Test
	public void generateSqlMap() throws Exception {
		IbatisConfigDocument[] document = new IbatisConfigDocument[1];
		Map<String, IbatisConfigSql> sqls = generate(Assistance.class, document);

		String text = document[0].toString();
		assertTrue(text.contains("<sqlMap namespace=\"Assistance\">"));
		assertTrue(text.contains("<typeAlias alias=\"AssistanceType\" type=\"com.kingdee.youshang.basedata.assistance.template.AssistanceType\" />"));
		assertTrue(text.contains("<resultMap id=\"AssistanceResult\" class=\"Assistance\">"));
		assertTrue(text.contains("<result property=\"typeNumber\" column=\"FTYPENUMBER\" javaType=\"string\" jdbcType=\"VARCHAR\"/>"));
		assertEquals("\t\tINSERT INTO T_BS_ASSISTANCE (FID, FNUMBER, FNAME, FTYPENUMBER, FREMARK)\n"
				+ "\t\tVALUES (#id#, #number#, #name#, #typeNumber#, #remark#)", sql(sqls.get("insert")));
		assertEquals("\t\tUPDATE T_BS_ASSISTTYPE\n\t\tSET FNAME = #name#\n\t\tWHERE FNUMBER = #number#", sql(sqls.get("updateType")));

		StringWriter writer = new StringWriter();
		document[0].output(writer);
		File file = document[0].write(tmp.getRoot(), "Assistance.xml");
		assertEquals(text, writer.toString());
		assertEquals(text, FileUtils.readFileToString(file, "UTF-8"));
	}

	@Test
	public void statementIdsAndFindByOfUniqueAndForeignKeyFields() {
		Map<String, IbatisConfigSql> sqls = generate(Assistance.class, new IbatisConfigDocument[1]);
		List<String> ids = new ArrayList<String>(sqls.keySet());
		Collections.sort(ids);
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
}
