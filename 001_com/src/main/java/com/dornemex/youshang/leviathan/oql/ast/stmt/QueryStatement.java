/*
 * Abstract intermediate type between OQLStatement and the select statement.
 */
package com.dornemex.youshang.leviathan.oql.ast.stmt;

public abstract class QueryStatement extends OQLStatement {
    public QueryStatement() {

    }
}
