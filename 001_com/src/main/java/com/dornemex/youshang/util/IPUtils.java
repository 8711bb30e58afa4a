package com.dornemex.youshang.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查找文本中的IPv4地址
 */
public class IPUtils {
	// not inside a longer dotted number; a full stop after the address ends the sentence
	private final static Pattern IP_PATTERN = Pattern
			.compile("(?<![\\d.])((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)(?!\\.?\\d)");

	public static boolean constainsIP(String text) {
		return constainsIP(text, null);
	}

	/**
	 * @param found 找到时，追加第一个IP地址
	 */
	public static boolean constainsIP(String text, StringBuffer found) {
		if (text == null) {
			return false;
		}

		Matcher matcher = IP_PATTERN.matcher(text);
		if (!matcher.find()) {
			return false;
		}

		if (found != null) {
			found.append(matcher.group());
		}
		return true;
	}
}
