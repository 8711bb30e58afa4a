/*
 * Prints an OQL SELECT for Oracle, emulating the statement's limit and offset with ROWNUM. The
 * statement's limit, offset and ORDER BY list decide which of four output shapes is used.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis.oracle;

import com.dornemex.youshang.leviathan.codegen.ibatis.SelectSQLFormater;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLIdentifierExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLLimit;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;

class OracleSelectFormatter extends SelectSQLFormater {

    public OracleSelectFormatter(Class<?> clazz, OQLSelectStatement stmt,
            String prefix) {
        super(OracleProvider.getInstance(), clazz, stmt, prefix);
    }

    public void printSql() {
        print(indent);

        OQLLimit limit = select.getLimit();

        // A null or zero limit means no paging, so the query is printed as is.
        if (OQL.isNullOrZero(limit)) {
            printInternal();
            return;
        }

        // With no offset and no ordering, ROWNUM <= limit is ANDed into the statement's own WHERE
        // clause. This changes the shared select object. For example, a limit of 10 adds "ROWNUM
        // <= 10".
        if (OQL.isNullOrZero(limit.getOffset()) && select.getOrderByList().size() == 0) {
            OQLBinaryOpExpr limitExpr = new OQLBinaryOpExpr(
                    new OQLIdentifierExpr("ROWNUM"),
                    OQLBinaryOpExpr.Operator.LessThanOrEqual,
                    limit.getLimit());
            select.setWhere(OQL.and_(select.getWhere(), limitExpr));

            printInternal();
            return;
        }

        // With ordering but no offset, the query is wrapped so ROWNUM filters the already sorted
        // rows. The comparison is written with the XML entity for "<".
        if (OQL.isNullOrZero(limit.getOffset())) {
            print("SELECT /*+ FIRST_ROWS */ * FROM (");
            println();
            println();
            printInternal();
            println();
            println();
            print(") T1 WHERE ROWNUM &lt;= ");
            print(limit.getLimit());
            return;
        }

        // With an offset, the inner wrapper keeps rows up to offset + limit and numbers them as
        // RID. The outer wrapper then drops the first offset rows. For example, offset 20 and
        // limit 10 give ROWNUM <= 20 + 10 and RID > 20, which returns rows 21 to 30.
        print("SELECT /*+ FIRST_ROWS */ * FROM (");
        println();
        print("SELECT T1.*, ROWNUM RID FROM (");
        println();
        println();
        printInternal();
        println();
        println();
        print(") T1 WHERE ROWNUM  &lt;= ");
        print(limit.getOffset());
        print(" + ");
        print(limit.getLimit());
        println();
        print(") T2 WHERE RID > ");
        print(limit.getOffset());
    }
}
