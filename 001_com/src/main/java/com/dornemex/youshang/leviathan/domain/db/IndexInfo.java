/*
 * Describes a database index: its table, uniqueness, type, and an ordered list of columns, each
 * with a sort direction. Name, comment and attributes come from DbObject. clone builds a new
 * instance by hand and clones each column, so changes to the copy's column list do not reach the
 * original. Attribute values are shared between original and copy, since only the map entries are
 * copied.
 */
package com.dornemex.youshang.leviathan.domain.db;

import java.util.ArrayList;
import java.util.List;

public class IndexInfo extends DbObject {

    @Override
    public String toString() {
        // For example, an index IDX_A on T_X prints as "IDX_A|T_X".
        return this.name + "|" + this.tableName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        IndexInfo copy = new IndexInfo();

        copy.name = this.name;
        copy.comment = this.comment;

        for (String key : this.attributes.keySet()) {
            copy.attributes.put(key, this.attributes.get(key));
        }

        copy.tableName = this.tableName;
        copy.unique = this.unique;
        copy.type = this.type;
        // Each column is cloned, so the two indexes hold separate Column objects.
        for (Column column : this.columns) {
            copy.columns.add((Column) column.clone());
        }

        return copy;
    }

    public static enum Type {
        Normal
    }

    public static enum Descend {
        Asc, Desc,
    }

    /**
     * One indexed column and its direction, which defaults to Asc. Two columns are equal only when
     * both name and direction match, and hashCode combines the same two fields, with a null name
     * hashing as 0.
     */
    public static class Column implements Cloneable {
        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (!(obj instanceof Column))
                return false;
            Column instance = (Column) obj;

            if (instance == this) {
                return true;
            }

            if (instance.getName().equals(this.name)
                    && this.descend.equals(instance.descend)) {
                return true;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return (name == null ? 0 : name.hashCode()) * 31 + descend.hashCode();
        }

        private String name;
        private Descend descend = Descend.Asc;

        public Column() {
        };

        public Column(String name, Descend descend) {
            this.name = name;
            this.descend = descend;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Descend getDescend() {
            return descend;
        }

        public void setDescend(Descend descend) {
            this.descend = descend;
        }

        public Object clone() throws CloneNotSupportedException {
            Column copy = new Column();

            copy.name = this.name;
            copy.descend = this.descend;

            return copy;
        }
    }

    /**
     * Final and returned directly by getColumns, so callers add or remove columns through that
     * list.
     */
    private final List<Column> columns = new ArrayList<Column>();
    private String tableName;
    private boolean unique = false;
    private Type type = Type.Normal;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }
}
