/*
 * Extends the fastjson array with length() as an alias of size() and a getJSONObject that returns
 * this package's JSONObject type.
 */
package com.dornemex.youshang.json;

/**
 * JSON数组
 */
public class JSONArray extends com.alibaba.fastjson.JSONArray {
	private final static long serialVersionUID = 1L;

	public int length() {
		return size();
	}

	public JSONObject getJSONObject(int index) {
		Object value = get(index);
		// Null and JSONObject elements come back as stored. Any other element is cast to a Map and
		// copied into a new JSONObject that is not written back, so edits to the copy leave the
		// array unchanged.
		if (value == null || value instanceof JSONObject) {
			return (JSONObject) value;
		}

		JSONObject json = new JSONObject();
		json.putAll((java.util.Map<String, Object>) value);
		return json;
	}
}
