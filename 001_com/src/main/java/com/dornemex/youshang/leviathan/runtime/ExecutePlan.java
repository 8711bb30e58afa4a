/*
 * Pairs a parsed OQL statement with the namespaced iBatis statement id under which its generated
 * SQL was registered, both fixed at construction.
 */
package com.dornemex.youshang.leviathan.runtime;

import com.dornemex.youshang.leviathan.oql.ast.stmt.OQLStatement;

public class ExecutePlan<T extends OQLStatement> {
	private final T		oqlStatement;
	private final String	statementId;

	public ExecutePlan(T oqlStatement, String statementId) {
		super();
		this.oqlStatement = oqlStatement;
		this.statementId = statementId;
	}

	public T getOqlStatement() {
		return oqlStatement;
	}

	public String getStatementId() {
		return statementId;
	}
}
