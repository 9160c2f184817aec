// WebFragment (placed by WebActivity in lv_fragment_container):
// a fragment showing its title over a WebView of the given url.
package com.torvatec.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网页片段：newInstance 把 url、标题、广告地址和消息放进 arguments，视图是标题下一个加载 url 的 WebView
 * （启用 JavaScript，页面内的跳转仍在本 WebView 中打开）。
 */
public class WebFragment extends Fragment {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_AD_URL = "ad_url";
    private static final String KEY_MSG = "msg";

    private WebView mWebView;

    public static WebFragment newInstance(String url, String title, String adUrl, String[] msg) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_AD_URL, adUrl);
        args.putStringArray(KEY_MSG, msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient that does not override loading keeps every navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString(KEY_URL));
        // the page shows under its title
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(getArguments().getString(KEY_TITLE));
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        page.addView(title);
        page.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
