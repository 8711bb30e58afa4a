/*
 * Clause positions an OQL build can be in, stored per thread through OQL.setPlace.
 */
package com.dornemex.youshang.leviathan.oql.builder;

public enum OQLPlace {
		NotSet, SelectList, Where, TableSouce, OrderBy, GroupBy, Having, Limit, UpdateList;
	}
