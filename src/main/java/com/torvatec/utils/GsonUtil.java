/*
 * Returns a new Gson with default settings on each call.
 */
package com.torvatec.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 提供解析服务器 JSON 用的 Gson。
 */
public class GsonUtil {

	public static Gson buildGson() {
		return new GsonBuilder().create();
	}
}
