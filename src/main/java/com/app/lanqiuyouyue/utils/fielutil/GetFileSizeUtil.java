/*
 * Deletes a file or a whole directory tree depth-first, because a directory can only be removed
 * once it is empty. The returned flag reflects only the delete of the top-level file.
 */
package com.app.lanqiuyouyue.utils.fielutil;

import java.io.File;

/**
 * 删除缓存目录（连同其中的文件与子目录）。
 */
public class GetFileSizeUtil {

	/**
	 * 递归删除文件或目录
	 *
	 * @return 是否已删除
	 */
	public static boolean deleteCache(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteCache(child);
				}
			}
		}
		return file.delete();
	}
}
