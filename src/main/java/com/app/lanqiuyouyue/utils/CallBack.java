package com.app.lanqiuyouyue.utils;

/**
 * DataServer 请求的结果回调。
 * Stand-in for the app's missing CallBack.
 */
public interface CallBack {

	void onSuccess(byte[] responseBody);

	void onFailure(byte[] responseBody, Throwable error);
}
