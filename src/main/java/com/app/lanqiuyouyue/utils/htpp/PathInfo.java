/*
 * Builds the app's folder paths under the external storage root and can create them. The image
 * folder lies inside the root folder, so both paths share the "/LQZY/" prefix.
 */
package com.app.lanqiuyouyue.utils.htpp;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录：根目录 SDPATH/LQZY/，图片目录 SDPATH/LQZY/image/。
 */
public class PathInfo {

	/** 外部存储根路径（不以 "/" 结尾） */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath();

	private static final String ROOT_SUB_PATH = "/LQZY/";
	private static final String IMAGE_SUB_PATH = ROOT_SUB_PATH + "image/";

	/** 图片目录相对 SDPATH 的路径，如 "/LQZY/image/" */
	public static String getImageSubPath() {
		return IMAGE_SUB_PATH;
	}

	/** 应用根目录的完整路径 */
	public static String getRootPath() {
		return SDPATH + ROOT_SUB_PATH;
	}

	/** 创建应用的全部目录 */
	public static void createAllPath() {
		// mkdirs also creates missing parents. It returns false without throwing when the folder
		// already exists, so repeated calls just leave the folders in place.
		new File(getRootPath()).mkdirs();
		new File(SDPATH + IMAGE_SUB_PATH).mkdirs();
	}
}
