/*
 * Represents a dotted member access and prints the owner's text, a dot, then the name identifier's
 * text, as in t.id.
 */
package com.dornemex.youshang.leviathan.oql.ast.expr;

public class OQLPropertyExpr extends OQLExpr {
    private OQLExpr owner;
    private OQLIdentifierExpr nameExpr;

    public OQLPropertyExpr() {

    }

    /**
     * Wraps the plain name in a new OQLIdentifierExpr; setName does the same, replacing the held
     * identifier rather than renaming it.
     */
    public OQLPropertyExpr(OQLExpr owner, String name) {
        this();
        this.owner = owner;
        this.nameExpr = new OQLIdentifierExpr(name);
    }

    public OQLPropertyExpr(OQLExpr owner, OQLIdentifierExpr nameExpr) {
        this();
        this.owner = owner;
        this.nameExpr = nameExpr;
    }

    public OQLExpr getOwner() {
        return owner;
    }

    public void setOwner(OQLExpr owner) {
        this.owner = owner;
    }

    /**
     * Delegates to the held identifier, so after the no-argument constructor, with no name ever
     * set, this throws NullPointerException.
     */
    public String getName() {
        return nameExpr.getName();
    }

    public OQLIdentifierExpr getNameExpr() {
        return nameExpr;
    }

    public void setName(String name) {
        this.nameExpr = new OQLIdentifierExpr(name);
    }

    @Override
    public void outputExpr(StringBuffer buf) {
        owner.output(buf);
        buf.append(".");
        nameExpr.output(buf);
    }
}
