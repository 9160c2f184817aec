/*
 * Sends an add-favourite request for one article and reports the outcome in a toast. Every path,
 * including the early return when no one is logged in, dismisses the progress dialog the caller
 * opened.
 */
package com.app.lanqiuyouyue.utils;

import android.content.Context;
import android.widget.Toast;

import com.app.lanqiuyouyue.beans.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 收藏文章（enews=AddFava，经 ApiRequests.BBS）；调用前已显示进度条，这里负责关闭。
 */
public class MyUtils {

	public static void collect(final Context context, String aid, String classid) {
		UserInfo userInfo = UserInfo.getUserInfo();
		// A null user id means no login, so the method returns before building a request that
		// would carry userid, username and rnd.
		if (userInfo.getUserid() == null) {
			MyProgressDialog.dialogHide();
			Toast.makeText(context, "您还未登陆！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("enews", "AddFava");
		params.put("userid", userInfo.getUserid());
		params.put("username", userInfo.getUsername());
		params.put("rnd", userInfo.getRnd());
		params.put("classid", classid);
		params.put("id", aid);
		ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Dismissed before parsing, so a JSONException still leaves no dialog on screen.
				MyProgressDialog.dialogHide();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// The server's text field is shown as it is; a body that is not JSON or lacks
					// text throws JSONException and falls back to the generic failure toast.
					Toast.makeText(context, jsonObject.getString("text"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MyProgressDialog.dialogHide();
				ToastUtil.onFailure(context, statusCode);
			}
		});
	}
}
