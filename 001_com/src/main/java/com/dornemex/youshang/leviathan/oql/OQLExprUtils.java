/*
 * Static helpers that walk OQL expression and statement trees. They collect identifier and
 * property references into a set, navigate and rewrite property chains, and replace literal values
 * with named variants backed by a parameter map. The collecting walk reads and sets the shared
 * place held by OQL, so aggregate arguments can be skipped while the WHERE clause is visited. The
 * public statement entry saves that place and restores it in a finally block, so callers see it
 * unchanged even when the walk throws. addOwner and parameterize mutate binary and property nodes
 * in place and return them, while removeFirst builds a new chain.
 */
package com.dornemex.youshang.leviathan.oql;

import com.dornemex.youshang.leviathan.CodeGenException;
import com.dornemex.youshang.leviathan.oql.ast.OQLTableSource;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAggregateExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLAllColumnExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBetweenExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLBinaryOpExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLCaseExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExistsExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLIdentifierExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLInListExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLLiteralExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLMethodInvokeExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLPropertyExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLValueExpr;
import com.dornemex.youshang.leviathan.oql.ast.expr.OQLVariantExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLDeleteStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLStatement;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLUpdateStatement;
import com.dornemex.youshang.leviathan.oql.builder.OQL;
import com.dornemex.youshang.leviathan.oql.builder.OQLPlace;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public class OQLExprUtils {

    /**
     * Same walk with split on, so each property chain also contributes its owners.
     */
    public static void populateIdentExpr(Set<OQLExpr> identSet, OQLExpr expr) {
        populateIdentExpr(identSet, expr, true);
    }
    /**
     * Collects identifier and property references under expr into identSet. With split on, a chain
     * a.b.c adds a, a.b and a.b.c; with split off it adds only a.b.c. Null, values, variants,
     * literals and * add nothing, and an expression kind with no branch below raises
     * CodeGenException.
     */
    public static void populateIdentExpr(Set<OQLExpr> identSet, OQLExpr expr, boolean split) {
        if (expr == null) {
            return;
        }

        // Constant values and bound variants reference no columns.
        if (expr instanceof OQLValueExpr) {
            return;
        }
        
        if (expr instanceof OQLVariantExpr) {
            return;
        }

        if (expr instanceof OQLIdentifierExpr) {
            identSet.add(expr);
            return;
        }

        if (expr instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr binaryOpExpr = (OQLBinaryOpExpr) expr;
            populateIdentExpr(identSet, binaryOpExpr.getLeft(),split);
            populateIdentExpr(identSet, binaryOpExpr.getRight(),split);
            return;
        }

        
        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;
            if(split) {
                populateIdentExpr(identSet, propExpr.getOwner(),split);
            }
            // The full chain is added whether or not split is on.
            identSet.add(propExpr);
            return;
        }

        if (expr instanceof OQLMethodInvokeExpr) {
            OQLMethodInvokeExpr methodInvoke = (OQLMethodInvokeExpr) expr;
            // Both the call target and every argument are scanned, e.g. f(a, b) adds a and b; a
            // null owner is skipped by the null check at the top.
            populateIdentExpr(identSet, methodInvoke.getOwner(),split);
            for (OQLExpr parameter : methodInvoke.getArguments()) {
                populateIdentExpr(identSet, parameter,split);
            }
            return;
        }

        if (expr instanceof OQLAllColumnExpr) {
            return;
        }

        if (expr instanceof OQLInListExpr) {
            OQLInListExpr inList = (OQLInListExpr) expr;
            // The tested expression and each list value are scanned.
            populateIdentExpr(identSet, inList.getExpr(),split);
            for (OQLExpr value : inList.getValues()) {
                populateIdentExpr(identSet, value,split);
            }
            return;
        }

        if (expr instanceof OQLAggregateExpr) {
            // While the current place is Where, nothing inside an aggregate is collected;
            // elsewhere its argument is scanned. The place is set by the statement walks below, so
            // a direct expression call sees whatever place OQL currently holds.
            if (OQLPlace.Where.equals(OQL.getPlace())) {
                return;
            }

            OQLAggregateExpr aggregateExpr = (OQLAggregateExpr) expr;
            populateIdentExpr(identSet, aggregateExpr.getArgument(),split);
            return;
        }

        if (expr instanceof OQLLiteralExpr) {
            return;
        }

        if (expr instanceof OQLExistsExpr) {
            OQLExistsExpr existsExpr = (OQLExistsExpr) expr;
            // Goes to the table-source overload, which returns at once for null.
            populateIdentExpr(identSet, existsExpr.getTargetSource(),split);
            return;
        }
        
        if(expr instanceof OQLCaseExpr) {
            OQLCaseExpr caseExpr = (OQLCaseExpr)expr;
            // Scans the case operand, each WHEN condition and result, then the ELSE branch; null
            // parts are skipped by the null check.
            populateIdentExpr(identSet, caseExpr.getValueExpr(),split);
            for(OQLCaseExpr.Item item : caseExpr.getItems()) {
                populateIdentExpr(identSet, item.getCondition(),split);
                populateIdentExpr(identSet, item.getValue(),split);
            }
            populateIdentExpr(identSet, caseExpr.getElseExpr(),split);
            return;
        }
        
        if(expr instanceof OQLBetweenExpr) {
            OQLBetweenExpr betweenExpr = (OQLBetweenExpr)expr;
            populateIdentExpr(identSet, betweenExpr.getTest(),split);
            populateIdentExpr(identSet, betweenExpr.getBegin(),split);
            populateIdentExpr(identSet, betweenExpr.getEnd(),split);
            return;
        }

        throw new CodeGenException("TODO " + expr);
    }

    private static void populateIdentExpr(Set<OQLExpr> identSet, OQLTableSource tableSource, boolean split) {
        if (tableSource == null) {
            return;
        }

        throw new CodeGenException("TODO");
    }

    /**
     * Visits WHERE, ORDER BY and LIMIT in that order, setting the place before each. The place is
     * left at Limit; only the public entry restores it.
     */
    private static void populateIdentExpr(Set<OQLExpr> identSet, OQLDeleteStatement delete, boolean split) {
        OQL.setPlace(OQLPlace.Where);
        populateIdentExpr(identSet, delete.getWhere(),split);

        OQL.setPlace(OQLPlace.OrderBy);
        for (OQLSelectStatement.OrderByItem orderByItem : delete.getOrderBy()) {
            populateIdentExpr(identSet, orderByItem.getExpr(),split);
        }
        
        OQL.setPlace(OQLPlace.Limit);
        if (delete.getLimit() != null) {
            populateIdentExpr(identSet, delete.getLimit().getOffset(),split);
            populateIdentExpr(identSet, delete.getLimit().getLimit(),split);
        }
    }

    /**
     * Visits SET names and values, WHERE, ORDER BY and, only when present, LIMIT. Setting Where
     * before the WHERE walk makes aggregates there contribute nothing.
     */
    private static void populateIdentExpr(Set<OQLExpr> identSet, OQLUpdateStatement update, boolean split) {
        OQL.setPlace(OQLPlace.UpdateList);
        for (OQLUpdateStatement.Item item : update.getItems()) {
            populateIdentExpr(identSet, item.getName(),split);
            populateIdentExpr(identSet, item.getValue(),split);
        }

        OQL.setPlace(OQLPlace.Where);
        populateIdentExpr(identSet, update.getWhere(),split);

        OQL.setPlace(OQLPlace.OrderBy);
        for (OQLSelectStatement.OrderByItem orderByItem : update.getOrderBy()) {
            populateIdentExpr(identSet, orderByItem.getExpr(),split);
        }
        
        if(update.getLimit() != null) {
            OQL.setPlace(OQLPlace.Limit);
            populateIdentExpr(identSet, update.getLimit().getOffset(),split);
            populateIdentExpr(identSet, update.getLimit().getLimit(),split);
        }
    }

    /**
     * Walks the clauses in the order select list, FROM, GROUP BY, HAVING, WHERE, ORDER BY, LIMIT,
     * setting the place before each so the aggregate rule applies only to WHERE.
     */
    private static void populateIdentExpr(Set<OQLExpr> identSet, OQLSelectStatement select, boolean split) {
        OQL.setPlace(OQLPlace.SelectList);
        for (OQLSelectStatement.SelectItem selectItem : select.getSelectList()) {
            populateIdentExpr(identSet, selectItem.getExpr(),split);
        }

        OQL.setPlace(OQLPlace.TableSouce);
        // A null FROM is skipped by the table-source overload.
        populateIdentExpr(identSet, select.getFrom(),split);

        OQL.setPlace(OQLPlace.GroupBy);
        for (OQLExpr groupByItem : select.getGroupBy()) {
            populateIdentExpr(identSet, groupByItem,split);
        }

        OQL.setPlace(OQLPlace.Having);
        populateIdentExpr(identSet, select.getHaving(),split);

        OQL.setPlace(OQLPlace.Where);
        populateIdentExpr(identSet, select.getWhere(),split);

        OQL.setPlace(OQLPlace.OrderBy);
        for (OQLSelectStatement.OrderByItem orderByItem : select.getOrderByList()) {
            populateIdentExpr(identSet, orderByItem.getExpr(),split);
        }
        
        OQL.setPlace(OQLPlace.Limit);
        if(select.getLimit() != null) {
            populateIdentExpr(identSet, select.getLimit().getOffset(),split);
            populateIdentExpr(identSet, select.getLimit().getLimit(),split);
        }
    }

    /**
     * Entry point with split on.
     */
    public static void populateIdentExpr(Set<OQLExpr> identSet, OQLStatement stmt) {
        populateIdentExpr(identSet, stmt, true);
    } 
    
    /**
     * Dispatches on the statement kind; any other kind raises CodeGenException.
     */
    public static void populateIdentExpr(Set<OQLExpr> identSet, OQLStatement stmt,boolean split) {
        // Saved so the finally block can put back the caller's place after the clause walks have
        // changed it.
        OQLPlace place = OQL.getPlace();
        try {
            if (stmt instanceof OQLSelectStatement) {
                populateIdentExpr(identSet, (OQLSelectStatement) stmt, split);
                return;
            }

            if (stmt instanceof OQLUpdateStatement) {
                populateIdentExpr(identSet, (OQLUpdateStatement) stmt, split);
                return;
            }

            if (stmt instanceof OQLDeleteStatement) {
                populateIdentExpr(identSet, (OQLDeleteStatement) stmt, split);
                return;
            }

            throw new CodeGenException("TODO");
        } finally {
            OQL.setPlace(place);
        }
    }

    
    /**
     * Returns the root of a property chain: a.b.c gives a. An identifier, value or variant gives
     * itself, null gives null, and other kinds raise CodeGenException.
     */
    public static OQLExpr getFirst(OQLExpr expr) {
        if (expr == null) {
            return null;
        }

        if (expr instanceof OQLValueExpr) {
            return expr;
        }
        
        if(expr instanceof OQLVariantExpr) {
            return expr;
        }

        if (expr instanceof OQLIdentifierExpr) {
            return expr;
        }

        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;
            return getFirst(propExpr.getOwner());
        }

        throw new CodeGenException("TODO");
    }

    /**
     * Drops the root of a property chain, building new nodes: a.b.c becomes b.c, a.b becomes the
     * identifier b, and a lone identifier becomes null. The input tree is not changed.
     */
    public static OQLExpr removeFirst(OQLExpr expr) {
        if (expr == null) {
            return null;
        }

        if (expr instanceof OQLIdentifierExpr) {
            return null;
        }

        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;
            OQLExpr owner = removeFirst(propExpr.getOwner());
            // A null owner means the root was just removed, so the name stands alone as an
            // identifier.
            if (owner == null) {
                return new OQLIdentifierExpr(propExpr.getName());
            } else {
                return new OQLPropertyExpr(owner, propExpr.getName());
            }
        }

        throw new CodeGenException("TODO");
    }

    /**
     * Prefixes owner to each identifier reference. x becomes owner.x, and x.y becomes owner.x.y,
     * because only the root identifier is replaced while the property node is kept. Both sides of
     * a binary expression are rewritten. Values and variants are returned unchanged. The same
     * owner node is shared by every rewritten reference.
     */
    public static OQLExpr addOwner(OQLExpr expr, OQLExpr owner) {
        if (expr == null) {
            return null;
        }

        if (expr instanceof OQLValueExpr) {
            return expr;
        }
        
        if (expr instanceof OQLVariantExpr) {
            return expr;
        }

        if (expr instanceof OQLIdentifierExpr) {
            return new OQLPropertyExpr(owner, ((OQLIdentifierExpr) expr).getName());
        }

        if (expr instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr binaryOpExpr = (OQLBinaryOpExpr) expr;
            binaryOpExpr.setLeft(addOwner(binaryOpExpr.getLeft(), owner));
            binaryOpExpr.setRight(addOwner(binaryOpExpr.getRight(), owner));
            return expr;
        }

        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;
            propExpr.setOwner(addOwner(propExpr.getOwner(), owner));
            return expr;
        }

        throw new CodeGenException("TODO");
    }

    /**
     * Replaces literal values with named variants and records each name's value in
     * parameterObject, mutating binary nodes in place. Only a top-level value or values reached
     * through binary operators are replaced; any other kind is returned as is, so values in an IN
     * list stay literal.
     */
    public static OQLExpr parameterize(OQLExpr expr, Map<String, Object> parameterObject) {
        if (expr == null) {
            return null;
        }
        
        if (expr instanceof OQLValueExpr) {
            // A bare value gets a reused or generated name.
            String parameterName = parameterize_genName((OQLValueExpr) expr, parameterObject);
            return OQL.variant_(parameterName);
        }
        
        if (expr instanceof OQLBinaryOpExpr) {
            OQLBinaryOpExpr binaryOpExpr = (OQLBinaryOpExpr) expr;
            // ident OP value
            if (binaryOpExpr.getLeft() instanceof OQLIdentifierExpr
                          || binaryOpExpr.getLeft() instanceof OQLPropertyExpr) {
                if (binaryOpExpr.getRight() instanceof OQLValueExpr) {
                    // IS and IS NOT keep their literal right side.
                    if(binaryOpExpr.getOperator() == OQLBinaryOpExpr.Operator.Is || binaryOpExpr.getOperator() == OQLBinaryOpExpr.Operator.IsNot) {
                        return binaryOpExpr;
                    }
                    
                    // The left side's text is the preferred name. Example with an empty map: age =
                    // 5 stores age=5, and its right side becomes the variant named age. A later
                    // age = 7 finds age taken, so parameterize_genName returns param0, or reuses
                    // age if the value is 5 again.
                    String parameterName = binaryOpExpr.getLeft().toString();
                    if (!parameterObject.containsKey(parameterName)) {
                        parameterObject.put(parameterName, ((OQLValueExpr) binaryOpExpr.getRight()).getValue());
                        binaryOpExpr.setRight(OQL.variant_(parameterName));
                    } else {
                        parameterName = parameterize_genName((OQLValueExpr) binaryOpExpr.getRight(), parameterObject);
                        binaryOpExpr.setRight(OQL.variant_(parameterName));
                    }
                } else {
                    // A non-value right side, such as a nested expression, is parameterized
                    // recursively; the reference on the left stays as it is.
                    binaryOpExpr.setRight(parameterize(binaryOpExpr.getRight(), parameterObject));
                }
            } else {
                // Neither side is a bare reference, so both are processed; this reaches
                // comparisons inside trees such as (a = 1) AND (b = 2).
                binaryOpExpr.setLeft(parameterize(binaryOpExpr.getLeft(), parameterObject));
                binaryOpExpr.setRight(parameterize(binaryOpExpr.getRight(), parameterObject));
            }
            
            return binaryOpExpr;
        }

        return expr;
    }

    /**
     * Returns the key of the first entry whose value equals this value (null-safe), so equal
     * literals share one parameter. Otherwise it adds the first free name param0, param1, and so
     * on. Example: with {age=5, param0=7}, value 7 gives param0 and value 9 gives param1.
     */
    private static String parameterize_genName(OQLValueExpr valueExpr, Map<String, Object> parameterObject) {
        for (Map.Entry<String, Object> entry : parameterObject.entrySet()) {
            if (ObjectUtils.equals(valueExpr.getValue(), entry.getValue())) {
                return entry.getKey();
            }
        }

        // No upper bound; the loop ends at the first unused index.
        for (int i = 0;; ++i) {
            String parameterName = "param" + Integer.toString(i);
            if (!parameterObject.containsKey(parameterName)) {
                parameterObject.put(parameterName, valueExpr.getValue());
                return parameterName;
            }
        }
    }

    /**
     * True only for an identifier or a property chain whose root is an identifier, e.g. a.b.c.
     * Null, values and calls give false.
     */
    public static boolean isIdent(OQLExpr expr) {
        if (expr instanceof OQLIdentifierExpr) {
            return true;
        }

        if (expr instanceof OQLPropertyExpr) {
            OQLPropertyExpr propExpr = (OQLPropertyExpr) expr;
            return isIdent(propExpr.getOwner());
        }

        return false;
    }
}
