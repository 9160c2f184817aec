/*
 * Fetches one item's details and opens its content in BasketWebActivity. onCreate reads classid
 * and aid from the intent and sends them to Constants.SearchUrl with the GetInfo action. On
 * success it parses the JSON into VedioModle, reads newstext and passes it as the "web" extra. It
 * then finishes, so the web screen takes its place. On failure it shows a retry toast and stays
 * open; onClick handles back, collect and play views, and play reuses the newstext stored by a
 * successful response.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.modle.VedioModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.MyUtils;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.torvatec.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 精彩视频详情
 */

public class BasketVedioDetailActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Both ids come from the intent and are used twice: as request parameters and as arguments to
     * MyUtils.collect.
     */
    String classid;
    String aid;
    private TextView tv_title,tv_time;
    private TextView tv_content;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    private View rlBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniT();
    }

    /**
     * iniIntent must run first, because iniData builds its request from the fields iniIntent
     * fills.
     */
    private void iniT() {
        iniIntent();
        iniData();
    }

    private void iniTitleUi() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText("精彩视频详情");
        iv_back.setVisibility(View.VISIBLE);
        tv_share.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setText("收藏");
    }

    /**
     * Hands the banner container, pager and fallback image to ShowBannerInfo; the instance is not
     * kept here.
     */
    private void iniAD() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }


    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");
    }

    private void iniData() {
        RequestParams params = new RequestParams();
        // The request names the action through "enews" and the item through classid and id, taken
        // from the intent values.
        params.put("enews","GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        Log.e("classid", classid);
        Log.e("id", aid);
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Both callbacks hide the progress dialog, so a dialog shown by the collect action
                // does not outlive this request.
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                Log.e("BasketVedioDetail详情", s);
                VedioModle vediomodle = GsonUtil.buildGson().fromJson(s, VedioModle.class);
                VedioModle.InfoBean info = vediomodle.getInfo();
                // Kept in a field as well as sent now, so the play click can open the same content
                // later.
                newstext = info.getNewstext();
                Intent intent = new Intent(BasketVedioDetailActivity.this, BasketWebActivity.class);
                intent.putExtra("web", newstext);
                startActivity(intent);
                // Finishing after the new activity starts means back from the web page skips this
                // screen.
                finish();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(BasketVedioDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Stays null until a successful response arrives.
     */
    String newstext;
    private void iniUi() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ply).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // The dialog is shown before collecting, and the aid and classid pair identifies
                // which item is saved.
                MyProgressDialog.dialogShow(this);
                MyUtils.collect(this,aid,classid);
                break;
            case R.id.ply:
                // Before a successful response newstext is still null, so the extra is sent as
                // null.
                Intent intent = new Intent(this, BasketWebActivity.class);
                intent.putExtra("web", newstext);
                startActivity(intent);
                break;
            default:break;
        }
    }
}
