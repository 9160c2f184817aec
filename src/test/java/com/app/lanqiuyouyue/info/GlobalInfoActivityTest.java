package com.app.lanqiuyouyue.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.GlobalInfoActivity;
import com.app.lanqiuyouyue.activity.InfoDetailActivity;
import com.app.lanqiuyouyue.utils.DataServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** GlobalInfoActivity.start: the world-info list by pages, refresh, empty view, and the detail screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class GlobalInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Calls GlobalInfoActivity.start from a host screen and opens the screen it starts. */
    private static GlobalInfoActivity start() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GlobalInfoActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GlobalInfoActivity.class, intent).setup().get();
    }

    private static RecyclerView list(GlobalInfoActivity activity) {
        return activity.findViewById(R.id.rcvGlobalInfo);
    }

    /** Scrolls the list to position and lets the window lay it out, binding the shown rows. */
    private static View scrollTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        TestSupport.settle(50);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPagesToTheTotalAndOpensTheDetail() {
        GlobalInfoActivity activity = start();
        RecyclerView rv = list(activity);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == DataServer.SIZE);
        View first = scrollTo(rv, 0);
        assertEquals(Arrays.asList("中国", "China", "所属大洲: 亚洲", "详情"), TestSupport.shownTexts(first));
        TestSupport.waitFor(() -> InfoSupport.loaded(first.findViewById(R.id.imgFlag)));

        // reaching the end loads the next page (12 in all), asked for again after it failed, then load more
        // ends at the total
        TestSupport.SERVER.setFailing(true);
        scrollTo(rv, 9);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the failure arrived
        TestSupport.SERVER.setFailing(false);
        rv.scrollBy(0, -5000); // the user scrolls up and down again
        scrollTo(rv, 9);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("希腊", text(scrollTo(rv, 11), R.id.tvName));
        TestSupport.settle(300);
        assertEquals(12, rv.getAdapter().getItemCount());

        // pull-to-refresh starts again from the first page
        activity.onRefresh();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == DataServer.SIZE);
        View top = scrollTo(rv, 0);
        assertEquals("中国", text(top, R.id.tvName));

        // a tap opens InfoDetailActivity, which binds every field and loads flag and emblem
        top.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        InfoDetailActivity info = Robolectric.buildActivity(InfoDetailActivity.class, detail).setup().get();
        assertEquals(Arrays.asList("中国", "中国", "英文名: China", "所属大洲: 亚洲", "China national basketball team.",
                "中国男子篮球国家队简介。", "中国篮球协会成立较早，国内联赛发展成熟。", "国歌: 中国国歌", "作词 :（歌词略）",
                "作曲: （作曲略）"), TestSupport.shownTexts(info.getWindow().getDecorView()));
        TestSupport.waitFor(() -> InfoSupport.loaded(info.findViewById(R.id.imgFlag))
                && InfoSupport.loaded(info.findViewById(R.id.imgEmblem)));

        // the toolbar's up arrow goes back
        Toolbar toolbar = info.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(info.isFinishing());
    }

    @Test
    public void noDataShowsTheEmptyViewWhoseButtonReloads() throws Exception {
        // the server holds no world info until reset
        Field worldinfo = TestSupport.SERVER.getClass().getDeclaredField("worldinfo");
        worldinfo.setAccessible(true);
        worldinfo.set(TestSupport.SERVER, new ArrayList<Object>());
        GlobalInfoActivity activity = start();
        RecyclerView rv = list(activity);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the reply arrived
        View refresh = rv.findViewById(R.id.btnRefush);
        assertNotNull(refresh);
        assertTrue(refresh.isShown());

        TestSupport.reset();
        refresh.performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == DataServer.SIZE);
        assertEquals("中国", text(scrollTo(rv, 0), R.id.tvName));
    }
}
