/*
 * Resets the backend seed and app state, then opens the community tab (index 3) and the sport tab
 * (index 4). It waits until each list's adapter holds ten rows, then compares row titles with the
 * seed in the order the server sends them.
 */
package com.app.lanqiuyouyue;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launched app lists the backend stand-in's seed posts (社区) and events (运动) in the order it sends them. */
@RunWith(RobolectricTestRunner.class)
public class SeedListsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so posts or logins left by earlier tests don't change the lists.
        TestSupport.reset();
    }

    @Test
    public void communityAndSportTabsListTheSeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView posts = TestSupport.showTab(activity, 3).findViewById(R.id.rv_forum);
        // Waits for exactly 10 rows; any other count fails through waitFor's 20-second timeout.
        TestSupport.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 10);
        // newest first, as the server sends page 1
        assertEquals("大家平时怎么练弹跳？", title(posts, 0, R.id.tv_content));
        assertEquals("新买的球鞋实战测评", title(posts, 9, R.id.tv_content));

        ListView events = TestSupport.showTab(activity, 4).findViewById(R.id.list);
        TestSupport.waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() == 10);
        assertEquals("集美学村友谊赛", title(events, 0, R.id.title));
    }

    private static String title(ListView list, int position, int id) {
        // Asks the adapter for a fresh row with no recycled view, so the text comes from the
        // adapter's data at that position, whatever is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
