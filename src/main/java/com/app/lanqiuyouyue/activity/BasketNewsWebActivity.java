/*
 * Shows a web page in a WebView under a toolbar title, with both the address and the title taken
 * from the launching intent's "web" and "title" extras. onCreate reads the extras and then runs
 * three setup steps in turn. initUI wires the progress bar and a close button. initTitleUI sets
 * the title and finds the WebView, and setWebView configures and loads it. Back presses walk the
 * WebView's history before they close the screen, and failed loads are replaced by a built-in HTML
 * page.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;

public class BasketNewsWebActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mBbs_webView;
    private RelativeLayout mRalat;

    private ProgressBar bbs_progressBar;
    /**
     * url keeps the address from the intent; nowurl starts equal to it and is then overwritten
     * with each link address the WebView follows.
     */
    private String url, nowurl;
    /**
     * Static, so every instance of this activity shares one flag; it is set true when a load error
     * is reported and cleared when progress reaches 100.
     */
    public static boolean isError = false;
    /**
     * Inline page that replaces a page that failed to load; it is passed to loadData, so showing
     * it needs no network.
     */
    public String errorHtml = "<html><body><style>body{background:#d8b87b}" +
            "h1{margin:50px auto;text-align:center}</style>" +
            "<h3>Page not find!</h3></body></html>";
    private ViewPager mVpBanner;
    private String title_tt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsweb1);
        url = getIntent().getStringExtra("web");
        nowurl = url;
        title_tt = getIntent().getStringExtra("title");
        // Comparing from the constant side means a missing "title" extra (null) just skips the
        // branch; the extra image is shown only for that exact title.
        if ("动图教学".equals(title_tt)){
            findViewById(R.id.img_c).setVisibility(View.VISIBLE);
        }

        // Order matters: initTitleUI assigns mBbs_webView, and setWebView and the lifecycle
        // methods dereference it.
        initUI();
        initTitleUI();
        setWebView();
    }

    private void initUI() {
        bbs_progressBar = (ProgressBar) findViewById(R.id.bbs_progressBar);

        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setText("关闭");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 跳转方法
     *
     * @param context
     * @param url
     * @param tt
     */
    public static void starActivity(Context context, String url, String tt) {
        Intent intent = new Intent(context, BasketNewsWebActivity.class);
        intent.putExtra("web", url);
        intent.putExtra("title", tt);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        // Forwards the pause to the WebView so it can stop its own processing while the activity
        // is in the background; onResume below undoes it.
        mBbs_webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mBbs_webView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化Ui
     */
    private void initTitleUI() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tool_bar_title.setVisibility(View.VISIBLE);
        tv_share.setVisibility(View.GONE);
        tool_bar_title.setText(title_tt);
        mBbs_webView = (WebView) findViewById(R.id.webview);
        mBbs_webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 捕获返回按键
                    if (keyCode == KeyEvent.KEYCODE_BACK && mBbs_webView.canGoBack()) {
                        // Going back prefers cached copies; shouldOverrideUrlLoading restores
                        // LOAD_DEFAULT as soon as a new link is followed, so only back navigation
                        // uses this mode.
                        mBbs_webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        mBbs_webView.goBack();  // 后退
                        handle = true;
                    }
                }
                return handle;
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 设置WebView的相关属性
     */
    private void setWebView() {
        // 获得焦点
        mBbs_webView.requestFocus();
        mBbs_webView.getSettings().setJavaScriptEnabled(true);
        // webView 监听器
        mBbs_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 默认加载模式
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // Records the followed address; returning the superclass result lets the WebView
                // load the link itself instead of handing it to another app.
                nowurl = url;

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden after the first page finishes and is never shown again, so
                // later navigations run without it.
                if (bbs_progressBar.getVisibility() != View.GONE) {
                    bbs_progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                // Replaces the failed page with errorHtml in the same WebView.
                view.loadData(errorHtml, "text/html", "UTF-8");
            }

        });

        // webview 进度条
        mBbs_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    isError = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500);
                }
            }
        });

        // The initial load happens only after both clients are installed, so its first callbacks
        // already reach them.
        mBbs_webView.loadUrl(url);
        Log.e("视频网址",url);
    }
}
