/*
 * Utility methods for local files: deleting everything under a directory, totalling the bytes of
 * all files beneath one, and formatting a byte count as B, KB, MB or GB. The total is built up in
 * the static fileLen field, which getFileLen zeroes before the recursive walk in
 * getFileLenFromPath adds to it.
 */
package com.app.lanqiuyouyue.utils.fielutil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Name: 文件工具类. <BR>
 */
public final class FileUtils {

	public static long fileLen = 0;

	/**
	 * 删除filePath目录下所有内容
	 *
	 * @param path 路径
	 */
	public static void delFilesFromPath(File path) {
		if (path == null || !path.exists())
			return;
		File[] files = path.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				files[i].delete();
			} else {
				delFilesFromPath(files[i]);
				// A subdirectory is deleted only after its contents are removed, because
				// File.delete fails on a non-empty directory; the path passed in is itself never
				// deleted.
				files[i].delete();
			}
		}
	}

	/**
	 * 获取文件夹中文件的大小
	 * 
	 * @param file 文件
	 * @return 文件存储大小
	 */
	public static String size(File file) {
		if(file == null){
			return "0字节";
		}
		if (!file.exists()){
			return "0字节";
		}
		long len = getFileLen(file);
		return size(len);
	}

	/**
	 * 获取指定filePath目录下所有文件的内容大小
	 *
	 * @param file 路径
	 * @return 文件长度
	 */
	public static long getFileLen(File file) {
		fileLen = 0;
		return getFileLenFromPath(file);
	}

	/**
	 * 获取指定filePath目录下所有文件的内容大小
	 *
	 * @param path 路径
	 * @return 文件长度
	 */
	public static long getFileLenFromPath(File path) {
		File[] files = path.listFiles();
		// listFiles returns null for a plain file or an unreadable directory, so the running total
		// comes back unchanged.
		if (files == null) return fileLen;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				fileLen = fileLen + files[i].length();
			} else {
				getFileLenFromPath(files[i]);
			}
		}
		return fileLen;
	}

	/**
	 * 格式化文件大小
	 * @param len 文件字节长度
	 * @return 大小
	 */
	public static String size(long len){
		// Integer division picks the largest unit with at least one whole unit: 3670016 bytes
		// gives 3670016 / 1048576 = 3, so the MB branch returns "3.5MB", with at most two
		// decimals.
		if(len / (1024 * 1024 * 1024) > 0){
			float tmpSize = (float) len / (float) (1024 * 1024 * 1024);
			DecimalFormat df = new DecimalFormat("#.##");
			return df.format(tmpSize) + "GB";

		} else if (len / (1024 * 1024) > 0) // 兆字节
		{
			float tmpSize = (float) len / (float) (1024 * 1024);
			DecimalFormat df = new DecimalFormat("#.##");
			return df.format(tmpSize) + "MB";

		} else if (len / 1024 > 0) // 千字节
		{
			// KB is truncated rather than formatted, so 1536 bytes gives "1KB".
			return (len / 1024) + "KB";

		} else // 字节
		{
			return len + "B";
		}
	}

	
	
	private	FileUtils() {
	}
	
	

}
