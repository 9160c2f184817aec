/*
 * Shows a modal confirm dialog and routes the OK button, the Cancel button and back-key
 * cancellation to the caller's two-method callback. The latest dialog is kept in a static field,
 * so hideRemindDialog can close it from elsewhere.
 */
package com.torvatec.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 提示对话框：显示一条消息和“确定”“取消”两个按钮，点击结果交给 DialogCallBack。
 */
public class RemindDialogUtil {

	/**
	 * Holds only the most recent dialog. A second show replaces the reference without closing the
	 * first dialog.
	 */
	private static AlertDialog remindDialog;

	/** 按钮回调 */
	public interface DialogCallBack {
		void clickYes();

		void clickCancel();
	}

	/**
	 * 显示提示对话框（返回键与“取消”相同）
	 *
	 * @param context  Activity
	 * @param msg      提示内容
	 * @param callBack 按钮回调
	 */
	public static void showRemindDialog(Context context, String msg, final DialogCallBack callBack) {
		remindDialog = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.clickYes();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.clickCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The back key cancels the dialog; this reports it as clickCancel, the
						// same as the Cancel button.
						callBack.clickCancel();
					}
				})
				.create();
		remindDialog.setCanceledOnTouchOutside(false);
		remindDialog.show();
	}

	/** 关闭最近显示的提示对话框 */
	public static void hideRemindDialog() {
		if (remindDialog != null) {
			if (remindDialog.isShowing()) {
				remindDialog.dismiss();
			}
			// Cleared so a later call does nothing.
			remindDialog = null;
		}
	}
}
