/*
 * Two-way conversion contract: toJSON produces a T, and fromJSON loads state from one.
 */
package com.dornemex.youshang.json;

public interface JSONSerializable<T> {

	T toJSON();

	void fromJSON(T json);
}
