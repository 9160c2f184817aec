/*
 * Shows one article's detail through the hooks BaseActivity1 calls. They read the title, class id,
 * article id and user id from the intent, build the content views, toolbar and banner, and request
 * the article with enews=GetInfo through ApiRequests.TuKu. The reply is parsed into content, its
 * HTML newstext is rendered into mTvContent and its title into tv_tit, and aid is replaced by the
 * id the server returns. Copy and share both act on the text shown in mTvContent, and the favorite
 * button sends aid and classid to MyUtils.collect. When Title equals Constants.SQ the favorite
 * controls are hidden.
 */
package com.app.lanqiuyouyue.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity1;
import com.app.lanqiuyouyue.beans.Content;
import com.app.lanqiuyouyue.modle.BannerUrl;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.ApiRequests;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.MyUtils;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class HomeListDetailActivity extends BaseActivity1 implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvTitle;
    private TextView mTvTime;
    /**
     * Starts as the "id" extra and is overwritten with the server's aid on each successful load,
     * so later favorite requests use the returned id.
     */
    private String aid;
    private String userid;
    /**
     * Title comes from the "Title" extra and sets the toolbar text; classid comes from the
     * "ClassId" extra.
     */
    private String Title, classid;
    ArrayList<BannerUrl> listimg = new ArrayList<BannerUrl>();
    private RelativeLayout rl_health_viewpg;
    private Button randon;
    /**
     * Parsed reply of the latest successful detail request; null until one arrives.
     */
    Content content;
    private TextView tv_tit;

    @Override
    protected void initLoadData() {
        // Callers must use these exact extra keys: Title, ClassId, id and userid.
        Title = getIntent().getStringExtra("Title");
        classid = getIntent().getStringExtra("ClassId");
        aid = getIntent().getStringExtra("id");
        userid = getIntent().getStringExtra("userid");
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

    private void initUI() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        tv_tit = (TextView) findViewById(R.id.tv_tit);
        Button btn_favor = (Button) findViewById(R.id.btn_favor);
        btn_favor.setOnClickListener(this);
        // randon is never bound to a view here
        if (randon != null) {
            randon.setOnClickListener(this);
        }
        //收藏
        if (Title.equals(Constants.SQ)) {
            btn_favor.setVisibility(View.GONE);
            if (randon != null) {
                randon.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(this);//返回
        findViewById(R.id.Copy).setOnClickListener(this);//复制
        TextView tvshare = (TextView) findViewById(R.id.tv_share);//分享文本
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText(Title);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
    }
    private void iniAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }


    @Override
    protected void loadData() {
        iniData();
    }

    /**
     * 网络请求
     */
    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams p = new RequestParams();
        p.put("enews", "GetInfo");
        p.put("classid", classid);
        // This request names the article table, renders newstext as HTML and also fills the
        // separate title view.
        p.put("tbname", "article");
        p.put("id", aid);
        ApiRequests.TuKu(p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                Log.e("资料详情", s);
                content = GsonUtils.parseJSON(s, Content.class);
                aid = content.getInfo().getAid();
                String newstext = content.getInfo().getNewstext();
                String title = content.getInfo().getTitle();
                // Html.fromHtml turns the article markup into styled text, so copy and share later
                // get the rendered text rather than the tags.
                mTvContent.setText(Html.fromHtml(newstext));
                tv_tit.setText(title);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(HomeListDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Variant of the detail request that sends userid instead of tbname and shows newstext as raw
     * text without touching the title view.
     */
    private void iniData2() {
        MyProgressDialog.dialogShow(this);
        RequestParams p = new RequestParams();
        p.put("enews", "GetInfo");
        p.put("classid", classid);
        p.put("id", aid);
        p.put("userid", userid);
        ApiRequests.TuKu(p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                Log.e("资料详情", s);
                content = GsonUtils.parseJSON(s, Content.class);
                aid = content.getInfo().getAid();
                String newstext = content.getInfo().getNewstext();
                mTvContent.setText(newstext);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(HomeListDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //复制的方法
    public void Copy() {
        // 获得剪贴板管理器:
        ClipboardManager mclipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clip = ClipData.newPlainText("复制链接", mTvContent.getText().toString());
        // 将ClipData内容放到系统剪贴板里。
        mclipboard.setPrimaryClip(clip);
        // The clipboard gets the rendered text of mTvContent as plain text with the label 复制链接.
        // Before a load finishes, that is whatever the view already holds.
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Copy://复制
                Copy();
                break;
            case R.id.btn_favor://收藏
                // Shows the progress dialog, then passes the current aid and classid to
                // MyUtils.collect; aid is the returned id if a load has succeeded.
                MyProgressDialog.dialogShow(this);
                MyUtils.collect(this, aid, classid);
                break;
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.tv_share://分享
                // Sharing sends the displayed rendered text, not a link, through the system
                // chooser as text/plain.
                String s = mTvContent.getText().toString();

                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(s)
                        .startChooser();
                break;
        }
    }

}
