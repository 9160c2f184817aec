/*
 * Measures and empties app storage folders. getFileSize sums the internal cache and, when external
 * storage is mounted, the external cache, then formats the byte count as MB or GB. Each clean
 * method passes its folder to one recursive delete. That delete empties the folder's contents but
 * keeps the folder itself.
 */
package com.app.lanqiuyouyue.utils.fielutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理：统计缓存大小，清除内部/外部缓存、files 目录和自定义目录。
 */
public class DataCleanManager {

	/**
	 * 内部缓存与外部缓存的总大小，如 "0.0MB"
	 */
	public static String getFileSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// The external cache is counted only in the mounted state, so an unmounted card adds
		// nothing.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/** 清除 /data/data/包名/cache 下的内容 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** 清除外部缓存（/Android/data/包名/cache）下的内容 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/** 清除 /data/data/包名/files 下的内容 */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/** 清除自定义路径下的内容 */
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	/**
	 * Children of a subdirectory are removed before the subdirectory, because File.delete fails on
	 * a non-empty directory. A null path, a non-directory or an unlistable folder does nothing.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}

	/**
	 * Walks subfolders recursively and adds up file lengths. A null or unlistable folder counts as
	 * 0 bytes.
	 */
	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return size;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return size;
		}
		for (File item : files) {
			size += item.isDirectory() ? getFolderSize(item) : item.length();
		}
		return size;
	}

	/** 字节数格式化为 MB（保留一位小数），超过 1024MB 时为 GB */
	private static String getFormatSize(long size) {
		// Example: 3,670,016 bytes is 3.5 MB and prints "3.5MB". 2,147,483,648 bytes is 2048 MB,
		// which is not below 1024, so it becomes 2 GB and prints "2.00GB".
		double megaByte = size / 1024d / 1024d;
		if (megaByte < 1024) {
			return new BigDecimal(megaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double gigaByte = megaByte / 1024d;
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
