/*
 * Generates an iBatis UPDATE statement for an entity from an OQLUpdateStatement. generateInternal
 * first runs ajustAndValidate, then print, and print relies on that order because it reads both
 * the item list and hasForeignKey that ajustAndValidate fills. ajustAndValidate supplies a default
 * SET list when none was given and records whether the WHERE clause holds any property expression.
 * The WHERE clause then takes one of two shapes. It is either the given condition joined by AND
 * with dbid_filter_(), or a key-column IN subquery built as an OQLSelectStatement and rendered by
 * the provider's select formatter.
 */
package com.dornemex.youshang.leviathan.codegen.ibatis;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.annotation.model.MappingField;
import com.dornemex.youshang.leviathan.oql.OQLExprUtils;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLUpdateStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.builder.OQLPlace;
import com.dornemex.youshang.leviathan.utils.MetadataUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class UpdateSQLFormatter extends SQLFormater {

    private final OQLUpdateStatement updateStatement;

    /**
     * Identifier expressions collected from the WHERE clause by ajustAndValidate; they are used
     * only to decide hasForeignKey.
     */
    private final Set<OQLExpr>       identSet         = new HashSet<OQLExpr>();
    /**
     * True when any WHERE identifier is an OQLPropertyExpr. This formatter throws on property
     * expressions, so print then switches to the subquery form.
     */
    private boolean                  hasForeignKey    = false;

    UpdateSQLFormatter(SQLProvider provider, Class<?> clazz, OQLUpdateStatement updateStatement, String indent){
        super(provider, clazz, indent);

        this.updateStatement = updateStatement;
    }

    private void ajustAndValidate() {
        // When no SET items were given, each current entity field is set to its own variant,
        // skipping fields annotated with MappingField and the key field.
        if (updateStatement.getItems().size() == 0) {
            Field keyField = MetadataUtils.getKeyField(entity);

            for (Field field : MetadataUtils.getCurrentEntityFields(entity)) {
                if (field.getAnnotation(MappingField.class) != null) {
                    continue;
                }

                if (keyField != null && keyField.equals(field)) {
                    continue;
                }

                updateStatement.addItem(OQL.ident_(field), OQL.variant_(field));
            }
        }

        OQLExprUtils.populateIdentExpr(identSet, updateStatement.getWhere());

        for (OQLExpr ident : identSet) {
            if (ident instanceof OQLPropertyExpr) {
                hasForeignKey = true;
                break;
            }
        }
    }

    @Override
    public void generateInternal() {
        ajustAndValidate();

        print();
    }

    public void print() {
        print(indent);
        print("UPDATE ");
        print(MetadataUtils.getTableName(entity));

        // SET
        println();
        print("SET ");
        {

            List<OQLUpdateStatement.Item> updateItems = updateStatement.getItems();

            for (int i = 0; i < updateItems.size(); ++i) {
                // The SET list wraps every five items. With seven items, items 0-4 share the first
                // line, and the next line starts with a tab, then ", " and item 5.
                if ((i != 0) && (i % 5 == 0)) {
                    println();
                    print("\t");
                }

                if (i != 0) {
                    print(", ");
                }

                print(updateItems.get(i).getName());
                print(" = ");
                print(updateItems.get(i).getValue());
            }
        }

        // WHERE
        println();
        OQL.setPlace(OQLPlace.Where);
        print("WHERE ");

        // 更新数据库，dbid过滤
        if (!hasForeignKey && OQL.isNullOrZero(updateStatement.getLimit())) {
            this.print(OQL.and_(dbid_filter_(), updateStatement.getWhere()));
        } else {
            Field keyField = MetadataUtils.getKeyField(entity);

            print(MetadataUtils.getColumnName(keyField));
            print(" IN (");
            print(IOUtils.LINE_SEPARATOR);
            {
                print(IOUtils.LINE_SEPARATOR);

                // The subquery reuses the update's own WHERE, limit and order-by objects.
                OQLSelectStatement select = new OQLSelectStatement();
                select.addSelectItem(OQL.ident_(keyField));
                select.setWhere(updateStatement.getWhere());
                select.setLimit(updateStatement.getLimit());
                select.getOrderByList().addAll(updateStatement.getOrderBy());
                
                SelectSQLFormater queryFormater = provider.createSelectSQLFormatter(entity, select, indent);
                queryFormater.generateInternal();

                print(queryFormater.getSql());
            }
            print(IOUtils.LINE_SEPARATOR);
            println();
            print(")");
        }
    }

    public OQLUpdateStatement getUpdateStatement() {
        return updateStatement;
    }

    @Override
    protected void printPropertyExpr(OQLPropertyExpr expr) {
        // Any property expression printed through this formatter ends here. print's subquery
        // branch sends WHERE clauses that contain one to the select formatter instead.
        throw new CodeGenException("TODO : " + expr);
    }

}
