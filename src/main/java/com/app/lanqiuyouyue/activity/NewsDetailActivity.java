/*
 * Shows a single news article. The class and article ids arrive as Intent extras, a GetInfo
 * request to Constants.SearchUrl fetches the article, and the reply fills the title, HTML body and
 * publish time. iniT fixes the order: the extras are read first because iniData sends them, and
 * the views are looked up before the request so the callback can fill them. The toolbar's right
 * button collects the article through MyUtils.collect, using the same aid and classid.
 */
package com.app.lanqiuyouyue.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.modle.NewsDetailModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.MyUtils;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tv_title;
    TextView tv_content;
    TextView tv_time;
    /**
     * Read from the "classid" extra. Used both for loading the article and for collecting it.
     */
    private String classid;
    /**
     * Read from the "aid" extra and sent as the request's id.
     */
    private String aid;
    /**
     * Holds the last parsed article and is set only in the success callback.
     */
    NewsDetailModle.InfoBean info;
    private RelativeLayout view;
    private String classname;
    private ViewPager vpBanner;
    private View rlBanner;
    private ImageView ad_defalt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        iniT();
    }

    private void iniT() {
        iniIntent();
        iniUi();
        iniTitleUi();
        iniData();
        iniAD();
    }

    private void iniTitleUi() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);

        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText("新闻详情");
        iv_back.setVisibility(View.VISIBLE);
        tv_share.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setText("收藏");
    }

    private void iniAD() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        // The banner helper is not stored, so nothing here calls removeAction on it.
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");
        classname = getIntent().getStringExtra("classname");
    }

    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        Log.e("classid", classid);
        Log.e("id", aid);
        // The request runs asynchronously, and whichever callback fires hides the progress dialog
        // shown above.
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        MyProgressDialog.dialogHide();
                        String s = new String(responseBody);
                        Log.e("NewsDetailActivity详情", s);
                        NewsDetailModle bean = GsonUtil.buildGson().fromJson(s, NewsDetailModle.class);
                        info = bean.getInfo();
                        tv_title.setText(info.getTitle());
                        String newstext = info.getNewstext();
                        Log.e("newstext详情", newstext);
                        // Html.fromHtml turns the body's tags into styled text, so the markup is
                        // not shown raw.
                        tv_content.setText(Html.fromHtml(newstext));
                        // newstime holds seconds and is scaled to milliseconds before formatting:
                        // 1500000000 becomes 1500000000000.
                        String newstime = DateFormatUtils.formatWithYMDHms(
                                Long.valueOf(info.getNewstime()) * 1000);
                        tv_time.setText(newstime);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        MyProgressDialog.dialogHide();
                        Toast.makeText(NewsDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void iniUi() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view = (RelativeLayout) findViewById(R.id.data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // Shows a progress dialog, then collects the article with the same aid and classid
                // used to load it.
                MyProgressDialog.dialogShow(this);
                MyUtils.collect(this,aid,classid);
                break;
        }
    }
}
