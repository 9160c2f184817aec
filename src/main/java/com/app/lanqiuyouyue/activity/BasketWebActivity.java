/*
 * Loads the address from the "web" extra into a WebView with JavaScript on, following the same
 * steps as BasketNewsWebActivity but with no title bar, close button or cache switching. onCreate
 * reads the extra, then initUI, initTitleUI and setWebView run in that order. initTitleUI must
 * assign the WebView before setWebView and the lifecycle methods use it. Back presses step through
 * page history, failed loads show an inline HTML page, and the progress bar is hidden when the
 * first page finishes.
 */
package com.app.lanqiuyouyue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.lanqiuyouyue.R;

public class BasketWebActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mBbs_webView;
    private RelativeLayout mRalat;

    private ProgressBar bbs_progressBar;
    /**
     * nowurl starts as the intent address and is overwritten with each link the WebView follows.
     */
    private String url, nowurl;
    /**
     * Static, so it is shared by all instances; set on a load error and cleared when progress
     * reaches 100.
     */
    public static boolean isError = false;
    /**
     * Loaded through loadData in place of a page that fails, so it needs no network.
     */
    public String errorHtml = "<html><body><style>body{background:#d8b87b}" +
            "h1{margin:50px auto;text-align:center}</style>" +
            "<h3>Page not find!</h3></body></html>";
    private ViewPager mVpBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("web");
        nowurl = url;
        initUI();
        initTitleUI();
        setWebView();

    }

    private void initUI() {
        bbs_progressBar = (ProgressBar) findViewById(R.id.bbs_progressBar);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        // Pauses the WebView with the activity; onResume resumes it in the same order relative to
        // super.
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
        mBbs_webView = (WebView) findViewById(R.id.webview);

        mBbs_webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 捕获返回按键
                    if (keyCode == KeyEvent.KEYCODE_BACK && mBbs_webView.canGoBack()) {
                        mBbs_webView.goBack();  // 后退
                        handle = true;
                    }
                }
                return handle;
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
                // Returning the superclass result keeps link loading inside this WebView.
                nowurl = url;

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden once and never shown again, so later page loads show no progress.
                if (bbs_progressBar.getVisibility() != View.GONE) {
                    bbs_progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                // The error page replaces the failed page in the same WebView.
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

        // Loaded last, after both clients are installed, so the first page's callbacks reach them.
        mBbs_webView.loadUrl(url);
        Log.e("视频网址",url);
    }

}
