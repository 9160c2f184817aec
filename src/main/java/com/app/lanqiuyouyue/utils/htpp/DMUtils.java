/*
 * Manages the update package file in the app's external Downloads folder. Download removes any
 * earlier file of that name and queues the URL with the system DownloadManager. ApkPath reports
 * the file named by Constants.DownloadAPPName if it exists, and VersionComparison reads that
 * archive's version code. startActivityTO hands a file to the package installer.
 */
package com.app.lanqiuyouyue.utils.htpp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.VersionUtils;

import java.io.File;

/**
 * 新版本安装包：交给系统 DownloadManager 下载到应用的外部 Download 目录，已下载的包直接安装。
 */
public class DMUtils {

	/**
	 * 已下载安装包的版本号；没有下载过（或包无法解析）时为当前安装的版本号
	 */
	public static int VersionComparison(Context context) {
		String path = ApkPath(context);
		if (!path.isEmpty()) {
			// getPackageArchiveInfo gives null for a file it cannot parse. In that case the method
			// returns the installed version code, so the result equals the current version.
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
			if (info != null) {
				return info.versionCode;
			}
		}
		return VersionUtils.getCurrVersion(context);
	}

	/**
	 * 已下载安装包的路径，不存在时为 ""
	 */
	public static String ApkPath(Context context) {
		File apk = apkFile(context, Constants.DownloadAPPName);
		return apk.exists() ? apk.getPath() : "";
	}

	/**
	 * 打开系统安装界面安装 path 处的安装包
	 */
	public static void startActivityTO(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer screen. The read grant lets the
		// installer open the passed URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * 用系统下载管理器下载 url 到应用外部 Download 目录下的 fileName（旧文件先删除）
	 */
	public static void Download(Context context, String url, String fileName) {
		// Clears a stale package at the destination path before the new download is queued.
		File old = apkFile(context, fileName);
		if (old.exists()) {
			old.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setTitle(fileName);
		request.setDescription("正在下载新版本");
		request.setMimeType("application/vnd.android.package-archive");
		// Keeps the system notification visible while downloading and after completion.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManager.enqueue(request);
		Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shared by Download and ApkPath, so the queued download and the later lookup use the same
	 * folder and name.
	 */
	private static File apkFile(Context context, String fileName) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
	}
}
