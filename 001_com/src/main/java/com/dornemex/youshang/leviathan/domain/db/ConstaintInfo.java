/*
 * Constraint subtype of DbObject; it adds no members of its own.
 */
package com.dornemex.youshang.leviathan.domain.db;

public class ConstaintInfo extends DbObject {
}
