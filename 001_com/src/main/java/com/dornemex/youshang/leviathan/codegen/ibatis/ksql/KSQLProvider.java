/*
 * Singleton SQLProvider for the KSQL target that creates KSQLDDLGenerator and KSQLSelectFormatter
 * instances. It also overrides isCreateDBIDFilter to return false, and the private constructor
 * leaves getInstance as the only access point.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.ksql;

import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.SQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;

public class KSQLProvider extends SQLProvider {

    private static final KSQLProvider instance = new KSQLProvider();

    private KSQLProvider(){

    }

    @Override
    public DDLGenerator createDDLGenerator(Class<?> clazz, String indent) {
        return new KSQLDDLGenerator(clazz, indent);
    }

    @Override
    public SelectSQLFormater createSelectSQLFormatter(Class<?> entity, OQLSelectStatement stmt, String indent) {
        return new KSQLSelectFormatter(entity, stmt, indent);
    }

    public static final KSQLProvider getInstance() {
        return instance;
    }

    @Override
    public boolean isCreateDBIDFilter() {
        return false;
    }

}
