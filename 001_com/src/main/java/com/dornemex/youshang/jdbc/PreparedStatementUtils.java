/*
 * Turns SQL written with #NAME# and #NAME:CLOB# markers into a JDBC batch: markers become ? in
 * order, every row map is bound by marker name, and the batch runs once. The caller gets the
 * statement back open; on SQLException it is closed before the exception is rethrown.
 */
package com.dornemex.youshang.jdbc;

import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreparedStatementUtils {
	private final static Pattern PARAMETER_PATTERN = Pattern.compile("#(\\w+)(:CLOB)?#");

	/**
	 * 把 #NAME# 和 #NAME:CLOB# 换成 ?，按名字绑定每一行的值，作为一个批次执行
	 * 
	 * @return 执行过的语句，由调用者关闭
	 */
	public static PreparedStatement executeBatch(Connection conn, String sql, List<Map<String, Object>> rows)
			throws SQLException {
		// Entry i of names and clobs describes parameter i + 1, so "VALUES (#id#, #note:CLOB#)"
		// gives [id, note], [false, true] and "VALUES (?, ?)".
		List<String> names = new ArrayList<String>();
		List<Boolean> clobs = new ArrayList<Boolean>();

		StringBuffer buf = new StringBuffer();
		Matcher matcher = PARAMETER_PATTERN.matcher(sql);
		while (matcher.find()) {
			names.add(matcher.group(1));
			clobs.add(matcher.group(2) != null);
			matcher.appendReplacement(buf, "?");
		}
		matcher.appendTail(buf);

		PreparedStatement stmt = conn.prepareStatement(buf.toString());
		try {
			for (Map<String, Object> row : rows) {
				for (int i = 0; i < names.size(); ++i) {
					Object value = row.get(names.get(i));
					// A key missing from the row is also bound as null, typed CLOB or VARCHAR by
					// its marker.
					if (value == null) {
						stmt.setNull(i + 1, clobs.get(i) ? Types.CLOB : Types.VARCHAR);
					} else if (clobs.get(i)) {
						String text = value instanceof Clob ? ((Clob) value).getSubString(1, (int) ((Clob) value).length())
								: value.toString();
						stmt.setCharacterStream(i + 1, new StringReader(text), text.length());
					} else {
						stmt.setObject(i + 1, value);
					}
				}
				stmt.addBatch();
			}
			stmt.executeBatch();
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return stmt;
	}
}
