/*
 * Maps a reflected field's Java type to a JDBC type name string, and raises CodeGenException
 * naming the type and field for any type it does not list.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.CodeGenException;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;

public class IbatisConfigUtils {

    /**
     * Types are compared by exact class, so a subclass of Date such as java.sql.Timestamp falls
     * through to the exception. A primitive and its wrapper map alike, and both boolean and short
     * become SMALLINT.
     */
    public static String getFieldJdbcType(Field field) {
        if (long.class.equals(field.getType()) || Long.class.equals(field.getType())) {
            return "BIGINT";
        }

        if (int.class.equals(field.getType()) || Integer.class.equals(field.getType())) {
            return "INTEGER";
        }

        if (boolean.class.equals(field.getType()) || Boolean.class.equals(field.getType())) {
            return "SMALLINT";
        }

        if (BigDecimal.class.equals(field.getType())) {
            return "NUMERIC";
        }

        if (String.class.equals(field.getType())) {
            return "VARCHAR";
        }

        if (Date.class.equals(field.getType())) {
            return "TIMESTAMP";
        }
        // isEnum matches every enum type, so each enum field becomes a VARCHAR column.
        if (field.getType().isEnum()) {
            return "VARCHAR";
        }

        if (byte[].class.equals(field.getType())) {
            return "BLOB";
        }

        if (short.class.equals(field.getType()) || Short.class.equals(field.getType())) {
            return "SMALLINT";
        }

        throw new CodeGenException("not support type '" + field.getType() + "', field '"
                                   + field.getName() + "'");
    }
}
