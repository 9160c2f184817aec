package com.app.lanqiuyouyue.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.BasketNewsWebActivity;
import com.app.lanqiuyouyue.activity.BasketWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web pages (BasketWebActivity, BasketNewsWebActivity) started as their callers start them: the address loads,
 * the progress bar hides when the page finishes, a failing page shows the error page, back goes back in the
 * history. The WebView's callbacks are called as a WebView calls them (Robolectric's WebView loads nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static final String PAGE = "https://www.example.com/video/309.html";
    private static final String LINK = "https://www.example.com/video/310.html";

    @Test
    public void videoPageLoadsFailsAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasketWebActivity.class).putExtra("web", PAGE);
        BasketWebActivity page = Robolectric.buildActivity(BasketWebActivity.class, intent).setup().get();
        browse(page, page.errorHtml);
    }

    @Test
    public void newsPageShowsTitleLoadsFailsAndGoesBack() {
        // as the 今日赛程 tile of 首页 starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasketNewsWebActivity.class)
                .putExtra("web", PAGE).putExtra("title", "今日赛程");
        BasketNewsWebActivity page = Robolectric.buildActivity(BasketNewsWebActivity.class, intent).setup().get();
        assertEquals("今日赛程", ((TextView) page.findViewById(R.id.tool_bar_title)).getText().toString());
        browse(page, page.errorHtml);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, ((WebView) page.findViewById(R.id.webview)).getSettings().getCacheMode());
        TextView close = page.findViewById(R.id.iv_back);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertTrue(page.isFinishing());
    }

    private static void browse(Activity page, String errorHtml) {
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        View progress = page.findViewById(R.id.bbs_progressBar);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.pushEntryToHistory(PAGE);
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, progress.getVisibility());

        // a link is followed inside the WebView, and that page fails
        assertFalse(client.shouldOverrideUrlLoading(web, LINK));
        web.loadUrl(LINK);
        shadow.pushEntryToHistory(LINK);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", LINK);
        assertEquals(errorHtml, shadow.getLastLoadData().data);

        // back goes back in the history; with nothing left the key is left to the screen, which closes
        assertTrue(back(web));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(back(web));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    private static boolean back(WebView web) {
        // the focused WebView's key listener, which Robolectric's WebView does not call
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        return keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
