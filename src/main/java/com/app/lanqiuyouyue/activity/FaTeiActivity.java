/*
 * Lets the user write a new post, or edit an existing one, with one cropped picture, and submits
 * it to the server. onCreate reads the intent extras first, because the extra named XQType decides
 * whether initUI fills the fields in edit mode. Tapping the image opens a popup. The camera
 * (request 1) or gallery (request 2) result goes to UCrop for a square crop, and the cropped
 * bitmap is stored in a field and previewed. The post button needs that bitmap. It writes it to a
 * temporary PNG and sends a multipart request through sendData or sendEditData. A reply with zt
 * equal to 1 sets the static fatie flag and closes the screen.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jpush.MyUtitls;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.modle.HomeLizbModle;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.ImageLoader;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.htpp.PathInfo;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FaTeiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cropped picture set in onActivityResult; while it is null the post button only shows a toast
	 * and sends nothing.
	 */
	private Bitmap bitmap;

	/**
	 * Built the first time showUploadPicPop runs and reused after that, so its three buttons are
	 * wired only once.
	 */
	private PopupWindow uploadPicPop;
	private View mRootView;

	private ImageView ivHead;
	/**
	 * File the camera is told to write to; onActivityResult request 1 reads the photo back from
	 * this path.
	 */
	private String headCameraPath;
	/**
	 * 选取相册图片时使用的MIME类型
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private Button btn_fatie_Post;
	private String picUrl, xqType;
	UserInfo user;
	private EditText mEdtContent, mEdttitle1;
	private TextView tv_title_1;
	/**
	 * Category id sent unchanged with every add and edit request.
	 */
	String classid = "3";
	private String postTitle;
	private String newstext;
	private String aId;
	private HomeLizbModle homelizbmodle;
	/**
	 * Static so other screens can read it after this activity finishes; it is set to true after a
	 * successful submit and is never reset here.
	 */
	public static boolean fatie;


	/**
	 * Puts only Title and HomeLizbModle in the intent, so XQType stays null and the screen opens
	 * in new-post mode.
	 */
	public static void starActivity(Context context, String Title, HomeLizbModle homelizbmodle) {
		Intent it = new Intent(context, FaTeiActivity.class);
		it.putExtra("Title", Title);
		it.putExtra("HomeLizbModle", homelizbmodle);
		context.startActivity(it);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_tei);
		user = UserInfo.getUserInfo();
		iniIntent();
		initTitleUI();
		initUI();
		iniAD();
	}

	/**
	 * Must run before initUI, which reads xqType, postTitle, newstext and picUrl.
	 */
	private void iniIntent() {
		Intent      intent       = getIntent();
		xqType = intent.getStringExtra("XQType");
		newstext = intent.getStringExtra("Newstext");
		postTitle = intent.getStringExtra("Title");
		picUrl = intent.getStringExtra("pic");
		 // Post id, sent as "id" only by sendEditData.
		 aId = intent.getStringExtra("id");
		homelizbmodle = (HomeLizbModle) intent.getSerializableExtra("HomeLizbModle");
	}

	private void iniAD() {
		View         rlBanner     = findViewById(R.id.rl_ziLiao_banner);
		ImageView    ad_defalt    = (ImageView) findViewById(R.id.ad_defalt);
		ViewPager    vpBanner     = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
		// Passes the banner container, pager and fallback image to ShowBannerInfo; the instance is
		// not kept in a field.
		ShowBannerInfo showBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);

	}

	private void initTitleUI() {

		mRootView = (View) findViewById(R.id.fa_tei_linear00);
		// Returning false leaves the touch unconsumed, so child views still receive it after the
		// keyboard is hidden.
		mRootView.setOnTouchListener(new View.OnTouchListener() {
			// 点击edittext之外，软键盘自动隐藏
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		tv_title_1 = (TextView) findViewById(R.id.tool_bar_title);
		TextView backImag = (TextView) findViewById(R.id.iv_back);
		backImag.setVisibility(View.VISIBLE);
		backImag.setOnClickListener(this);
		tv_title_1.setText("发帖");

	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		// peekDecorView returns null if the window's decor view has not been created yet, hence
		// the check.
		View view = getWindow().peekDecorView();// 既view
		if (view != null) {// 隐藏软键盘需要用到InputMethodManager
			// 隐藏软键盘
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private void initUI() {
		mEdtContent = (EditText) findViewById(R.id.edt_fatie_content);
		mEdttitle1 = (EditText) findViewById(R.id.edt_fatie_title1);
		btn_fatie_Post = (Button) findViewById(R.id.btn_fatie_Post);
		ivHead = (ImageView) findViewById(R.id.fatei_img_add);
		ivHead.setOnClickListener(this);
		TextView nr = (TextView) findViewById(R.id.nr);
		btn_fatie_Post.setOnClickListener(this);
		// Edit mode fills the form and loads the existing picture from Constants.UU plus picUrl
		// into ivHead. bitmap stays null, so a new picture must still be picked before saving.
		if (Constants.FTIE.equals(xqType)) {
		tv_title_1.setText("修改帖子");
		mEdttitle1.setText(postTitle);
		mEdtContent.setText(newstext);
		nr.setText("修改内容");
		btn_fatie_Post.setText("修改");
		ImageLoader.LoaderNet(this,Constants.UU+ picUrl, ivHead);

	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选中添加图片
			case R.id.fatei_img_add:
				showUploadPicPop();
				break;
			case R.id.btn_fatie_Post:
				if (bitmap == null){
					ToastUtil.toastShow(this,"请选择添加一张图片上传");
					return;
				}
				// Converts the in-memory bitmap to a file because the request attaches the picture
				// as a file.
				File file = formatHeadBitmap(bitmap);



			// The same button either adds or edits; the enews value sent to the server is what
			// tells the two apart.
			if (Constants.FTIE.equals(xqType)){
				sendEditData("MEditInfoLizhi",aId,classid,file);
			}else {
				sendData("MAddInfoLizhi", classid, file);
			}
				break;
			case R.id.tv_pop_upload_picture_photo:
				// 拍照
				Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// 存储照片的目录不存在时先创建
				File mpath = new File(PathInfo.SDPATH+PathInfo.getImageSubPath());
				// mkdirs creates any missing parent folders as well as the image folder itself.
				if(!mpath.exists()){
					mpath.mkdirs();
				}
				// The file name is fixed, so each new photo overwrites the previous one.
				headCameraPath = PathInfo.SDPATH +PathInfo.getImageSubPath() + "ftphoto1.png";

				File file1 = new File(headCameraPath);

				// 将File对象转换为Uri并启动照相程序
				Uri mOutPutFileUri = Uri.fromFile(file1);
				// "output" is the value of MediaStore.EXTRA_OUTPUT, which tells the camera app to
				// save the full image to this Uri.
				intentCamera.putExtra("output", mOutPutFileUri);
				// Request code 1 is matched in onActivityResult, which reads the photo from
				// headCameraPath rather than from the returned intent.
				startActivityForResult(intentCamera, 1);
				uploadPicPop.dismiss();
				break;
			case R.id.tv_pop_upload_picture_album:
				// 相册选取
				Intent intentxc = new Intent(Intent.ACTION_PICK);
				intentxc.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				// Request code 2; the picked image's Uri comes back in data.getData().
				startActivityForResult(intentxc, 2);
				uploadPicPop.dismiss();
				break;
			case R.id.tv_pop_upload_picture_cancel:
				uploadPicPop.dismiss();
				break;

			case R.id.iv_back:
				finish();
			    break;
		}
	}
	/**
	 * Both title and content must be non-empty, or only a toast is shown. The button is disabled
	 * until either callback runs, which blocks a second submit while a request is in flight.
	 */
	private void sendData(String type, String classId, File bms) {

		MyUtitls.hideKeyboard(this);

		String content = mEdtContent.getText()
				.toString();
		String medttitle1 = mEdttitle1.getText().toString();

		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(medttitle1)) {

			MyProgressDialog.dialogShow(FaTeiActivity.this);
			btn_fatie_Post.setClickable(false);

		RequestParams params =
				new RequestParams();

			params.put("enews", type);
			params.put("userid", user.getUserid());
			Log.e("userid","ID"+user.getUserid());
			params.put("username", user.getUsername());
			Log.e("username","USENAME"+user.getUsername());
			params.put("rnd", user.getRnd());
			params.put("classid", classId);
			params.put("title", medttitle1);
			params.put("newstext", content);
			Log.e("newstext",content);
			// If the file cannot be opened, the exception is only logged and the request is still
			// sent without the picture.
			try {
				params.put("titlepicfile", bms);
				Log.e("titlepicfile",bms.getPath());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("图片上传失败",e.getMessage());
			}

			AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							MyProgressDialog.dialogHide();
							btn_fatie_Post.setClickable(true);
							// Decodes the body with the platform default charset.
							String json = new String(arg2);
							Log.e("发帖内容", json+"");
							try {
								JSONObject obj = new JSONObject(json);

								// The reply must have an int field zt and a string field text. A
								// missing field throws JSONException, which is caught, so the
								// screen stays open.
								int zt = obj.getInt("zt");
								String ts = obj.getString("text");
								Toast.makeText(FaTeiActivity.this, ts, Toast.LENGTH_SHORT).show();
								// Only zt equal to 1 counts as success; any other value just shows
								// the server's text.
								if (zt == 1) {
									fatie = true;
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							MyProgressDialog.dialogHide();
							btn_fatie_Post.setClickable(true);
							Toast.makeText(FaTeiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
						}
						});

		} else {
			Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Same flow and reply handling as sendData, but it also sends the post id so the server
	 * updates that post.
	 */
	private void sendEditData(String type, String aid, String classId, File bms) {

		MyUtitls.hideKeyboard(this);

		String content = mEdtContent.getText()
				.toString();
		String medttitle1 = mEdttitle1.getText().toString();

		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(medttitle1)) {

			MyProgressDialog.dialogShow(FaTeiActivity.this);
			btn_fatie_Post.setClickable(false);

			RequestParams params =
					new RequestParams();

			params.put("enews", type);
			params.put("userid", user.getUserid());
			Log.e("userid","ID"+user.getUserid());
			params.put("username", user.getUsername());
			Log.e("username","USENAME"+user.getUsername());
			params.put("rnd", user.getRnd());
			params.put("id", aid);
			Log.e("id=",aid);
			params.put("classid", classId);
			Log.e("classid=",classId);
			params.put("newstext", content);
			Log.e("newstext",content);
			params.put("title", medttitle1);
			Log.e("title",medttitle1);
			try {
				params.put("titlepicfile", bms);
				Log.e("titlepicfile",bms.getPath());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("图片上传失败",e.getMessage());
			}

			AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
											  byte[] arg2) {
							MyProgressDialog.dialogHide();
							btn_fatie_Post.setClickable(true);
							String json = new String(arg2);
							Log.e("发帖内容", json+"");
							try {
								JSONObject obj = new JSONObject(json);

								int zt = obj.getInt("zt");
								String ts = obj.getString("text");
								Toast.makeText(FaTeiActivity.this, ts, Toast.LENGTH_SHORT).show();
								if (zt == 1) {
									fatie = true;
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
											  byte[] arg2, Throwable arg3) {
							MyProgressDialog.dialogHide();
							btn_fatie_Post.setClickable(true);
							Toast.makeText(FaTeiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
						}
					});

		} else {
			Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The popup is built only once, but its background, window dimming, focus and dismiss listener
	 * are set again on every call.
	 */
	private void showUploadPicPop() {

		// 一个自定义的布局，作为显示的内容
		if (uploadPicPop == null) {
			View contentView = getLayoutInflater().inflate(
					R.layout.pop_upload_picture1, null);

			contentView.findViewById(R.id.tv_pop_upload_picture_photo)
					.setOnClickListener(this);
			contentView.findViewById(R.id.tv_pop_upload_picture_album)
					.setOnClickListener(this);
			contentView.findViewById(R.id.tv_pop_upload_picture_cancel)
					.setOnClickListener(this);

			uploadPicPop = new PopupWindow(contentView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			uploadPicPop.setAnimationStyle(R.style.popwin_anim_style);
		}

		// 设置SelectPicPopupWindow弹出窗体的背景
		ColorDrawable cd = new ColorDrawable(0);
		uploadPicPop.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 40% opacity while the popup is showing.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// 设置SelectPicPopupWindow弹出窗体可点击
		uploadPicPop.setOutsideTouchable(true);
		uploadPicPop.setFocusable(true);

		// Anchored at the bottom centre of the root view and shifted 150 px along x.
		uploadPicPop.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 150, 0);
		uploadPicPop.update();

		// 当popwindow 关闭的时候 恢复透明度
		uploadPicPop
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Restores full opacity 300 ms after dismissal; the Handler is created on
						// the main thread, so the Runnable runs there.
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							public void run() {
								WindowManager.LayoutParams lp = getWindow().getAttributes();
								lp.alpha = 1.0f;
								getWindow().setAttributes(lp);
							}
						}, 300);

					}
				});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Cancelled or failed results are ignored, and super is called only on the RESULT_OK path.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 拍照，相册进行裁剪
				File fileimg = new File(headCameraPath);
				if(fileimg.exists()){
					Uri uri = Uri.fromFile(fileimg);
					// Both camera and gallery images go through crop, so every picture that is
					// stored has passed through UCrop.
					crop(uri);
				}else {
					ToastUtil.toastShow(this,"拍照失敗");
				}

				break;
			case 2:// 相册
				if (data != null) {
					Uri originalUri = data.getData();
					crop(originalUri);
				}
				break;
			// UCrop's output Uri is decoded into the bitmap field. It is then PNG-encoded into a
			// byte array for the ImageLoader preview; PNG is lossless, so the quality value of 100
			// has no effect.
			case UCrop.REQUEST_CROP:
				try {
					Uri resultUri = UCrop.getOutput(data);
					bitmap = getBitmapFromUri(resultUri);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] buffer = baos.toByteArray();
					ImageLoader.LoaderByteNet(this,buffer,ivHead);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
				case UCrop.RESULT_ERROR:
			    UCrop.getError(data);
					break;
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Fixes a 1:1 aspect ratio and caps the result at 100 by 100 pixels; the result is delivered
	 * to onActivityResult with UCrop.REQUEST_CROP.
	 */
	private void crop(Uri sourceUri) {
		Uri mDestinationUri = buildUri();
		UCrop.of(sourceUri, mDestinationUri)
				.withAspectRatio(1, 1)
				.withMaxResultSize(100, 100)
				.start(this);
	}
	private Uri buildUri() {
		// Same cache file on every crop, so each crop replaces the last one.
		return Uri.fromFile(new File(getCacheDir(), "ftphoto" + ".png"));
	}
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		// Returns null if the content resolver cannot decode the Uri.
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		return bitmap;
	}

	/**
	 * 将图片写入临时PNG文件用于上传
	 */
	private File formatHeadBitmap(Bitmap headBitmap) {
		// createTempFile gives each call a unique name such as image123.png in the image folder.
		// Any IO exception makes the method return null.
		try {

			File iconFile = new File(PathInfo.SDPATH + "/"+PathInfo.getImageSubPath());

			File tempFile = File.createTempFile("image",".png",iconFile);

			OutputStream out = new FileOutputStream(tempFile);

			headBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

			return tempFile;

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}catch (IOException e) {
			e.printStackTrace();

		}

		return null;

	}

}
