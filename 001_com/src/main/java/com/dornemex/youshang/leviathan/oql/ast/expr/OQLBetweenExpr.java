/*
 * Represents a range test and prints it as test [NOT] BETWEEN begin AND end, for example age NOT
 * BETWEEN 18 AND 65 when not is true.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

public class OQLBetweenExpr extends OQLExpr {
    /**
     * Defaults to false, which gives the plain BETWEEN form.
     */
    private boolean not = false;
    private OQLExpr test;
    private OQLExpr begin;
    private OQLExpr end;

    public OQLBetweenExpr(){

    }

    public OQLBetweenExpr(OQLExpr test, OQLExpr begin, OQLExpr end, boolean not){
        this();
        this.test = test;
        this.begin = begin;
        this.end = end;
        this.not = not;
    }

    public boolean isNot() {
        return not;
    }

    public void setNot(boolean not) {
        this.not = not;
    }

    public OQLExpr getTest() {
        return test;
    }

    public void setTest(OQLExpr test) {
        this.test = test;
    }

    public OQLExpr getBegin() {
        return begin;
    }

    public void setBegin(OQLExpr begin) {
        this.begin = begin;
    }

    public OQLExpr getEnd() {
        return end;
    }

    public void setEnd(OQLExpr end) {
        this.end = end;
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        test.output(buf);

        if (not) {
            buf.append(" NOT");
        }

        buf.append(" BETWEEN ");
        begin.output(buf);
        buf.append(" AND ");
        end.output(buf);
    }
}
