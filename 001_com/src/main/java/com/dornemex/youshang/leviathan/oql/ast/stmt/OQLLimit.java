/*
 * Pairs an optional offset expression with a row-count expression for LIMIT clauses. The statement
 * renderers call isEmpty before asking it to write itself.
 */
package com.dornemex.youshang.leviathan.oql.ast.stmt;

import com.dornemex.youshang.leviathan.oql.ast.expr.OQLExpr;

public class OQLLimit {

    private OQLExpr offset;
    private OQLExpr limit;

    public OQLLimit() {

    }

    public OQLLimit(OQLExpr offset, OQLExpr limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public boolean isEmpty() {
        return offset == null && limit == null;
    }

    public OQLExpr getOffset() {
        return offset;
    }

    public void setOffset(OQLExpr offset) {
        this.offset = offset;
    }

    public OQLExpr getLimit() {
        return limit;
    }

    public void setLimit(OQLExpr limit) {
        this.limit = limit;
    }

    /**
     * Writes only the count when offset is null, so OQL.limit_(10) renders as 10 and OQL.limit_(5,
     * 10) renders as 5, 10. The count expression must be set before this is called.
     */
    public void toString(StringBuffer buf) {
        if (offset == null) {
            limit.output(buf);
        } else {
            offset.output(buf);
            buf.append(", ");
            limit.output(buf);
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        toString(buf);
        return buf.toString();
    }
}
