/*
 * Starts WebActivity from a plain host activity through WebActivity.start, then builds the started
 * activity from the intent recorded on the host. It then checks the fragment container. That
 * container must hold a WebFragment whose only shown text is the given title, and whose WebView is
 * visible and last loaded the given url. The other arguments to start are passed but not checked.
 */
package com.app.lanqiuyouyue.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.torvatec.base.WebActivity;
import com.torvatec.base.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** com.torvatec.base.WebActivity.start: its WebFragment shows the page of the url under the title. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePageUnderItsTitle() {
        String url = TestSupport.SERVER.baseUrl() + "upload/banner1.png";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebActivity.start(host, url, "今日赛程", "http://example.com/ad", new String[]{"消息"});
        // start only records the intent on the host's shadow, so the WebActivity is built from
        // that intent to receive the extras start put in it.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        TestSupport.settle(50);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.lv_fragment_container);
        assertTrue(fragment instanceof WebFragment);
        View page = fragment.getView();
        // The one-element list means the title is the only visible text in the fragment, so none
        // of the other start arguments is shown as text.
        assertEquals(Collections.singletonList("今日赛程"), TestSupport.shownTexts(page));
        WebView web = find(page);
        assertTrue(web.isShown());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView at or below view, or null if there is
     * none. A view that is not a ViewGroup ends the loop at once through the instanceof test in
     * its condition.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
