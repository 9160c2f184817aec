/*
 * Maps an HTTP status code to a user-facing Chinese message. 0 means no reply was received.
 */
package com.torvatec.utils;

/**
 * 把 HTTP 状态码转为给用户看的提示文字（0 表示没有收到服务器的回应）。
 */
public class StausCodeUtil {

	public static String getStausCode(int statusCode) {
		switch (statusCode) {
			case 0:
				return "网络不可用，请检查网络连接";
			case 400:
				return "请求参数错误(400)";
			case 401:
				return "未授权，请重新登录(401)";
			case 403:
				return "服务器拒绝访问(403)";
			case 404:
				return "请求的资源不存在(404)";
			case 408:
				return "请求超时(408)";
			case 500:
				return "服务器内部错误(500)";
			case 502:
				return "网关错误(502)";
			case 503:
				return "服务器暂时不可用(503)";
			case 504:
				return "网关超时(504)";
			default:
				// Codes without their own case fall here; for example, 418 yields a message ending
				// in "(418)".
				return "请求失败(" + statusCode + ")";
		}
	}
}
