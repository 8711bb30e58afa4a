/*
 * Runs LeviathanRuntime end to end against an in-memory database. createTables builds the
 * Assistance and Unit tables once for the class, addNew inserts JSON objects, and an EntitySpace
 * answers OQL queries with JSONObject and JSONArray results. The runtime and its data source are
 * static and shared by all test methods. The two methods that insert write to different tables, so
 * their row counts do not depend on run order.
 */
package com.dornemex.youshang.leviathan.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dornemex.youshang.json.JSONArray;
import com.dornemex.youshang.json.JSONObject;
import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

import metadata.com.kingdee.youshang.basedata.assistance.template.Assistance;
import metadata.com.kingdee.youshang.basedata.unit.Unit;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LeviathanRuntime on the H2 in-memory database of src/test/resources/spring-context-env.xml.
 */
public class LeviathanRuntimeTest {

	private static final LeviathanRuntime runtime = LeviathanRuntime.getRuntime();

	/**
	 * Direct JDBC queries through this same data source see the rows addNew writes.
	 */
	private static final DataSource dataSource = runtime.getDataSource();

	/**
	 * Tables from the KSQL DDL; the KSQL DDL has no FDBID column, which the INSERT writes, so it is added here.
	 */
	@BeforeClass
	public static void createTables() throws Exception {
		Connection conn = dataSource.getConnection();
		try {
			for (Class<?> entity : new Class<?>[] { Assistance.class, Unit.class }) {
				DDLGenerator ddl = SQLProvider.getProvider(DbType.KSQL).createDDLGenerator(entity, "");
				ddl.generate();
				// The DDL text may hold several statements separated by ;, and each JDBC execute
				// runs one; blank pieces, such as the text after the last ;, are skipped.
				for (String sql : ddl.getSql().split(";")) {
					if (sql.trim().length() > 0) {
						conn.createStatement().execute(sql);
					}
				}
				conn.createStatement().execute("ALTER TABLE " + ddl.getTableName() + " ADD FDBID INTEGER");
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Five keys, one per Assistance column; every object shares typeNumber T1, which the DISTINCT
	 * and many-value checks below rely on.
	 */
	private static JSONObject assistance(long id, String number, String name) {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("number", number);
		json.put("name", name);
		json.put("typeNumber", "T1");
		json.put("remark", "");
		return json;
	}

	@Test
	public void addNewFindAndFindList() throws Exception {
		runtime.addNew(Assistance.class, assistance(1, "A1", "one"), assistance(2, "A2", "two"));
		LeviathanRuntime.EntitySpace space = runtime.getEntitySpace(Assistance.class);

		JSONObject found = space.find(dataSource, "WHERE number = 'A2'", new HashMap<String, Object>());
		assertEquals(5, found.size());
		// find returns all five fields, with id read back as a Long.
		assertEquals(2L, found.get("id"));
		assertEquals("two", found.get("name"));
		assertEquals("T1", found.get("typeNumber"));

		// The select list limits each object to its two keys; DESC with LIMIT 1 keeps only A2.
		JSONArray list = space.findList(dataSource, "SELECT number, name ORDER BY number DESC LIMIT 1",
				new HashMap<String, Object>());
		assertEquals(1, list.size());
		assertEquals("A2", list.getJSONObject(0).get("number"));
		assertEquals(2, list.getJSONObject(0).size());
		// LIMIT 0, 1 means offset 0 and count 1, so ascending order gives A1.
		assertEquals("A1", space.findList(dataSource, "ORDER BY number LIMIT 0, 1", new HashMap<String, Object>())
				.getJSONObject(0).get("number"));

		Connection conn = dataSource.getConnection();
		try {
			// addNew fills the FDBID column itself, and the first distinct value read back is 1.
			ResultSet rs = conn.createStatement().executeQuery("SELECT DISTINCT FDBID FROM T_BS_ASSISTANCE");
			rs.next();
			assertEquals(1, rs.getInt(1));
		} finally {
			conn.close();
		}

		// IN does not take the OR after it: (number = 'A1' AND typeNumber IN ('T1')) OR name = 'two'
		assertEquals(2, space.findList(dataSource, "WHERE number = 'A1' AND typeNumber IN ('T1') OR name = 'two'",
				new HashMap<String, Object>()).size());

		// plans are cached by the printed OQL: DISTINCT must be part of it
		assertEquals(1, space.findList(dataSource, "SELECT DISTINCT typeNumber WHERE id > 0", new HashMap<String, Object>()).size());
		// Both rows have typeNumber T1, so DISTINCT yields one row and the plain select two; a
		// cache key without DISTINCT would reuse the first plan and return 1 here.
		assertEquals(2, space.findList(dataSource, "SELECT typeNumber WHERE id > 0", new HashMap<String, Object>()).size());

		// The two-argument find returns null when no row matches, and throws
		// LeviathanRuntimeException with the message many value when more than one does.
		assertNull(space.find(dataSource, "WHERE number = 'A9'"));
		try {
			space.find(dataSource, "WHERE typeNumber = 'T1'");
			fail();
		} catch (LeviathanRuntimeException e) {
			assertEquals("many value", e.getMessage());
		}
	}

	@Test
	public void insertSqlIsTheAddNewOne() {
		// Column order is FDBID, then the entity's fields; Assistance's six columns wrap after the
		// fifth onto a tab-indented line, while Unit's four fit on one.
		assertEquals("INSERT INTO T_BS_ASSISTANCE (FDBID, FID, FNUMBER, FNAME, FTYPENUMBER\n"
				+ "\t, FREMARK)\nVALUES (#dbid#, #id#, #number#, #name#, #typeNumber#\n\t, #remark#)",
				runtime.getInsertSql(Assistance.class).replace(IOUtils.LINE_SEPARATOR, "\n"));
		assertEquals("INSERT INTO T_BS_UNIT (FDBID, FID, FNUMBER, FNAME)\nVALUES (#dbid#, #id#, #number#, #name#)",
				runtime.getInsertSql(Unit.class).replace(IOUtils.LINE_SEPARATOR, "\n"));
	}

	@Test
	public void initData() {
		// getInitData supplies two Unit objects with 32-character ids; ordered by number they read
		// back as piece then box, with the ids unchanged.
		List<JSONObject> objects = MetadataUtils.getInitData(Unit.class);
		assertEquals(2, objects.size());
		assertEquals(32, objects.get(0).getString("id").length());
		runtime.addNew(Unit.class, objects);

		JSONArray list = runtime.getEntitySpace(Unit.class).findList(dataSource, "ORDER BY number",
				new HashMap<String, Object>());
		assertEquals(2, list.size());
		assertEquals("piece", list.getJSONObject(0).get("name"));
		assertEquals("box", list.getJSONObject(1).get("name"));
		assertEquals(objects.get(1).get("id"), list.getJSONObject(1).get("id"));
	}
}
