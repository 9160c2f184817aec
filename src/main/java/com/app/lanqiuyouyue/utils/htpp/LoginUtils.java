/*
 * Posts login parameters to Constants.LOGINURL with the client from AsyncHttpClientUtils,
 * attaching a PersistentCookieStore first so cookies set by the login response are kept on the
 * device for later requests; the result reaches the caller's handler.
 */
package com.app.lanqiuyouyue.utils.htpp;

import android.content.Context;

import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：登陆
 */
public class LoginUtils {

	/**
	 *登陆
	 * @param params 参数
	 * @param lisn 监听
	 */
	public static void Login(Context context, RequestParams params,
			AsyncHttpResponseHandler lisn) {
		AsyncHttpClient client =AsyncHttpClientUtils.getInstance().getAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		client.post(Constants.LOGINURL, params, lisn);
	}

}
