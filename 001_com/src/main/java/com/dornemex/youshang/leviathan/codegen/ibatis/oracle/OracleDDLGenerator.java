/*
 * Writes an Oracle CREATE TABLE statement for an entity class. When the entity has primary key
 * columns, it follows it with an ALTER TABLE that adds the primary key constraint.
 * generateInternal prints through the helpers inherited from DDLGenerator. It takes table names,
 * column names, nullability and key columns from MetadataUtils, and asks the static
 * getColumnDataType for each column's SQL type. The table name is stored in a field during
 * generation, so getTableName returns null until generateInternal has run.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.oracle;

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

class OracleDDLGenerator extends DDLGenerator {

    /**
     * Set only inside generateInternal, as a side effect of printing the CREATE TABLE header.
     */
    private String tableName;

    public OracleDDLGenerator(Class<?> entity, String indent) {
        super(OracleProvider.getInstance(), entity, indent);
    }

    @Override
    public void generateInternal() {
        print(indent);
        print("CREATE TABLE ");
        print(this.tableName = MetadataUtils.getTableName(entity));
        println();
        print("(");
        println();

        List<Field> fields = MetadataUtils.getSimpleFields(entity);

        // A fixed FDBID column is printed before the entity's own fields. Its trailing comma lets
        // the first field follow it directly.
        print("\tFDBID NUMBER(10),");
        println();

        // The separator goes before every field except the first, so the last column is followed
        // straight by the closing ");".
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

        List<String> primaryKeyColumns = MetadataUtils
                .getTablePrimaryKeyColumns(entity);
        // The constraint statement is emitted only for a non-empty key list, with the columns
        // joined by ", ". For example, ["ID","CODE"] prints PRIMARY KEY (ID, CODE).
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
        // DDL generation has no use for OQL property expressions, so any attempt to print one
        // fails.
        throw new CodeGenException("not support.");
    }

    public String getTableName() {
        return this.tableName;
    }

    /**
     * An explicit, non-blank dataType on the Column annotation always wins. Otherwise, for Oracle
     * only, the Java type is mapped to a fixed SQL type. Any other dbType without an annotated
     * type, and any unmapped Java type, ends in a CodeGenException.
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

        if (dbType.equals(DbType.Oracle)) {
            if (boolean.class.equals(field.getType())) {
                return "NUMBER(1)";
            }

            if (int.class.equals(field.getType())) {
                return "NUMBER(10)";
            }

            if (long.class.equals(field.getType())) {
                return "NUMBER(20)";
            }

            if (int.class.equals(field.getType())) {
                return "NUMBER(10)";
            }

            // String widths depend only on the field name. A field named "remark" gets
            // NVARCHAR2(1024), "name" gets NVARCHAR2(256), and any other name, such as "code",
            // gets VARCHAR2(32).
            if (String.class.equals(field.getType())) {
                if (field.getName().equals("name")) {
                    return "NVARCHAR2(256)";
                }

                if (field.getName().equals("comment")) {
                    return "NVARCHAR2(1024)";
                }

                if (field.getName().equals("desc")) {
                    return "NVARCHAR2(1024)";
                }

                if (field.getName().equals("description")) {
                    return "NVARCHAR2(1024)";
                }
                if (field.getName().equals("remark")) {
                    return "NVARCHAR2(1024)";
                }

                return "VARCHAR2(32)";
            }

            if (Date.class.equals(field.getType())) {
                return "TIMESTAMP";
            }

            if (BigDecimal.class.equals(field.getType())) {
                return "NUMBER(19, 4)";
            }

            // Enum fields share the default string width of VARCHAR2(32).
            if (field.getType().isEnum()) {
                return "VARCHAR2(32)";
            }
        }

        // Reached by wrapper types such as Integer or Boolean, since only the primitive forms are
        // matched above.
        throw new CodeGenException("TODO : " + field.getType());
    }
}
