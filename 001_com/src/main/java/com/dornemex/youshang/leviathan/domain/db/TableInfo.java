/*
 * Table metadata whose natural order is by name ignoring case, with a null name sorting before any
 * non-null name.
 */
package com.dornemex.youshang.leviathan.domain.db;

public class TableInfo extends DbObject implements Comparable<DbObject> {

    public int compareTo(DbObject o) {
        if (name == null) {
            if (o.name == null) {
                return 0;
            }
            return -1;
        } else {
            return name.compareToIgnoreCase(o.name);
        }
    }
}
