package com.dornemex.youshang.leviathan.oql.ast.stmt;

import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;
import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLSelectStatement.OrderByItem;

import java.util.ArrayList;
import java.util.List;

public class OQLDeleteStatement extends OQLStatement {
    private OQLExpr                          where;
    private final List<OrderByItem> orderBy = new ArrayList<OrderByItem>();

    private OQLLimit limit;

    public OQLLimit getLimit() {
        return limit;
    }

    public void setLimit(OQLLimit limit) {
        this.limit = limit;
    }

    public List<OrderByItem> getOrderBy() {
        return orderBy;
    }

    public OQLExpr getWhere() {
        return where;
    }

    public void setWhere(OQLExpr where) {
        this.where = where;
    }

}
