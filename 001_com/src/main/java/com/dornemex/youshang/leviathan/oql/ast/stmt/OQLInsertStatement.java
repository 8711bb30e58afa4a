/*
 * Holds an INSERT statement as one list of field expressions and one list of value expressions,
 * both filled through the live lists the getters return.
 */
package com.dornemex.youshang.leviathan.oql.ast.stmt;

import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;

import java.util.ArrayList;
import java.util.List;

public class OQLInsertStatement extends OQLStatement {

    private final List<OQLExpr> fields = new ArrayList<OQLExpr>();
    private final List<OQLExpr> values = new ArrayList<OQLExpr>();

    public List<OQLExpr> getFields() {
        return fields;
    }

    public List<OQLExpr> getValues() {
        return values;
    }
}
