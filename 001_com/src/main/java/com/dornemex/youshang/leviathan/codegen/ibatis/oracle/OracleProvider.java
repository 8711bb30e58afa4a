/*
 * Singleton SQLProvider for Oracle that creates the Oracle DDL generator and SELECT formatter.
 * Both of those pass getInstance() to their superclass constructors, so they depend on the eagerly
 * built static instance.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.oracle;

import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;

public class OracleProvider extends SQLProvider {

    /**
     * Built once when the class loads, before any generator or formatter asks for it.
     */
    private final static OracleProvider instance = new OracleProvider();

    /**
     * Private, so getInstance is the only way to reach a provider.
     */
    private OracleProvider() {
        super();
    }

    public DDLGenerator createDDLGenerator(Class<?> clazz, String indent) {
        return new OracleDDLGenerator(clazz, indent);
    }

    public SelectSQLFormater createSelectSQLFormatter(Class<?> entity,
            OQLSelectStatement stmt, String indent) {
        return new OracleSelectFormatter(entity, stmt, indent);
    }

    public static OracleProvider getInstance() {
        return instance;
    }
}
