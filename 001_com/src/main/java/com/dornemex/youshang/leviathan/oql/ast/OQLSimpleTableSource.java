/*
 * Names a single table with an optional alias and prints it as a table reference.
 */
package com.dornemex.youshang.leviathan.oql.ast;

import org.apache.commons.lang.StringUtils;

public class OQLSimpleTableSource extends OQLTableSource {
    private String tableName;

    public OQLSimpleTableSource() {
    }

    public OQLSimpleTableSource(String tableName, String alias) {
        super(alias);
        this.tableName = tableName;
    }

    @Override
    public void output(StringBuffer buf) {
        buf.append(tableName);

        // Null, empty and whitespace-only aliases are all dropped, so ("users", "u") prints users
        // u while ("users", " ") prints just users.
        if (StringUtils.isNotBlank(alias)) {
            buf.append(" ");
            buf.append(alias);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
