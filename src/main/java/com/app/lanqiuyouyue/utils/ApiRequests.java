/*
 * Static wrappers send each app request through the shared AsyncHttpClientUtils instance to a URL
 * held in Constants. The caller's handler is passed along, so results arrive asynchronously there.
 * The methods keep no state of their own.
 */
package com.app.lanqiuyouyue.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ApiRequests {
	/**
	 * 广告
	 * */
	public static void adBanner(int i, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		
		// Both branches send the same GET to Constants.banner, so any value of i, e.g. 1 or 7,
		// gives the same request.
		switch (i) {
		case 1:
			AsyncHttpClientUtils.getInstance().get(Constants.banner, asyncHttpResponseHandler);
			break;

		default:
			AsyncHttpClientUtils.getInstance().get(Constants.banner, asyncHttpResponseHandler);
			break;
		}
	}
		
	/**
	 * 图库
	 * */
	public static void TuKu(RequestParams requestParams,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {

		AsyncHttpClientUtils.getInstance().post(Constants.GetInfo,requestParams, asyncHttpResponseHandler);

	}

	
	/**
	 * 用户登录
	 * */
	public static void USER(RequestParams requestParams,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {

		AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL,requestParams, asyncHttpResponseHandler);

	}

	/**
	 * 论坛
	 * */
	public static void BBS(RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// This hits the same URL as TuKu, but as a GET, so loopj encodes the params into the query
		// string rather than a POST body.
		AsyncHttpClientUtils.getInstance().get(Constants.GetInfo, requestParams, asyncHttpResponseHandler);
	}

	
}
