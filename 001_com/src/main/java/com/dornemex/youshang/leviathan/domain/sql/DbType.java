/*
 * Database dialects for which SQLProvider.getProvider can build a provider.
 */
package com.dornemex.youshang.leviathan.domain.sql;

public enum DbType {

    KSQL,

    Oracle,

    DB2
}
