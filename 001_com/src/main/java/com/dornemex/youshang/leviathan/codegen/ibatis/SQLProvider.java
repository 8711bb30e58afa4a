/*
 * Base factory for the Oracle, DB2 and KSQL dialect providers. It creates the DDL generator and
 * the select, delete, insert and update formatters for an entity. DDL and select creation are left
 * to subclasses, while the other three use the shared formatter classes and receive this provider
 * so they can call back into it.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.codegen.DDLGenerator;
import com.dornemex.youshang.leviathan.codegen.ibatis.db2.DB2Provider;
import com.dornemex.youshang.leviathan.codegen.ibatis.ksql.KSQLProvider;
import com.dornemex.youshang.leviathan.codegen.ibatis.oracle.OracleProvider;
import com.dornemex.youshang.leviathan.domain.sql.DbType;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLDeleteStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLUpdateStatement;

public abstract class SQLProvider {

    public abstract DDLGenerator createDDLGenerator(Class<?> entity, String indent);

    public abstract SelectSQLFormater createSelectSQLFormatter(Class<?> entity,
                                                               OQLSelectStatement stmt, String indent);

    public DeleteSQLFormatter createDeleteSQLFormatter(Class<?> entity, OQLDeleteStatement stmt,
                                                       String indent) {
        return new DeleteSQLFormatter(this, entity, stmt, indent);
    }

    public InsertSQLFormatter createInsertSQLFormatter(Class<?> entity, String indent) {
        return new InsertSQLFormatter(this, entity, indent);
    }

    public UpdateSQLFormatter createUpdateSQLFormatter(Class<?> entity, OQLUpdateStatement stmt,
                                                       String indent) {
        return new UpdateSQLFormatter(this, entity, stmt, indent);
    }

    /**
     * Defaults to false; a dialect subclass may override it to turn the filter on.
     */
    public boolean isCreateDBIDFilter() {
        return false;
    }

    /**
     * Returns the shared instance of the matching dialect. Any other DbType, and null, raises
     * UnsupportedOperationException, because each equals check is made on the constant.
     */
    public static SQLProvider getProvider(DbType dbType) {
        if (DbType.Oracle.equals(dbType)) {
            return OracleProvider.getInstance();
        }
        
        if (DbType.DB2.equals(dbType)) {
            return DB2Provider.getInstance();
        }
        
        if (DbType.KSQL.equals(dbType)) {
            return KSQLProvider.getInstance();
        }

        throw new UnsupportedOperationException();
    }
}
