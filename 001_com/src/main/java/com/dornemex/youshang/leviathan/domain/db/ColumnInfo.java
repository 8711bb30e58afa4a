/*
 * A database object that adds a data type string to the name, comment and attributes inherited
 * from DbObject.
 */
package com.dornemex.youshang.leviathan.domain.db;

public class ColumnInfo extends DbObject {
    private String dataType;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
