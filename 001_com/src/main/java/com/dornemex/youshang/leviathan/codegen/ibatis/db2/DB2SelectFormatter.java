/*
 * Renders a SELECT for DB2, choosing one of four paging forms from the statement's limit, offset
 * and order-by list.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.db2;

import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLLimit;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;

class DB2SelectFormatter extends SelectSQLFormater {

    public DB2SelectFormatter(Class<?> clazz, OQLSelectStatement stmt, String prefix){
        super(DB2Provider.getInstance(),clazz, stmt, prefix);
    }

    @Override
    public void printSql() {
        print(indent);

        OQLLimit limit = select.getLimit();

        // With no limit, or a zero limit, the query is printed unchanged.
        if (OQL.isNullOrZero(limit)) {
            printInternal();
            return;
        }

        // With no offset and no ordering, FETCH FIRST n ROWS ONLY is appended directly to the
        // query.
        if (OQL.isNullOrZero(limit.getOffset()) && select.getOrderByList().size() == 0) {
            printInternal();
            print(" FETCH FIRST ");
            print(limit.getLimit());
            print(" ROWS ONLY");
            return;
        }

        // With no offset but with ordering, the same FETCH FIRST query is wrapped as the derived
        // table T1.
        if (OQL.isNullOrZero(limit.getOffset())) {
            print("SELECT * FROM (");
            println();
            println();

            printInternal();
            print(" FETCH FIRST ");
            print(limit.getLimit());
            print(" ROWS ONLY");

            println();
            println();
            print(") T1");
            return;
        }

        // With an offset, rows are numbered by ROWNUMBER() over the order-by items, or over
        // nothing when there are none, and then filtered on that number. For example, offset 20
        // and limit 10 keep RID 21 through 30.
        print("SELECT * FROM (");

        println();

        print("SELECT T1.*, ROWNUMBER() ");
        int size = select.getOrderByList().size();
        if (size > 0) {
            print("OVER(");
            print(" ORDER BY ");
            for (int i = 0; i < size; ++i) {
                if (i != 0) {
                    print(", ");
                }

                OQLSelectStatement.OrderByItem item = select.getOrderByList().get(i);
                print(item.getExpr());
                if (item.getType() != null) {
                    print(" ");
                    print(item.getType().toString().toUpperCase());
                }
            }
            print(") ");
        } else {
            print("OVER() ");
        }
        print("RID FROM (");
        println();
        println();

        printInternal();

        println();
        println();
        print(") T1");

        println();
        // The less-than sign is written as the XML entity &lt; instead of a bare character.
        print(") T2 WHERE RID &lt;= ");
        print(limit.getOffset());
        print(" + ");
        print(limit.getLimit());
        print(" AND RID > ");
        print(limit.getOffset());
    }

}
