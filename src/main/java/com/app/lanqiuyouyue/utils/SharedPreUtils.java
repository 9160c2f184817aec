/*
 * Wraps one private preferences file named config in static get and put calls for strings. init
 * must run first, because sp is null until then.
 */
package com.app.lanqiuyouyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写（城市、省份、天气、账号等）；init 之后全应用可用。
 */
public class SharedPreUtils {

	private static final String NAME = "config";

	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 读取字符串，不存在时返回 "" */
	public static String getString(String key) {
		return sp.getString(key, "");
	}

	public static void putString(String key, String value) {
		// apply writes to disk in the background, but a getString right after already sees the new
		// value.
		sp.edit().putString(key, value).apply();
	}
}
