/*
 * Writes DB2 DDL for an entity class. It emits a CREATE TABLE whose first column is always FDBID
 * INTEGER NOT NULL, followed by one column per simple field. It then adds an ALTER TABLE for the
 * primary key when the entity reports key columns. Column types come from getColumnDataType, which
 * prefers an explicit Column dataType and otherwise maps the Java field type, choosing string
 * widths by field name. The table name is stored during generation and returned by getTableName
 * afterwards.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.db2;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.annotation.model.Column;
import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

class DB2DDLGenerator extends DDLGenerator {

    /**
     * Set by generateInternal; null until generation has run.
     */
    private String tableName;

    public DB2DDLGenerator(Class<?> entity, String indent){
        super(DB2Provider.getInstance(), entity, indent);
    }

    @Override
    public void generateInternal() {
        print(indent);
        print("CREATE TABLE ");
        print(tableName = MetadataUtils.getTableName(entity));
        println();
        print("(");
        println();

        List<Field> fields = MetadataUtils.getSimpleFields(entity);

        // FDBID is not part of the field list, so it carries its own trailing comma before the
        // field loop begins.
        print("\tFDBID INTEGER NOT NULL,");
        println();

        // Separators are written only before fields after the first, so no comma follows the last
        // column before the closing parenthesis.
        for (int i = 0; i < fields.size(); ++i) {
            if (i != 0) {
                print(", ");
                println();
            }

            Field field = fields.get(i);
            print("\t");
            print(MetadataUtils.getColumnName(field));
            print(" ");
            print(getColumnDataType(field, DbType.Oracle));
            if (!MetadataUtils.getColumnNullable(field)) {
                print(" NOT NULL");
            }
        }

        println(");");
        println();
        println();

        List<String> primaryKeyColumns = MetadataUtils.getTablePrimaryKeyColumns(entity);
        // The constraint is skipped when the entity reports no primary key columns; columns are
        // listed in the order returned.
        if (primaryKeyColumns.size() > 0) {
            print("ALTER TABLE ");
            print(MetadataUtils.getTableName(entity));
            println();
            print("\tADD CONSTRAINT ");
            print(MetadataUtils.getTablePrimaryKeyName(entity));
            print(" PRIMARY KEY (");

            for (int i = 0; i < primaryKeyColumns.size(); ++i) {
                if (i != 0) {
                    print(", ");
                }

                print(primaryKeyColumns.get(i));
            }

            print(");");
        }
    }

    @Override
    protected void printPropertyExpr(OQLPropertyExpr expr) {
        throw new CodeGenException("not support.");

    }

    @Override
    public String getTableName() {
        return tableName;
    }

    /**
     * A non-blank dataType on the Column annotation is returned unchanged. Otherwise the Java type
     * decides: a String field named "remark" gives VARGRAPHIC(1024), one named "code" gives
     * VARCHAR(32), enums become VARCHAR(32), and any type not listed throws CodeGenException.
     */
    public static String getColumnDataType(Field field, DbType dbType) {
        String dataType = null;
        Column annotation = field.getAnnotation(Column.class);
        if (annotation != null) {
            dataType = annotation.dataType();
        }

        if (StringUtils.isNotBlank(dataType)) {
            return dataType;
        }

        if (boolean.class.equals(field.getType())) {
            return "SMALLINT";
        } else if (int.class.equals(field.getType())) {
            return "INTEGER";
        } else if (long.class.equals(field.getType())) {
            return "BIGINT";
        } else if (String.class.equals(field.getType())) {
            if (field.getName().equals("name")) {
                return "VARGRAPHIC(256)";
            }

            if (field.getName().equals("comment")) {
                return "VARGRAPHIC(1024)";
            }

            if (field.getName().equals("desc")) {
                return "VARGRAPHIC(1024)";
            }

            if (field.getName().equals("description")) {
                return "VARGRAPHIC(1024)";
            }

            if (field.getName().equals("remark")) {
                return "VARGRAPHIC(1024)";
            }

            return "VARCHAR(32)";
        } else if (Date.class.equals(field.getType())) {
            return "TIMESTAMP";
        } else if (BigDecimal.class.equals(field.getType())) {
            return "DECIMAL(19, 4)";
        } else if (field.getType().isEnum()) {

            return "VARCHAR(32)";
        } else {
            throw new CodeGenException("TODO : " + field.getType());
        }
    }
}
