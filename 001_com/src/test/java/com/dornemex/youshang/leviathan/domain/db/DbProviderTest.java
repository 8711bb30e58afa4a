/*
 * Tests the data copy, existence check and drop that DbProvider offers, on an in-memory H2
 * database. H2Provider supplies the data source and lists tables from JDBC metadata, while its
 * other methods throw, so the test passes only if insertData, exists and dropTable need none of
 * them. The test copies two rows from T_SRC into T_DEST through insertData, checks them, and then
 * drops T_DEST.
 */
package com.dornemex.youshang.leviathan.domain.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class DbProviderTest {

	/** the caller's subclass for its database: here an in-memory H2 */
	static class H2Provider extends DbProvider {
		private DataSource dataSource;

		/**
		 * With no names every table is listed; otherwise a name must match exactly, case included,
		 * so H2's upper-case names need upper-case arguments.
		 */
		public List<TableInfo> listTables(String... tables) throws SQLException {
			List<TableInfo> list = new ArrayList<TableInfo>();
			Connection conn = dataSource.getConnection();
			try {
				ResultSet rs = conn.getMetaData().getTables(null, null, "%", new String[] { "TABLE" });
				while (rs.next()) {
					String name = rs.getString("TABLE_NAME");
					if (tables.length == 0 || Arrays.asList(tables).contains(name)) {
						TableInfo table = new TableInfo();
						table.setName(name);
						list.add(table);
					}
				}
			} finally {
				conn.close();
			}
			return list;
		}

		public List<ColumnInfo> listColumns(String... tables) {
			throw new UnsupportedOperationException();
		}

		public List<ConstaintInfo> listConstaints(String... tables) {
			throw new UnsupportedOperationException();
		}

		public List<IndexInfo> listIndexes(String... tables) {
			throw new UnsupportedOperationException();
		}

		public void setDataSource(DataSource dataSource) {
			this.dataSource = dataSource;
		}

		public DataSource getDataSource() {
			return dataSource;
		}

		public void exportDDL(TableInfo table, Writer out, Map<String, Object> options) {
			throw new UnsupportedOperationException();
		}

		public int exportData(TableInfo table, Writer out, Map<String, Object> options) {
			throw new UnsupportedOperationException();
		}

		public void createTable(TableInfo table, List<ColumnInfo> columns, List<ConstaintInfo> constaints,
				List<IndexInfo> indexes, Map<String, Object> options) {
			throw new UnsupportedOperationException();
		}
	}

	private static ColumnInfo column(String name, String dataType) {
		ColumnInfo column = new ColumnInfo();
		column.setName(name);
		column.setDataType(dataType);
		return column;
	}

	@Test
	public void insertDataExistsAndDropTable() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the connections the
		// provider opens and closes.
		dataSource.setURL("jdbc:h2:mem:dbprovider;DB_CLOSE_DELAY=-1");
		H2Provider provider = new H2Provider();
		provider.setDataSource(dataSource);

		Connection conn = dataSource.getConnection();
		Statement stmt = conn.createStatement();
		stmt.execute("CREATE TABLE T_SRC (FID VARCHAR(20), FNAME VARCHAR(50), FNOTE CLOB, FDBID INT)");
		stmt.execute("INSERT INTO T_SRC VALUES ('1', 'one', 'first note', 7), ('2', 'two', NULL, 7)");
		stmt.execute("CREATE TABLE T_DEST (FID VARCHAR(20), FNAME VARCHAR(50), FNOTE CLOB, FDBID INT)");

		TableInfo dest = new TableInfo();
		dest.setName("T_DEST");
		List<ColumnInfo> columns = Arrays.asList(column("FID", "VARCHAR"), column("FNAME", "VARCHAR"),
				column("FNOTE", "CLOB"), column("FDBID", "INT"));
		// data comes from the same Statement as the later query, so insertData must finish reading
		// it first, since running another query on that Statement closes this ResultSet.
		ResultSet data = stmt.executeQuery("SELECT * FROM T_SRC ORDER BY FID");
		// insertData returns the row count, 2; although the source holds 7 in FDBID, the checks
		// below expect FDBID to be null in T_DEST, and the CLOB note and its NULL to arrive
		// unchanged.
		assertEquals(2, provider.insertData(dest, columns, data, new HashMap<String, Object>()));

		ResultSet rs = stmt.executeQuery("SELECT FID, FNAME, FNOTE, FDBID FROM T_DEST ORDER BY FID");
		assertTrue(rs.next());
		assertEquals("one", rs.getString(2));
		assertEquals("first note", rs.getString(3));
		assertEquals(null, rs.getObject(4));
		assertTrue(rs.next());
		assertEquals("two", rs.getString(2));
		assertEquals(null, rs.getString(3));
		assertFalse(rs.next());

		assertTrue(provider.exists(dest));
		provider.dropTable(dest);
		assertFalse(provider.exists(dest));
		conn.close();
	}
}
