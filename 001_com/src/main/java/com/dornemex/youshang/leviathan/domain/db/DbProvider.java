/*
 * Abstract base for database access. It can list tables, columns, constraints and indexes, export
 * DDL and data, create and drop tables, and copy rows into a table. Subclasses supply the metadata
 * queries, the export logic and the DataSource. The shared insertData builds one INSERT with
 * #NAME# placeholders from the column list, then reads a ResultSet row by row into parameter maps.
 * Each batch of maps goes to insertData_executeBatch, which opens and closes its own connection.
 * Behaviour is steered by the string option keys declared here, read from a caller-supplied map.
 */
package com.dornemex.youshang.leviathan.domain.db;

import com.dornemex.youshang.jdbc.JdbcUtils;
import com.dornemex.youshang.jdbc.PreparedStatementUtils;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DbProvider {
    /**
     * Used only for the debug message logged after each batch.
     */
    private static Log LOG = LogFactory.getLog(DbProvider.class);

    public final static String OPTION_DDL_DBID_IGNORE = "ddl.dbIdIgnore"; // 在目标表中，不出现FDBID列

    public final static String OPTION_DDL_DROP_EXITSTS_TABLE = "ddl.dropExitstsTables"; // 是否删除已经存在的表

    public final static String OPTION_DDL_CREATE_TABLE = "ddl.createTables";
    public final static String OPTION_DDL_CREATE_CONSTAINTS = "ddl.createConstraints";
    public final static String OPTION_DDL_CREATE_INDEXES = "ddl.createIndexes";
    public final static String OPTION_DDL_COMMENT = "ddl.comment";


    public final static String OPTION_DATA_INSERT = "data.insert";         // 插入数据

    /**
     * insertData reads this with a default of true. FDBID is therefore skipped unless the option
     * holds Boolean.FALSE.
     */
    public final static String OPTION_DATA_DBID_IGNORE = "data.dbIdIgnore"; // 跳过FDBID的数据输出
    public final static String OPTION_DATA_DBID_GROUP = "data.dbIdGroup";   // 只有对应FDBID的数据才被选取出来

    public final static String OPTION_TARGET_DBTYPE = "target.dbType"; // 目标表的数据库类型

    /**
     * Always compared ignoring case.
     */
    public final static String COLUMN_DBID = "FDBID";

    public abstract List<TableInfo> listTables(String... tables)
            throws SQLException;

    public abstract List<ColumnInfo> listColumns(String... tables)
            throws SQLException;

    public abstract List<ConstaintInfo> listConstaints(String... tables)
            throws SQLException;

    public abstract List<IndexInfo> listIndexes(String... tables)
            throws SQLException;

    public abstract void setDataSource(DataSource dataSource);

    public abstract void exportDDL(TableInfo table, Writer out,
            Map<String, Object> options) throws SQLException, IOException;

    public abstract int exportData(TableInfo table, Writer out,
            Map<String, Object> options) throws SQLException, IOException;

    public abstract void createTable(TableInfo table, List<ColumnInfo> columns,
            List<ConstaintInfo> constaints, List<IndexInfo> indexes,
            Map<String, Object> options) throws SQLException;

    /**
     * Returns the number of rows read from data. By the time it returns, all of them have been
     * handed to insertData_executeBatch. The options map must not be null, because it is read for
     * every column.
     */
    public long insertData(TableInfo tableInfo, List<ColumnInfo> columns,
            ResultSet data, Map<String, Object> options) throws SQLException {
        int rowCount = 0;

        String sql = "/*dialect*/INSERT INTO " + tableInfo.getName() + " (";
        int i = 0;
        // For these two tables, three extra columns come first. Adding 3 to i makes the next real
        // column get a leading comma. The i != 0 test here is never true because i is still 0.
        if (tableInfo.getName().equalsIgnoreCase("T_BS_COLUMNS")
                || tableInfo.getName().equalsIgnoreCase("T_BS_BILLTYPE")) {
            if (i != 0) {
                sql += ", ";
            }
            sql += "TENANTID,ISOLATIONID,MTDBPK";
            i = i + 3;
        }
        // The FDBID skip rule is repeated identically in the column list, the values list and the
        // parameter loop. If it differed, the column and placeholder counts would no longer match.
        for (ColumnInfo column : columns) {
            if (isTrue(options.get(OPTION_DATA_DBID_IGNORE), true)
                    && column.getName().equalsIgnoreCase(COLUMN_DBID)) {
                continue;
            }
            if (i != 0) {
                sql += ", ";
            }
            sql += column.getName();
            i++;
        }
        sql += ") VALUES (";

        // Reset so the values list applies its own comma logic from the start.
        i = 0;
        if (tableInfo.getName().equalsIgnoreCase("T_BS_COLUMNS")
                || tableInfo.getName().equalsIgnoreCase("T_BS_BILLTYPE")) {
            if (i != 0) {
                sql += ", ";
            }
            sql += "#TENANTID#,#ISOLATIONID#,#MTDBPK#";
            i = i + 3;
        }
        for (ColumnInfo column : columns) {
            if (isTrue(options.get(OPTION_DATA_DBID_IGNORE), true)
                    && column.getName().equalsIgnoreCase(COLUMN_DBID)) {
                continue;
            }

            if (i != 0) {
                sql += ", ";
            }
            // For example, a CLOB column NOTE gives #NOTE:CLOB# and a column ID gives #ID#. The
            // four text-like type names are matched ignoring case.
            sql += "#";
            sql += column.getName();
            if (column.getDataType().equalsIgnoreCase("CLOB")
                    || column
                            .getDataType().equalsIgnoreCase("MEDIUMTEXT")
                    || column
                            .getDataType().equalsIgnoreCase("text")
                    || column
                            .getDataType().equalsIgnoreCase("longtext")) {
                sql += ":CLOB";
            }
            sql += "#";
            i++;
        }
        sql += ")";

        List<Map<String, Object>> parametersList = new ArrayList<Map<String, Object>>();

        while (data.next()) {
            Map<String, Object> parameters = new HashMap<String, Object>();

            if (tableInfo.getName().equalsIgnoreCase("T_BS_COLUMNS")
                    || tableInfo.getName().equalsIgnoreCase("T_BS_BILLTYPE")) {
                // Fixed values fill the extra columns of the two special tables for every row.
                parameters.put("TENANTID", "DemoTenant");
                parameters.put("ISOLATIONID", "1");
                parameters.put("MTDBPK", 1);
            }

            for (ColumnInfo column : columns) {
                if (isTrue(options.get(OPTION_DATA_DBID_IGNORE), true)
                        && column.getName().equalsIgnoreCase(COLUMN_DBID)) {
                    continue;
                }

                Object value = insertData_getValue(data, column);
                parameters.put(column.getName(), value);

                // When FDBID is not skipped, its value also replaces ISOLATIONID in the map, for
                // any table.
                if (column.getName().equalsIgnoreCase("fdbid")) {
                    parameters.put("ISOLATIONID", value);
                }
            }

            rowCount++;
            
            parametersList.add(parameters);

            // Rows are sent in batches of 1000, except for t_corporation, which sends one row per
            // batch. For example, 2500 rows go out as 1000 and 1000 here, then the last 500 after
            // the loop.
            int batchSize = 1000;
            if (tableInfo.getName().equalsIgnoreCase("t_corporation")) {
                batchSize = 1;
            }
            if (parametersList.size() >= batchSize) {
                insertData_executeBatch(sql, parametersList, rowCount);
                parametersList.clear();
            }
        }

        // Flushes the rows left over after the last full batch.
        if (parametersList.size() > 0) {
            insertData_executeBatch(sql, parametersList, rowCount);
            parametersList.clear();
        }

        return rowCount;
    }

    /**
     * Each call gets a new connection and closes the statement, then the connection, even on
     * failure. A SQLException is printed along with its next chained exception and then rethrown.
     * This aborts insertData, but earlier batches have already been sent. rowCount is the running
     * total and is used only in the log message.
     */
    private void insertData_executeBatch(String sql,
            List<Map<String, Object>> parametersList, long rowCount)
            throws SQLException {
        // 执行插入
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = this.getDataSource().getConnection();
            stmt = PreparedStatementUtils.executeBatch(conn, sql,
                    parametersList);
        } catch (SQLException e) {
            e.printStackTrace();
            if (e.getNextException() != null) {
                e.getNextException().printStackTrace();
            }
            throw e;
        } finally {
            JdbcUtils.close(stmt);
            JdbcUtils.close(conn);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("插入数据" + parametersList.size() + "行, 累计 " + rowCount + "行");
        }
    }

    /**
     * Hook for subclasses to convert a column's value. By default it reads the value by column
     * name.
     */
    protected Object insertData_getValue(ResultSet data, ColumnInfo column)
            throws SQLException {
        return data.getObject(column.getName());
    }

    /**
     * The listing may return other names, so a match is confirmed by comparing names ignoring
     * case.
     */
    public boolean exists(TableInfo table) throws SQLException {
        List<TableInfo> tableList = this.listTables(table.getName());
        for (TableInfo item : tableList) {
            if (item.getName().equalsIgnoreCase(table.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * SQL errors propagate to the caller. The statement and connection are closed in either case.
     */
    public void dropTable(TableInfo table) throws SQLException {
        String sql = "DROP TABLE " + table.getName();

        Connection conn = null;
        Statement stmt = null;
        try {
            conn = this.getDataSource().getConnection();

            stmt = conn.createStatement();
            stmt.execute(sql);

        } finally {
            JdbcUtils.close(stmt);
            JdbcUtils.close(conn);
        }
    }

    public abstract DataSource getDataSource();

    /**
     * Only a Boolean counts. A null value gives defaultValue, and anything else, such as the
     * String "true", gives false.
     */
    public static boolean isTrue(Object value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        return false;
    }

    /**
     * A null map, or a missing key, means FDBID is kept. This default is the opposite of
     * OPTION_DATA_DBID_IGNORE in insertData.
     */
    public static boolean isDbIdIgnore(Map<String, Object> options) {
        if (options == null) {
            return false;
        }

        return isTrue(options.get(OPTION_DDL_DBID_IGNORE), false);
    }

    /**
     * Requires a non-null, modifiable map. The value is stored as a Boolean, which is the type
     * isTrue accepts.
     */
    public static void setDbIdIgnore(Map<String, Object> options, boolean value) {
        options.put(OPTION_DDL_DBID_IGNORE, value);
    }

}
