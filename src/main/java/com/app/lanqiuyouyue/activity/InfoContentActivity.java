/*
 * Shows one news item's title, time and HTML body. Callers launch it through start, which packs
 * sid, title, newstime and newstext as extras. onCreate binds the views with ButterKnife, sets up
 * a toolbar whose up arrow acts like back, and passes sid and newstext to loadContent. When
 * newstext came with the intent it is shown at once; otherwise the body is fetched again by sid
 * through DataServer. A loading view covers both paths.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.utils.CallBack;
import com.app.lanqiuyouyue.utils.DataServer;
import com.app.lanqiuyouyue.views.LoadingView;
import com.app.lanqiuyouyue.utils.DateFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoContentActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.tvTime)
    TextView mTvTime;
    @Bind(R.id.tvContent)
    TextView mTvContent;
    private String mTitle;
    private String mNewstext;
    private String mNewstime;
    private LoadingView mLoadingView;

    /**
     * Each argument is passed through unchanged. newstime should be a decimal count of seconds,
     * because it is later parsed and multiplied by 1000.
     */
    public static void start(Context context, String sid, String title, String newstime, String newstext) {
        Intent starter = new Intent(context, InfoContentActivity.class);
        starter.putExtra("sid", sid);
        starter.putExtra("title", title);
        starter.putExtra("newstext", newstext);
        starter.putExtra("newstime", newstime);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_content);
        // Binding must follow setContentView, since the fields are looked up in the inflated
        // layout, and must precede the toolbar setup that uses mToolbar.
        ButterKnife.bind(this);

        String sid = getIntent().getStringExtra("sid");
        String newstext = getIntent().getStringExtra("newstext");
        mNewstime = getIntent().getStringExtra("newstime");
        mTitle = getIntent().getStringExtra("title");

        setSupportActionBar(mToolbar);
        mToolbar.setTitle("资讯详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadContent(sid, newstext);
    }

    private void loadContent(String sid, String newstext) {
        mLoadingView = new LoadingView(this);
        mLoadingView.show();
        /* 有些item的内容为空，暂时重新请求一下 */
        if (TextUtils.isEmpty(newstext)) {
            DataServer.requestDetialContent(sid, new CallBack() {
                @Override
                public void onSuccess(byte[] responseBody) {
                    mLoadingView.dismiss();
                    try {
                        String data = new String(responseBody);
                        JSONObject jobj = new JSONObject(data);
                        // zt equal to 1 marks a usable reply, and its own newstext and newstime
                        // are shown. Any other value keeps the intent's title, shows 暂无内容 and
                        // takes the time from the newstime extra.
                        if (jobj.optInt("zt") == 1) {
                            mTvTitle.setText(mTitle);
                            mTvContent.setText(Html.fromHtml(jobj.optString("newstext")));
                            mTvTime.setText(DateFormatUtils.formatWithYMDHms(Long.parseLong(jobj.optString("newstime")) * 1000));
                        } else {
                            mTvTitle.setText(mTitle);
                            mTvContent.setText("暂无内容");
                            mTvTime.setText(DateFormatUtils.formatWithYMDHms(Long.parseLong(mNewstime) * 1000));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mTvTitle.setText(mTitle);
                        mTvContent.setText("暂无内容");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(byte[] responseBody, Throwable error) {
                    // A failed request only removes the loading view, leaving title, time and body
                    // empty.
                    mLoadingView.dismiss();
                }
            });
        } else {
            mLoadingView.dismiss();
            mTvTitle.setText(mTitle);
            mTvContent.setText(Html.fromHtml(newstext));
            mTvTime.setText(DateFormatUtils.formatWithYMDHms(Long.parseLong(mNewstime) * 1000));
        }
    }
}
