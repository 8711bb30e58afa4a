/*
 * Abstract root type that every statement class shown here extends.
 */
package com.dornemex.youshang.leviathan.oql.ast.stmt;

public abstract class OQLStatement {
    public OQLStatement() {

    }
}
