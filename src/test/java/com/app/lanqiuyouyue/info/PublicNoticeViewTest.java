/*
 * Exercises PublicNoticeView through its two constructors. Before any notices are bound, both
 * views show a single welcome line and do not flip. The view built without attributes is made the
 * host's content and its window is marked visible, so its flipper can run. Once notices are bound,
 * the main looper's clock is advanced to reach the next notice, and a tap on that notice opens a
 * dialog.
 */
package com.app.lanqiuyouyue.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.torvatec.view.PublicNoticeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** PublicNoticeView: the welcome line, flipping through bound notices, and a tapped notice's dialog. */
@RunWith(RobolectricTestRunner.class)
public class PublicNoticeViewTest {

    @Test
    public void welcomesThenFlipsNoticesAndATapOpensOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This is the constructor used when inflating from layout attributes; the other
        // constructor is checked alongside it.
        PublicNoticeView fromLayout = new PublicNoticeView(host, Robolectric.buildAttributeSet().build());
        PublicNoticeView notices = new PublicNoticeView(host);
        for (PublicNoticeView view : Arrays.asList(fromLayout, notices)) {
            ViewFlipper flipper = view.findViewById(R.id.flipper_scrollTitle);
            assertEquals(1, flipper.getChildCount());
            assertEquals("歡迎使用篮球约运动客戶端", ((TextView) flipper.getChildAt(0)).getText().toString());
            assertFalse(flipper.isFlipping());
        }

        // Only this view is attached and bound; fromLayout is used only for the check before
        // binding.
        host.setContentView(notices);
        // the host window shows (under Robolectric no window manager makes it visible, so the flipper would wait)
        ReflectionHelpers.callInstanceMethod(notices.getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Gives posted work time to run, so the flipper sees the window as visible before notices
        // arrive.
        TestSupport.settle(50);
        notices.bindNotices(Arrays.asList("球场维修通知", "周末友谊赛报名", "新版本上线"));
        // An empty list leaves the three bound notices in place.
        notices.bindNotices(Collections.<String>emptyList()); // no notices: the shown ones stay
        ViewFlipper flipper = notices.findViewById(R.id.flipper_scrollTitle);
        assertEquals(3, flipper.getChildCount());
        assertTrue(flipper.isFlipping());
        assertEquals(0, flipper.getDisplayedChild());
        // Advancing the main looper's clock by 3100 ms runs the flipper's scheduled flip, after
        // which the second notice is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, flipper.getDisplayedChild());

        // Tapping the shown second notice opens a dialog titled with its 1-based number, followed
        // by its text and a close button.
        flipper.getCurrentView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("公告-2", "周末友谊赛报名", "關閉"), TestSupport.shownTexts(dialog.getWindow().getDecorView()));
    }
}
