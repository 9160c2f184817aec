package com.app.lanqiuyouyue.utils;

import com.torvatec.utils.GsonUtil;

/**
 * JSON 解析为实体类。
 * Delegates to com.torvatec.utils.GsonUtil.buildGson().
 */
public class GsonUtils {

	/**
	 * Throws Gson's JsonSyntaxException on malformed JSON; keys absent from the JSON leave fields
	 * at their defaults.
	 */
	public static <T> T parseJSON(String json, Class<T> clazz) {
		return GsonUtil.buildGson().fromJson(json, clazz);
	}
}
