/*
 * Registration screen. On the confirm button it first checks that the agreement box is ticked,
 * then validates nickname, password, confirmation and phone. It then posts them with
 * enews=register to Constants.LOGINURL and reads back a JSON reply whose "text" is always shown. A
 * progress dialog covers the request, and the screen closes only when the reply's "zt" is 1.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jpush.MyUtitls;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.RegexValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_forget_account, et_forget_pwd_new_pwd,et_forget_pwd_confirm_pwd, et_forget_phone;
	private Button btn_forget_pwd_confirm;
	/**
	 * Public static flag other classes can read; set true both when this screen is created and
	 * after a successful registration, never reset here.
	 */
	public static boolean isRigist;
	private CheckBox cb_xieyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		isRigist=true;
		initTitle();
		initUI();

	}

	private void initTitle() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tool_bar_title);
		TextView back = (TextView) findViewById(R.id.iv_back);
		back.setVisibility(View.VISIBLE);
		title.setText("注册");
	}

	/**
	 * Reads the four fields trimmed, and only if setVali accepts them shows the dialog and sends
	 * the asynchronous POST; nothing is sent otherwise.
	 */
	private void initRG() {
		String userName = et_forget_account.getText().toString().trim();
		String userPWS1 = et_forget_pwd_new_pwd.getText().toString().trim();
		String userPWS2 = et_forget_pwd_confirm_pwd.getText().toString().trim();
		String phone=et_forget_phone.getText().toString().trim();
		if(setVali(userName,userPWS1,userPWS2,phone)){
			MyProgressDialog.dialogShow(this);
			RequestParams params=new RequestParams();
			params.put("enews", "register");
			params.put("username", userName);
			params.put("password", userPWS1);
			// Both password fields are sent even though setVali has already required them to be
			// equal.
			params.put("repassword", userPWS2);
			params.put("phone", phone);
			AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Decoded with the platform default charset.
					String str=new String(responseBody);
					Log.e("注册注册", str);
					// Hidden before parsing, so a malformed reply still removes the dialog before
					// the error toast.
					MyProgressDialog.dialogHide();
					try {
						// Expects an object with an int "zt" and a string "text"; a missing key or
						// non-JSON body throws JSONException and falls to the generic network
						// toast. Any zt other than 1 leaves the form open for another try.
						JSONObject jo=new JSONObject(str);
						int zt=jo.getInt("zt");
						String ts=jo.getString("text");
						showToast(ts);
						if(zt==1){
							isRigist=true;
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("網路錯誤~");
					}

				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Every failure, whatever the status code, gets the same toast after the
					// dialog is hidden.
					MyProgressDialog.dialogHide();
					showToast("網路錯誤~");
				}
			});
		}
	}
	private void initUI() {
		cb_xieyi  = (CheckBox) findViewById(R.id.register_check);
		et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
		et_forget_account = (EditText) findViewById(R.id.et_forget_account);
		et_forget_pwd_new_pwd = (EditText) findViewById(R.id.et_forget_pwd_new_pwd);
		et_forget_pwd_confirm_pwd = (EditText) findViewById(R.id.et_forget_pwd_confirm_pwd);
		btn_forget_pwd_confirm = (Button) findViewById(R.id.btn_forget_pwd_confirm);
		btn_forget_pwd_confirm.setOnClickListener(this);
		findViewById(R.id.tv_xieyi).setOnClickListener(this);
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast appears. Empty, then
	 * regex-rejected passwords share one message. Comparison uses trimmed text, so "abc123" and
	 * "abc123 " count as matching.
	 */
	private boolean setVali(String userName,String userPWS1,String userPWS2,String phone){
		if(TextUtils.isEmpty(userName)){
			showToast("请输入您的用户昵称！");
			return false;
		}
		if(TextUtils.isEmpty(userPWS1)){
			showToast("请输入正确的密码！");
			return false;
		}
		if(!RegexValidateUtil.checkPassWork(userPWS1)){
			showToast("请输入正确的密码！");
			return false;
		}
		if(!userPWS1.equals(userPWS2)){
			showToast("密码输入不一致！！！");
			return false;
		}
		if(!RegexValidateUtil.checkMobileNumber(phone)){
			showToast("请输入正确的手机号码！");
			return false;
		}
		return true;
	}

	private void showToast(String string) {
		// Prefixing "" turns a null argument into the text "null" instead of passing null.
		Toast.makeText(this, ""+string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_forget_pwd_confirm:
				// Registration is blocked until the agreement box is ticked; unticked shows a
				// toast and sends nothing.
				if (cb_xieyi.isChecked()) {
					// Keyboard is hidden before validation toasts or the progress dialog appear.
					MyUtitls.hideKeyboard(this);
					initRG();
				}else{
					ToastUtil.toastShow(this,"你未勾选同意协议，不能注册");
				}
				break;
			case R.id.tv_xieyi:
				startActivity(new Intent(this,XieyiActivity.class));
				break;
			case R.id.iv_back:
				this.finish();
				break;
		}
	}
}
