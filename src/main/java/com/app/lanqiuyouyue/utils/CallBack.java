/*
 * Receives the raw reply bytes of a request, or the bytes and the error on failure.
 */
package com.app.lanqiuyouyue.utils;

/**
 * DataServer 请求的结果回调。
 */
public interface CallBack {

	void onSuccess(byte[] responseBody);

	void onFailure(byte[] responseBody, Throwable error);
}
