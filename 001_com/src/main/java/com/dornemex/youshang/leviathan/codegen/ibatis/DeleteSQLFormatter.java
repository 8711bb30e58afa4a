/*
 * Builds the SQL DELETE text for an entity from an OQL delete statement, writing through the print
 * helpers inherited from SQLFormater. generateInternal collects the statement's identifier
 * expressions, notes whether any is a property expression, then calls print. If one is, or the
 * limit is not null or zero, the WHERE clause restricts the key column to a sub-select rendered by
 * a select formatter from the same provider. Otherwise the statement's condition is combined with
 * dbid_filter_() and printed directly.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.oql.OQLExprUtils;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLDeleteStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.builder.OQLPlace;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class DeleteSQLFormatter extends SQLFormater {

    private final OQLDeleteStatement        statement;
    private final Set<OQLExpr>              identSet      = new HashSet<OQLExpr>();
    /**
     * Set only by generateInternal; calling print on its own leaves it false, so only the limit
     * can pick the sub-select branch.
     */
    private boolean                         hasForeignKey = false;

    DeleteSQLFormatter(SQLProvider provider, Class<?> entity, OQLDeleteStatement statement, String indent) {
        super(provider, entity, indent);

        this.statement = statement;
    }

    @Override
    public void generateInternal() {
        OQLExprUtils.populateIdentExpr(identSet, statement);

        // One property expression is enough to force the sub-select, so the scan stops at the
        // first.
        for (OQLExpr ident : identSet) {
            if (ident instanceof OQLPropertyExpr) {
                hasForeignKey = true;
                break;
            }
        }

        print();
    }

    public void print() {
        print(indent);
        print("DELETE FROM ");
        print(MetadataUtils.getTableName(entity));

        println();
        OQL.setPlace(OQLPlace.Where);
        print("WHERE ");
        if (hasForeignKey || !OQL.isNullOrZero(statement.getLimit())) {
            // Restrict by primary key through a sub-select that carries the filter, order and limit
            Field keyField = MetadataUtils.getKeyField(entity);
            print(MetadataUtils.getColumnName(keyField));
            print(" IN (");
            print(IOUtils.LINE_SEPARATOR);
            print(IOUtils.LINE_SEPARATOR);
            // The sub-select takes over the where, limit and order-by, so the limit and ordering
            // pick which key values are deleted.
            OQLSelectStatement select = new OQLSelectStatement();
            select.addSelectItem(OQL.ident_(keyField));
            select.setWhere(statement.getWhere());
            select.setLimit(statement.getLimit());
            select.getOrderByList().addAll(statement.getOrderBy());

            SelectSQLFormater queryFormater = provider.createSelectSQLFormatter(entity, select, indent);
            queryFormater.generateInternal();

            print(queryFormater.getSql());
            print(IOUtils.LINE_SEPARATOR);
            println();
            print(")");
        } else {
            // Without a sub-select, the dbid filter is ANDed with the statement's own condition.
            print(OQL.and_(dbid_filter_(), statement.getWhere()));
        }
    }

    @Override
    protected void printPropertyExpr(OQLPropertyExpr expr) {
        throw new CodeGenException("TODO : " + expr);
    }

    public OQLDeleteStatement getStatement() {
        return statement;
    }

}
