/*
 * Generates identifiers as random UUID strings with the hyphens removed, giving 32 hexadecimal
 * characters.
 */
package com.dornemex.youshang.uid;

import java.util.UUID;

public class UIDUtils {

	/**
	 * 每次调用产生一个新的唯一标识
	 */
	public static String createUIDValue() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
