/*
 * Keeps at most one dialog in a static field. Showing a new one first dismisses any old one, and
 * hiding clears the field, so repeated hide calls do nothing.
 */
package com.app.lanqiuyouyue.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局进度条：请求前 dialogShow，请求结束 dialogHide。
 */
public class MyProgressDialog {

	private static ProgressDialog progressDialog;

	public static void dialogShow(Context context) {
		dialogShow(context, "加载中...");
	}

	public static void dialogShow(Context context, String message) {
		dialogHide();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// Only touches outside are ignored; the back key can still cancel, because the cancelable
		// flag is left at its default.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void dialogHide() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
