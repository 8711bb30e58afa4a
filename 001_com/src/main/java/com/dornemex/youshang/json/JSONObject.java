/*
 * A fastjson object whose no-arg constructor passes true, which in fastjson keeps keys in
 * insertion order.
 */
package com.dornemex.youshang.json;

/**
 * JSON对象，即Map&lt;String, Object&gt;
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {
	private final static long serialVersionUID = 1L;

	public JSONObject() {
		super(true);
	}
}
