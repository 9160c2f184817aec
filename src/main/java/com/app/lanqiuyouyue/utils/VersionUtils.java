/*
 * Reads the installed package's version code and name through the package manager. Both getters
 * share one lookup that returns null on failure, so they fall back to 0 or an empty string instead
 * of throwing.
 */
package com.app.lanqiuyouyue.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装包的版本号与版本名。
 */
public class VersionUtils {

	/** 当前版本号（versionCode），取不到时为 0 */
	public static int getCurrVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 当前版本名（versionName），取不到时为 "" */
	public static String getCurrVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Flag 0 asks for no extra package details. A NameNotFoundException for the app's own package
	 * is logged and turned into null.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
