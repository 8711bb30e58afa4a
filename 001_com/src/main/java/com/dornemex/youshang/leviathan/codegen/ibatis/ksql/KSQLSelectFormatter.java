/*
 * Renders a SELECT for the KSQL target by printing the query and appending a LIMIT clause when a
 * limit is set. It supplies no DB id filter condition.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.ksql;

import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLVariantExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLLimit;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;

class KSQLSelectFormatter extends SelectSQLFormater {

    public KSQLSelectFormatter(Class<?> clazz, OQLSelectStatement stmt, String prefix){
        super(KSQLProvider.getInstance(),clazz, stmt, prefix);
    }

    @Override
    public void printSql() {
        print(indent);

        printInternal();

        OQLLimit limit = select.getLimit();

        // Any non-null limit prints LIMIT offset, count, or just LIMIT count when there is no
        // offset. A variant limit is written as $name$ so that iBatis substitutes its value into
        // the SQL text.
        if (limit != null) {
            print(" LIMIT ");

            if (limit.getOffset() != null) {
                print(limit.getOffset());
                print(", ");
            }
            //ibatis SQL中解析$ $间的参数名
            if (limit.getLimit() instanceof OQLVariantExpr) {
                OQLVariantExpr limitVar = (OQLVariantExpr)limit.getLimit();
                print("$" + limitVar.getVariantName() + "$");
            }
            else 
              print(limit.getLimit());
        }
    }
    
    @Override
    public OQLExpr dbid_filter_() {
        return null;
    }

}
