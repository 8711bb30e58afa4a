/*
 * Singleton SQLProvider for DB2 that hands out DB2DDLGenerator and DB2SelectFormatter instances.
 * The private constructor leaves getInstance as the only way to reach it, and both DB2 generators
 * pass this shared instance to their base class.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.db2;

import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;

public class DB2Provider extends SQLProvider {

    private static final DB2Provider instance = new DB2Provider();

    private DB2Provider(){

    }

    @Override
    public DDLGenerator createDDLGenerator(Class<?> clazz, String indent) {
        return new DB2DDLGenerator(clazz, indent);
    }

    @Override
    public SelectSQLFormater createSelectSQLFormatter(Class<?> entity, OQLSelectStatement stmt, String indent) {
        return new DB2SelectFormatter(entity, stmt, indent);
    }

    public static final DB2Provider getInstance() {
        return instance;
    }

}
