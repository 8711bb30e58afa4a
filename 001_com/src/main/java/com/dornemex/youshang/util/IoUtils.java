/*
 * Deletes recursively, children first, because a non-empty directory cannot be removed. A null or
 * missing file returns false, and the result reports only whether the top file was deleted.
 */
package com.dornemex.youshang.util;

import java.io.File;

public class IoUtils {

	/**
	 * 删除文件，目录连同其下的内容一并删除
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}

		// listFiles returns null for a plain file, which then goes straight to delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
