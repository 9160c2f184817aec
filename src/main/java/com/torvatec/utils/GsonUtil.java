package com.torvatec.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 提供解析服务器 JSON 用的 Gson。
 * Stand-in for the library's missing com.torvatec.utils.GsonUtil.
 */
public class GsonUtil {

	public static Gson buildGson() {
		return new GsonBuilder().create();
	}
}
