/*
 * Closes JDBC statements and connections quietly: a null argument is ignored, and an SQLException
 * from close is logged as a warning rather than thrown, so these can sit in finally blocks without
 * hiding an earlier exception.
 */
package com.dornemex.youshang.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JdbcUtils {
	private static Log LOG = LogFactory.getLog(JdbcUtils.class);

	public static void close(Statement stmt) {
		if (stmt == null) {
			return;
		}
		try {
			stmt.close();
		} catch (SQLException e) {
			LOG.warn("close statement error", e);
		}
	}

	public static void close(Connection conn) {
		if (conn == null) {
			return;
		}
		try {
			conn.close();
		} catch (SQLException e) {
			LOG.warn("close connection error", e);
		}
	}
}
