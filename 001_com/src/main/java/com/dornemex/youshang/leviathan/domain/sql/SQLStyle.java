/*
 * Choice between the default style and the Ibatis style of SQL.
 */
package com.dornemex.youshang.leviathan.domain.sql;

public enum SQLStyle {

    Default,

    Ibatis

}
