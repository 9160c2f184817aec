/*
 * Drives the personal-center screen: one layout holds a logged-in panel and a login form, and the
 * fragment switches between them by toggling their visibility. Session data lives in the shared
 * UserInfo singleton, and the saved account and password come from SharedPreUtils. When the view
 * is first built, onCreateView either shows the cached profile or logs in again with the saved
 * credentials. Login, check-in and logout each post form parameters through the async HTTP client,
 * and their callbacks update the singleton, the points label and the cookie list held by Util. The
 * userInfo field also acts as the login flag: guarded menu clicks are refused with a toast while
 * it is null.
 */
package com.app.lanqiuyouyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jpush.MyUtitls;
import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.JoinSportActivity;
import com.app.lanqiuyouyue.activity.MyCollectActivity;
import com.app.lanqiuyouyue.activity.MyFatieActivity;
import com.app.lanqiuyouyue.activity.PeopleDataActivity;
import com.app.lanqiuyouyue.activity.RegisterActivity;
import com.app.lanqiuyouyue.activity.RootSportActivity;
import com.app.lanqiuyouyue.activity.SettingActivity;
import com.app.lanqiuyouyue.beans.User;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.ImageLoader;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.RegexValidateUtil;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.utils.htpp.LoginUtils;
import com.app.lanqiuyouyue.utils.htpp.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenteFragment extends Fragment implements View.OnClickListener {

	/**
	 * Cached root view. onCreateView inflates only while this is null, so initUI and the automatic
	 * login run once per fragment instance even when the view is requested again.
	 */
	private View view;
	private ImageView iv_fragment_mine_head;
	private EditText et_account;
	private EditText et_pwd;
	private TextView tv_fragment_mine_nickname;
	private TextView tv_fragment_mine_user_lv;
	private TextView tv_fragment_mine_shop_name;
	private TextView tv_login;
	private LinearLayout linear_account;
	private User user;
	private View btn_login_login;
	private String user_ID;
	private ImageView ivEye;
	private String userPwd;//密码
	private TextView tv_title_3;
	private ImageView img_title_1;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private TextView jifen;
	private MainActivity mActivity;
	private String userID;
	private TextView tv_title_2;
	private CheckBox cb_remember_pwd;
	private View pct_login_ssuccess;
	private View pct_login;
	private View more_clear_cache;
	/**
	 * Refers to the UserInfo singleton. It is set to null only by onResume and by a successful
	 * logout, and onClick treats null as "not logged in".
	 */
	private UserInfo userInfo;
	private boolean isHaveHy;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();
		// SharedPreUtils must be initialised before the two reads below, because they fill userPwd
		// and userID, which initUI uses for the checkbox and the account field.
		SharedPreUtils.init(mActivity);
		userPwd = SharedPreUtils.getString(Constants.SHARE_PWD);
		userID = SharedPreUtils.getString(Constants.SHARE_USER_ID);
		userInfo = UserInfo.getUserInfo();
		if(view==null) {
			view = inflater.inflate(R.layout.fragment_peoplecenter, container, false);
			initUI();
			// A non-null username means an earlier login in this process already filled the
			// singleton, so the profile is shown without a network call.
			if (userInfo.getUsername()!=null) {
				setData();
			} else {
				// Automatic login needs both a saved id and a saved password. login only stores
				// the password when "remember password" is checked, so this path runs only for
				// users who opted in.
				if (!TextUtils.isEmpty(userPwd) && !TextUtils.isEmpty(userID)) {
					login(userID, userPwd);
				}
			}
			Visiable();

		}
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		userPwd = SharedPreUtils.getString(Constants.SHARE_PWD);
		// The saved password is re-read here because login and logout rewrite it. With no saved
		// password and no session token (rnd), the field is dropped so that guarded clicks demand
		// login.
		if(TextUtils.isEmpty(userPwd) && UserInfo.getUserInfo().getRnd() == null){
			userInfo = null;
			Visiable();
		}
	}

	@Override
	public void onStart() {
		// This branch is empty on purpose: setData is skipped right after registration or when no
		// user is held. The flag is reset afterwards, so only the first start after registration
		// is skipped.
		if (RegisterActivity.isRigist || userInfo == null){}
		else{
			setData();
		}
		RegisterActivity.isRigist = false;
		super.onStart();
	}

	private void Visiable() {
		// Both branches show the logged-in panel and hide the login form. Only the token branch
		// also fills the panel with profile data.
		if(userInfo==null&&TextUtils.isEmpty(userPwd)){
			pct_login_ssuccess.setVisibility(View.VISIBLE);
			pct_login.setVisibility(View.GONE);
		}else if (userInfo.getRnd()!=null){
			pct_login_ssuccess.setVisibility(View.VISIBLE);
			pct_login.setVisibility(View.GONE);
			setData();
		}
	}

	private void initUI(){
		// Every clickable child is routed to this fragment's onClick, which dispatches on the view
		// id.
		iv_fragment_mine_head = (ImageView) view.findViewById(R.id.iv_fragment_mine_head);//头像
		iv_fragment_mine_head.setOnClickListener(this);
		view.findViewById(R.id.btn_registered).setOnClickListener(this);///注册
		view.findViewById(R.id.rl_fragment_mine_personal_info).setOnClickListener(this);
		view.findViewById(R.id.tv_fragment_mine_become_merchant).setOnClickListener(this);//我的收藏
		view.findViewById(R.id.tv_fragment_mine_notice_center).setOnClickListener(this);//我的发帖
		view.findViewById(R.id.tv_fragment_mine_security_setting).setOnClickListener(this);//个人设置
		view.findViewById(R.id.tv_fragment_mine_root_sport).setOnClickListener(this);//我的发起
		view.findViewById(R.id.tv_fragment_mine_join_sport).setOnClickListener(this);//我的参加

		linear_account = (LinearLayout)view.findViewById(R.id.tv_fragment_mine_my_account);//个人资料样式
		linear_account.setOnClickListener(this);
		view.findViewById(R.id.qiandao).setOnClickListener(this);
		// The back control is made visible here. In onClick it returns from the login form to the
		// logged-in panel.
		TextView ivBack = (TextView) view.findViewById(R.id.iv_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);

		tv_login = (TextView) view.findViewById(R.id.mine_tv_login);
		tv_login.setOnClickListener(this);
		jifen = (TextView) view.findViewById(R.id.jifen);

		more_clear_cache =  view.findViewById(R.id.more_clear_cache);//退出按钮
		more_clear_cache.setOnClickListener(this);

		pct_login_ssuccess = view.findViewById(R.id.pct_login_ssuccess);//登录成功
		pct_login = view.findViewById(R.id.pct_login);//登陆页面

		//登陆控件
		et_account = ( EditText ) view.findViewById(R.id.et_login_account);
		et_pwd = ( EditText ) view.findViewById(R.id.et_login_pwd);
		cb_remember_pwd = (CheckBox) view.findViewById(R.id.cb_login_remember_pwd);
		// The box starts checked whenever a password is saved, so the user's earlier remember
		// choice carries over to the next login.
		cb_remember_pwd.setChecked(!TextUtils.isEmpty(userPwd));
		btn_login_login = view.findViewById(R.id.btn_login_login);
		btn_login_login.setOnClickListener(this);

		tv_fragment_mine_nickname = (TextView) view.findViewById(R.id.tv_fragment_mine_nickname);//昵称
		tv_fragment_mine_user_lv = (TextView) view.findViewById(R.id.tv_fragment_mine_user_lv);//用户等级

		// Prefills the account field with the last remembered id, so the user only has to type the
		// password.
		if (!TextUtils.isEmpty(userID)){
			et_account.setText(userID);
		}
	}

	private void setData() {
		// The nickname prefers the real name and falls back to the username when the real name is
		// null or empty. For example, username "a1" with an empty real name shows "昵称：a1".
		tv_fragment_mine_nickname.setText(TextUtils.isEmpty(userInfo.getTruename())?"昵称：" + userInfo.getUsername():"昵称：" + userInfo.getTruename());
		tv_fragment_mine_user_lv.setText("等級：" + userInfo.getGroupname());
		jifen.setText(userInfo.getIntegral());
		pct_login_ssuccess.setVisibility(View.VISIBLE);
		pct_login.setVisibility(View.GONE);
		// The avatar URL is built by prefixing Constants.UU to the stored picture value and is
		// loaded as a circular image.
		ImageLoader.LoaderCircleNetHead(getContext(),Constants.UU+userInfo.getUserpic(),iv_fragment_mine_head);
	}

	private void initTitleUI() {
		TextView tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
		view.findViewById(R.id.iv_back).setVisibility(View.GONE);
		tool_bar_title.setText("个人中心");

	}

	@Override
	public void onClick(View v) {
		// Every menu entry except check-in, login, register, back and logout is guarded the same
		// way: a toast while userInfo is null, otherwise the matching activity is started.
		switch (v.getId()) {

			case R.id.iv_fragment_mine_head:
				if(userInfo ==null){
					Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
				}else {
					Intent inten = new Intent(mActivity, PeopleDataActivity.class);
					startActivity(inten);
				}
				break;

			// This only swaps the panels to show the login form. The actual request is sent by the
			// btn_login_login case.
			case R.id.mine_tv_login://点击登录

				setView();
				break;
			case R.id.tv_fragment_mine_my_account://我的账户
				if(userInfo ==null){
					Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent1 = new Intent(mActivity, PeopleDataActivity.class);
					startActivity(intent1);
				}
				break;
			case R.id.qiandao://签到
					qiandao();
				break;
			case R.id.tv_fragment_mine_become_merchant:
				if(userInfo ==null){
					Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent2 = new Intent(mActivity, MyCollectActivity.class);//我的收藏
					startActivity(intent2);
				}

				break;
			case R.id.tv_fragment_mine_notice_center:
				if(userInfo ==null){
					Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
				}else {
					//我的发帖
					Intent intent2 = new Intent(mActivity, MyFatieActivity.class);
					startActivity(intent2);
				}
				break;
			case R.id.tv_fragment_mine_root_sport:
				if(userInfo ==null){
					Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
				}else {
					Intent intentRoot = new Intent(mActivity, RootSportActivity.class);
					startActivity(intentRoot);
				}
				break;
			case R.id.tv_fragment_mine_join_sport:
				if(userInfo ==null){
					Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
				}else {
					Intent intentJoin = new Intent(mActivity, JoinSportActivity.class);
					startActivity(intentJoin);
				}
				break;
			case R.id.tv_fragment_mine_security_setting:
				if(userInfo ==null){
					Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
				}else {
					//个人设置
					Intent intent4 = new Intent(mActivity, SettingActivity.class);
					startActivity(intent4);

				}
				break;
			case R.id.more_clear_cache:
				outLogin();
				break;
			case R.id.btn_login_login://登陆
				hideKeyboard();
				String mobile = et_account.getText().toString().trim();
				String pwd = et_pwd.getText().toString().trim();
				// Input is trimmed before validation, so an account made only of spaces counts as
				// empty.
				if(setVali(mobile,pwd)){
					login(mobile, pwd);
				}
				break;
			case R.id.btn_registered://跳到注册页面
				Intent intent0 = new Intent(mActivity, RegisterActivity.class);
				startActivity(intent0);
				break;
			case R.id.iv_back:
				pct_login_ssuccess.setVisibility(View.VISIBLE);
				pct_login.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	//签到
 private void qiandao() {
	 if(userInfo ==null){
		 Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
	 }else {
		 if(userInfo.getUsername()!=null){
		 MyProgressDialog.dialogShow(mActivity);
		 RequestParams params = new RequestParams();
		 // The request carries the session pair userid and rnd from the last login, plus the
		 // action name and type.
		 params.put("enews", "DoSign");
		 params.put("userid", userInfo.getUserid());
		 params.put("username", userInfo.getUsername());
		 params.put("rnd", userInfo.getRnd());
		 params.put("type", "1");
		 AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, params, new AsyncHttpResponseHandler() {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				 String result = new String(responseBody);
				 Log.e("签到", result);
					 MyProgressDialog.dialogHide();
				 try {
					 JSONObject jsonObject = new JSONObject(result);
					 // "zt", "text" and "info" are all read before the status is checked. A
					 // response without "info" therefore ends in the catch block after the toast
					 // is shown, and the points are not updated.
					 int zt = jsonObject.getInt("zt");
					 String ts = jsonObject.getString("text");
					 Toast.makeText(mActivity, ts, Toast.LENGTH_SHORT).show();
					 String info = jsonObject.getString("info");
					 if (zt == 1) {
						 // "info" arrives as a JSON string, so it is parsed a second time to read
						 // the new points total.
						 String fen = new JSONObject(info).getString("integral");
						 Log.e("签到zt == 1", fen);
						 userInfo.setIntegral(fen);
						 jifen.setText(userInfo.getIntegral());
					 }
				 } catch (JSONException e1) {
					 e1.printStackTrace();
				 }
			 }

			 @Override
			 public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				 MyProgressDialog.dialogHide();
				 Toast.makeText(mActivity, "網絡錯誤~", Toast.LENGTH_SHORT).show();
			 }
		 });
		}
	 }
 }
//退出登陆
	private void outLogin() {
		if(userInfo ==null){
			Toast.makeText(getContext(), "请登录！", Toast.LENGTH_SHORT).show();
		}else {
			// Logout sends the same userid, username and rnd triple that check-in uses.
			RequestParams params = new RequestParams();
			params.put("enews", "exit");
			params.put("userid", userInfo.getUserid());
			params.put("username", userInfo.getUsername());
			params.put("rnd", userInfo.getRnd());
			MyProgressDialog.dialogShow(mActivity);
			AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					MyProgressDialog.dialogHide();
					// On success the singleton's ten profile fields are blanked, then cookies are
					// removed and the empty cookie store is handed to Util, so later requests
					// carry no session.
					userInfo.setUser(null,null,null,null,null,null,null,null,null,null);
					userPwd="";
					UserInfo.setUserInfo();
					MyUtitls.removeCookie(mActivity);
					PersistentCookieStore myCookieStore = new PersistentCookieStore(mActivity);
					myCookieStore.clear();
					List<Cookie> cookies = myCookieStore.getCookies();
					Util.setCookies(cookies);
					// Only the saved password is blanked. The saved account id stays, so initUI
					// can still prefill the account field.
					SharedPreUtils.putString(Constants.SHARE_PWD,"");
					userInfo=null;
					tv_login.setVisibility(View.VISIBLE);
					linear_account.setVisibility(View.GONE);
					more_clear_cache.setVisibility(View.GONE);
					iv_fragment_mine_head.setImageResource(R.mipmap.icon_tx);
					jifen.setText("");
					Toast.makeText(mActivity,"退出成功",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// On failure nothing local is cleared, and the user stays logged in on this
					// screen.
					MyProgressDialog.dialogHide();
					Toast.makeText(mActivity,"网络错误~",Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	private void setView() {
		pct_login_ssuccess.setVisibility(View.GONE);
		pct_login.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks run in order and stop at the first failure, so at most one field shows an error. Only
	 * a non-empty name plus a password that passes RegexValidateUtil returns true.
	 */
	private boolean setVali(String userName,String userPWS){
		boolean flag = false;
		if(TextUtils.isEmpty(userName)){
			et_account.setError("请输入用户名！");
		}else if (TextUtils.isEmpty(userPWS)){
			et_pwd.setError("请输入正确的密码！");
		}else if (!RegexValidateUtil.checkPassWork(userPWS)){//验证密码
			et_pwd.setError("请输入正确的密码！");
		}else {
			flag = true;
		}
		return flag;
	}

	private void hideKeyboard() {
		// The window token comes from whichever view has focus. With nothing focused, no keyboard
		// is hidden.
		View view = mActivity.getCurrentFocus();
		if(view != null){
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(getContext().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), imm.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onDestroyView() {super.onDestroyView();}
	@Override
	public void onDestroy() {
		// The checkbox is null if initUI never ran. When it exists but is unchecked, leaving the
		// screen discards the cookies and the singleton's profile, so the next launch starts
		// logged out.
		if (cb_remember_pwd!=null){
			if (!cb_remember_pwd.isChecked()){
				PersistentCookieStore myCookieStore = new PersistentCookieStore(mActivity);
				myCookieStore.clear();
				List<Cookie> cookies = myCookieStore.getCookies();
				Util.setCookies(cookies);
				if (userInfo!=null){
					userInfo.setUser(null,null,null,null,null,null,null,null,null,null);
				}
			}
		}super.onDestroy();
	}

	private void login(String mobile, String pwd) {
		MyProgressDialog.dialogShow(getActivity());
		RequestParams  params = new RequestParams();
		params.put("enews","login");
		params.put("username",mobile);
		params.put("password",pwd);
		// The credentials are saved or cleared before the server answers, so a checked box stores
		// the typed pair even if this login is then rejected.
		userPwd = pwd;
		if (cb_remember_pwd.isChecked()){
			SharedPreUtils.putString(Constants.SHARE_USER_ID,mobile);
			SharedPreUtils.putString(Constants.SHARE_PWD,pwd);
		}else {
			SharedPreUtils.putString(Constants.SHARE_PWD,"");
		}

		LoginUtils.Login(mActivity, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				MyProgressDialog.dialogHide();
				et_pwd.setText("");
				final String json = new String(responseBody);
				// Parsing must come first. The cookie store is then copied into Util so that later
				// requests reuse the session cookies set by this response.
				jieXi1(json);

				PersistentCookieStore myCookieStore = new PersistentCookieStore(mActivity);
				List<Cookie> cookies = myCookieStore.getCookies();
				Util.setCookies(cookies);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The progress dialog is closed on both outcomes, but only success clears the
				// password field.
				Toast.makeText(mActivity, "登陆失败~",Toast.LENGTH_SHORT).show();
				MyProgressDialog.dialogHide();
			}
		});
	}

	private void jieXi1(String json) {
		// The singleton is fetched again here because onResume or logout may have set the field to
		// null. Without this, a second login would fail with a null field.
		userInfo = UserInfo.getUserInfo();
		try {
			JSONObject jsonObject1 = new JSONObject(json);
			// Only statuses 0 and 1 are handled: 0 shows the server's text, and any other value
			// does nothing.
			int zt = jsonObject1.getInt("zt");
			if (zt == 0) {
				String ts = jsonObject1.getString("text");
				Toast.makeText(mActivity, ts, Toast.LENGTH_SHORT).show();
			} else if (zt == 1) {
				JSONObject jsonObject = jsonObject1.getJSONObject("info");
				// Every key is read with getString, so a missing key raises JSONException. In that
				// case the setters already run stay applied, but the panel is not refreshed.
				String userpic = jsonObject.getString("userpic");
				Log.e("头像地址", "头像地址:"+ Constants.UU+userpic);
				String username = jsonObject.getString("username");
				userInfo.setUsername(username);
				Log.e("用户名",username);
				String groupname = jsonObject.getString("groupname");
				userInfo.setGroupname(groupname);
				Log.e("用户等级",groupname);
				String rnd = jsonObject.getString("rnd");
				userInfo.setRnd(rnd);
				String userid = jsonObject.getString("userid");
				userInfo.setUserid(userid);
				Log.e("用户ID", userid);
				String email = jsonObject.getString("email");
				Log.e("email", "email:"+email);
				String truename = jsonObject.getString("truename");
				userInfo.setTruename(truename);
				Log.e("真名", truename);
				String phone = jsonObject.getString("phone");
				userInfo.setPhone(phone);
				Log.e("手机", phone);
				String saytext = jsonObject.getString("saytext");
				Log.e("saytext", "saytext:"+saytext);
				String integral = jsonObject.getString("integral");
				Log.e("integral", "integral:"+integral);
				// setUser writes all ten fields at once, including userpic, saytext, email and
				// integral, which have no setter call above.
				userInfo.setUser(userpic,username,saytext,truename,groupname,phone,email,rnd,userid,integral);
				setData();
				// After login the login link is hidden and the account entry and logout control
				// are shown, the reverse of what outLogin does.
				tv_login.setVisibility(View.GONE);
				linear_account.setVisibility(View.VISIBLE);
				more_clear_cache.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
