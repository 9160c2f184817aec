/*
 * Builds query parameters, sends GET requests through the shared client and adapts each reply to a
 * CallBack. The status code and headers are dropped, so callers get only the body bytes and the
 * error.
 */
package com.app.lanqiuyouyue.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 资讯数据请求：世界各国资料分页列表、按 sid 取资讯正文。
 */
public class DataServer {

	/** 每页条数（偏移量步长） */
	public static final int SIZE = 10;

	private static final String GLOBAL_INFO = Constants.UU + "api/worldinfo";
	private static final String CONTENT = Constants.UU + "api/content";

	/** 各国资料列表，从 offset 起取 SIZE 条 */
	public static void requestGlobalInfoDatas(int offset, CallBack callBack) {
		RequestParams params = new RequestParams();
		// offset counts items, not pages, so the third page passes 20 alongside the page size of
		// 10.
		params.put(ParamsKey.KEY_PN, String.valueOf(offset));
		params.put(ParamsKey.KEY_RN, String.valueOf(SIZE));
		AsyncHttpClientUtils.getInstance().get(GLOBAL_INFO, params, handler(callBack));
	}

	/** 按 sid 取资讯正文 */
	public static void requestDetialContent(String sid, CallBack callBack) {
		RequestParams params = new RequestParams();
		params.put(ParamsKey.KEY_SID, sid);
		AsyncHttpClientUtils.getInstance().get(CONTENT, params, handler(callBack));
	}

	/**
	 * Each request gets its own handler holding its own callBack; a null callBack throws
	 * NullPointerException once the reply arrives.
	 */
	private static AsyncHttpResponseHandler handler(final CallBack callBack) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				callBack.onSuccess(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callBack.onFailure(responseBody, error);
			}
		};
	}
}
