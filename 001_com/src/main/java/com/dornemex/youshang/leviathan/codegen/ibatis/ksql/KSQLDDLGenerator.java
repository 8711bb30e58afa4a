/*
 * Writes table DDL for the KSQL target. It emits a CREATE TABLE with one column per simple field,
 * then an ALTER TABLE adding the primary key when key columns remain after FDBID is dropped.
 * Unlike the DB2 generator, it adds no FDBID column of its own. One getColumnDataType overload
 * works on reflected fields and completes annotation types that lack a size. The other works on
 * parsed JavaField nodes and reads the dataType argument from the annotation tree. The table name
 * is recorded during generation for getTableName.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.ksql;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.annotation.model.Column;
import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.db2.DB2Provider;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaAnnotation;
import com.dornemex.youshang.leviathan.domain.java.ast.JavaField;
import com.dornemex.youshang.leviathan.domain.java.ast.expr.JavaStringExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class KSQLDDLGenerator extends DDLGenerator {

    /**
     * Set by generateInternal; null until it has run.
     */
    private String tableName;

    public KSQLDDLGenerator(Class<?> entity, String indent){
        super(DB2Provider.getInstance(), entity, indent);
    }

    @Override
    public void generateInternal() {
        // The indent is followed by its own line break, so CREATE TABLE begins a fresh line.
        print(indent);
        println();
        print("CREATE TABLE ");
        print(tableName = MetadataUtils.getTableName(entity));
        println();
        print("(");
        println();

        List<Field> fields = MetadataUtils.getSimpleFields(entity);

        for (int i = 0; i < fields.size(); ++i) {
            if (i != 0) {
                print(", ");
                println();
            }

            Field field = fields.get(i);
            print("\t");
            print(MetadataUtils.getColumnName(field));
            print(" ");
            print(getColumnDataType(field));
            if (!MetadataUtils.getColumnNullable(field)) {
                print(" NOT NULL");
            }
        }

        println(");");
        println();
        println();

        List<String> primaryKeyColumns = MetadataUtils.getTablePrimaryKeyColumns(entity);
        // FDBID is removed from the key column list, so a key made only of FDBID produces no
        // constraint. The removal acts on the list returned by MetadataUtils.
        primaryKeyColumns.remove("FDBID");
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
     * An annotation dataType that names a character or numeric type without a size gets a size
     * appended, and any CHAR2 is rewritten to CHAR. Without a non-blank dataType, the Java type
     * decides: NVARCHAR for the named text fields, DATETIME for dates and NUMERIC(19, 4) for
     * BigDecimal. Unlisted types throw CodeGenException.
     */
    public static String getColumnDataType(Field field) {
        String dataType = null;
        Column annotation = field.getAnnotation(Column.class);
        if (annotation != null) {
            dataType = annotation.dataType();

            //TABLE用到的映射类型
            if (dataType.toUpperCase().indexOf("CHAR") != -1 && dataType.indexOf('(') == -1) {
                int length = annotation.length();
                if (length <= 0) {
                    length = 50;
                }
                
                dataType = dataType + "(" + length + ")";
            } else if (dataType.toUpperCase().indexOf("NUM") != -1 && dataType.indexOf('(') == -1) {
                dataType = dataType +"(" + annotation.precision() + ", " + annotation.scale() +")";
            }
        }

        if (StringUtils.isNotBlank(dataType)) {
            // Only types containing CHAR2 are upper-cased: varchar2(20) becomes VARCHAR(20), while
            // other types keep their case.
            if(dataType.toUpperCase().indexOf("CHAR2") != -1){
                dataType = dataType.toUpperCase().replaceAll("CHAR2", "CHAR");
            }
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
                return "NVARCHAR(256)";
            }

            if (field.getName().equals("comment")) {
                return "NVARCHAR(1024)";
            }

            if (field.getName().equals("desc")) {
                return "NVARCHAR(1024)";
            }

            if (field.getName().equals("description")) {
                return "NVARCHAR(1024)";
            }

            if (field.getName().equals("remark")) {
                return "NVARCHAR(1024)";
            }

            return "VARCHAR(32)";
        } else if (Date.class.equals(field.getType())) {
            return "DATETIME";
        } else if (BigDecimal.class.equals(field.getType())) {
            return "NUMERIC(19, 4)";
        } else if (field.getType().isEnum()) {

            return "VARCHAR(32)";
        } else {
            throw new CodeGenException("TODO : " + field.getType());
        }
    }
    
    /**
     * Counterpart for a parsed JavaField. The dataType argument value is cast to JavaStringExpr,
     * so a non-literal argument fails with ClassCastException. The string is used as written,
     * without the size completion or CHAR2 rewrite of the reflected overload.
     */
    public static String getColumnDataType(JavaField field) {
        String dataType = null;
        JavaAnnotation annotation = field.getAnnotation(Column.class);
        if (annotation != null) {
            JavaAnnotation.Argument argument = annotation.getArgument("dataType");
            if (argument != null) {
                dataType = ((JavaStringExpr) argument.getValue()).getValue();
            }
        }

        if (StringUtils.isNotBlank(dataType)) {
            return dataType;
        }

        // Primitive types are matched by full name, such as int, while String, Date and BigDecimal
        // are matched by simple name. Strings here map to VARGRAPHIC and dates to TIMESTAMP. There
        // is no enum branch, so an enum field throws.
        if (boolean.class.getName().equals(field.getType().getName())) {
            return "SMALLINT";
        } else if (int.class.getName().equals(field.getType().getName())) {
            return "INTEGER";
        } else if (long.class.getName().equals(field.getType().getName())) {
            return "BIGINT";
        } else if (String.class.getSimpleName().equals(field.getType().getName())) {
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
        } else if (Date.class.getSimpleName().equals(field.getType().getName())) {
            return "TIMESTAMP";
        } else if (BigDecimal.class.getSimpleName().equals(field.getType().getName())) {
            return "NUMERIC(19, 4)";
        } else {
            throw new CodeGenException("TODO : " + field.getType());
        }
    }

}
