/*
 * Shows one detail entry. The intent extras supply the title, time, picture path, ids and a type
 * label, and the views are filled from them. A request built from classid, id and userid then
 * loads the body text into mTvContent. That text view is the shared source for copying to the
 * clipboard and for the share chooser. A successful load replaces aid with the id from the
 * response, so later favourite calls use that value.
 */
package com.app.lanqiuyouyue.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity1;
import com.app.lanqiuyouyue.beans.Content;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.ApiRequests;
import com.app.lanqiuyouyue.utils.ImageLoader;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.MyUtils;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ZiliaoDetailActivity extends BaseActivity1 implements View.OnClickListener
{
    /**
     * These are filled from intent extras in initLoadData, and aid is overwritten after a
     * successful load.
     */
    private String aid,title,newstime,userid,xqType,classid,picURL;
    private TextView tv_tit,tv_time,mTvContent;
    /**
     * This holds the parsed response and stays null until the request succeeds.
     */
    Content content;
    private ImageView img_pic;

    @Override
    protected void initLoadData() {
        // initUI and initTitle read these fields, so they must be filled before the views are
        // built; a missing extra leaves its field null.
        xqType = getIntent().getStringExtra("XQType");
        title = getIntent().getStringExtra("Title");
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("id");
        userid = getIntent().getStringExtra("UserId");
        picURL = getIntent().getStringExtra("TitlePic");
        newstime = getIntent().getStringExtra("NewsTime");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ziliao_detail);
        initUI();
        initTitle();
        iniAD();
    }

    private void initUI()
    {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        tv_tit = (TextView) findViewById(R.id.tv_tit);
        // Concatenating with "" turns a null extra into the text "null" instead of throwing.
        tv_tit.setText(""+title);
        tv_time = (TextView) findViewById(R.id.ziliao_tv_time);
        tv_time.setText(""+newstime);
        img_pic = (ImageView) findViewById(R.id.ziliao_pic);
        img_pic.setOnClickListener(this);
        // The picture address is Constants.UU prefixed to the path from the TitlePic extra; the
        // same raw path is passed on when the picture is tapped.
        ImageLoader.LoaderNet(ZiliaoDetailActivity.this,Constants.UU+picURL,img_pic);
        Button btn_favor = (Button) findViewById(R.id.btn_favor);
        btn_favor.setOnClickListener(this);
        Button copy = (Button) findViewById(R.id.Copy);
        copy.setOnClickListener(this);
        // equals is called on xqType, so the XQType extra must be present; a matching type hides
        // the favourite button.
        if(xqType.equals(Constants.SQ)){
            btn_favor.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView tvshare = (TextView) findViewById(R.id.tv_share);
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText(xqType);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
    }

    private void iniAD()
    {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        // ShowBannerInfo is built only for its work on the banner views, and no reference is kept.
        new ShowBannerInfo(ZiliaoDetailActivity.this, rlBanner, vpBanner , ad_defalt);
    }

    @Override
    protected void loadData() {iniData2();}

    private void iniData2()
    {
        // The dialog shown here is hidden in both the success and failure callbacks.
        MyProgressDialog.dialogShow(ZiliaoDetailActivity.this);
        RequestParams p = new RequestParams();
        p.put("enews", "GetInfo");
        p.put("classid", classid);
        p.put("id", aid);
        p.put("userid", userid);
        ApiRequests.TuKu(p, new AsyncHttpResponseHandler() {
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // The bytes are decoded with the platform default charset.
                String s = new String(bytes);
                Log.e("资料详情", s);
                content = GsonUtils.parseJSON(s, Content.class);
                // Replacing aid here means the favourite button sends the id from the response,
                // not the one from the intent.
                aid = content.getInfo().getAid();
                String newstext = content.getInfo().getNewstext();
                // Copy and share read this view, so before the load succeeds they get the layout's
                // initial text.
                mTvContent.setText(newstext);
            }

            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(ZiliaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Puts the body text currently shown on the clipboard as plain text and confirms with a toast.
     */
    public void Copy()
    {
        ClipboardManager mclipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("复制链接", mTvContent.getText().toString());
        mclipboard.setPrimaryClip(clip);
        Toast.makeText(ZiliaoDetailActivity.this, "复制成功！", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ziliao_pic:
                Intent intentPic = new Intent(ZiliaoDetailActivity.this , PicActivity.class);
                intentPic.putExtra("pic" , picURL);
                startActivity(intentPic);
                break;
            case R.id.Copy:
                Copy();
                break;
            case R.id.btn_favor:
                // The progress dialog opens here, and aid and classid go to MyUtils.collect.
                MyProgressDialog.dialogShow(ZiliaoDetailActivity.this);
                MyUtils.collect(ZiliaoDetailActivity.this,aid,classid);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // The current text of the body view is shared, so sharing before the load
                // completes sends the initial text.
                String s = mTvContent.getText().toString();
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(s).startChooser();
                break;
            default:
                break;

        }
    }
}
