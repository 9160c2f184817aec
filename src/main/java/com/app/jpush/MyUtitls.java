/*
 * Two static helpers. One hides the soft keyboard for whichever view has focus. The other wipes
 * cookies from both the HTTP client's persistent store and the WebView cookie manager.
 */
package com.app.jpush;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.loopj.android.http.PersistentCookieStore;

/**
 * 小工具：收起软键盘、退出登录时清除 Cookie。
 */
public class MyUtitls {

	/** 收起当前焦点所在窗口的软键盘 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Nothing can be hidden when no view holds focus, so the call is skipped rather than
		// passing a null token.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 清除网络请求保存的 Cookie 与 WebView 的 Cookie */
	public static void removeCookie(Context context) {
		new PersistentCookieStore(context).clear();
		CookieManager cookieManager = CookieManager.getInstance();
		// A null callback means no result is reported. flush then writes the cleared state to
		// storage.
		cookieManager.removeAllCookies(null);
		cookieManager.flush();
	}
}
