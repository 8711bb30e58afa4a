/*
 * Runs an iBatis mapped statement's SQL directly over JDBC. It builds a statement scope, resolves
 * the SQL text and parameter values from the parameter object, executes a prepared query on a new
 * connection, and passes the raw ResultSet to a caller-supplied handler, bypassing iBatis result
 * mapping.
 */
package com.dornemex.youshang.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

import com.dornemex.youshang.jdbc.JdbcUtils;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.SessionScope;
import com.ibatis.sqlmap.engine.scope.StatementScope;

/**
 * 绕过iBatis的结果映射，执行映射语句的SQL，由调用者处理ResultSet
 */
public class IbatisUtils {

	/**
	 * Callback that reads the rows. The result set is closed as soon as it returns, so it must not
	 * be kept for later use.
	 */
	public static interface ResultSetHandler {
		void handleResultSet(ResultSet rs) throws SQLException;
	}

	public static void executeQuery(MappedStatement statement, DataSource dataSource,
			Map<String, Object> parameterObject, ResultSetHandler handler) throws SQLException {
		StatementScope statementScope = new StatementScope(new SessionScope());
		// The fresh scope is initialised by the statement before the SQL and parameter map are
		// resolved from it.
		statement.initRequest(statementScope);

		Sql sql = statement.getSql();
		// Both the parameter map and the SQL text are computed from parameterObject for this call,
		// before any connection is opened.
		ParameterMap parameterMap = sql.getParameterMap(statementScope, parameterObject);
		statementScope.setParameterMap(parameterMap);
		Object[] parameters = parameterMap.getParameterObjectValues(statementScope, parameterObject);
		String sqlString = sql.getSql(statementScope, parameterObject);

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = dataSource.getConnection();
			stmt = conn.prepareStatement(sqlString);
			// Binds the values computed above into the prepared statement through the same
			// parameter map stored in the scope.
			parameterMap.setParameters(statementScope, stmt, parameters);
			rs = stmt.executeQuery();
			handler.handleResultSet(rs);
		} finally {
			// Nested finally: statement, connection and scope cleanup still run if closing the
			// result set throws, and that exception then propagates.
			try {
				if (rs != null) {
					rs.close();
				}
			} finally {
				JdbcUtils.close(stmt);
				JdbcUtils.close(conn);
				sql.cleanup(statementScope);
			}
		}
	}
}
