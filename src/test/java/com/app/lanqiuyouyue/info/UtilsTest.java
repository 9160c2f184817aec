/*
 * Checks two helpers inside a plain Robolectric activity. ToastUtil.onFailure must toast the same
 * text that StausCodeUtil.getStausCode returns for the code. UILUtils.displayImage must leave an
 * ImageView empty until UILUtils.initOptions has been called, and fill it from the test server
 * afterwards.
 */
package com.app.lanqiuyouyue.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.utils.htpp.UILUtils;
import com.torvatec.utils.StausCodeUtil;
import com.torvatec.utils.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ToastUtil.onFailure's status text and UILUtils.displayImage before and after initOptions. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A fresh AppCompatActivity is built for each test; it is the Context for the toast, the
     * ImageView and initOptions.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void onFailureToastsTheStatusText() {
        ToastUtil.onFailure(host, 404);
        // The expected text comes from StausCodeUtil itself, so the test checks that onFailure
        // passes the code through, not any fixed wording.
        assertEquals(StausCodeUtil.getStausCode(404), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void displayImageLoadsOnlyAfterInitOptions() {
        ImageView view = new ImageView(host);
        host.setContentView(view, new ViewGroup.LayoutParams(120, 80));
        String url = TestSupport.SERVER.baseUrl() + "upload/flag2.png";
        // nothing in the app calls initOptions, so no picture is loaded yet
        UILUtils.displayImage(url, view);
        TestSupport.settle(500);
        // The check follows a fixed settle rather than waitFor, because it must show that nothing
        // arrives.
        assertNull(view.getDrawable());

        UILUtils.initOptions(host);
        // The url and the view are the same as in the first call, so initOptions is the only
        // difference.
        UILUtils.displayImage(url, view);
        TestSupport.waitFor(() -> InfoSupport.loaded(view));
    }
}
