/*
 * Wraps one AsyncHttpClient behind a lazy singleton; every request method forwards straight to it,
 * so all requests share its cookie store, thread pool and settings. Handlers receive the outcome
 * asynchronously.
 */
package com.app.lanqiuyouyue.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：全应用共用一个 AsyncHttpClient（登录时设置的 Cookie 随之用于后续请求）。
 */
public class AsyncHttpClientUtils {

	private static AsyncHttpClientUtils instance;

	private final AsyncHttpClient asyncHttpClient;

	private AsyncHttpClientUtils() {
		asyncHttpClient = new AsyncHttpClient();
	}

	/**
	 * Synchronized so that two threads racing on the first call cannot each build their own client
	 * and split the shared state.
	 */
	public static synchronized AsyncHttpClientUtils getInstance() {
		if (instance == null) {
			instance = new AsyncHttpClientUtils();
		}
		return instance;
	}

	public AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	/** GET 请求（无参数） */
	public void get(String url, AsyncHttpResponseHandler handler) {
		asyncHttpClient.get(url, handler);
	}

	/** GET 请求 */
	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		asyncHttpClient.get(url, params, handler);
	}

	/** POST 请求（表单，含文件时为 multipart） */
	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		asyncHttpClient.post(url, params, handler);
	}
}
