/*
 * Checks that clicking each of the six bottom tabs leaves exactly one visible fragment, of the
 * expected class, with a known view from that fragment's layout on screen. The tab, class and view
 * arrays are matched by index, so reordering one means reordering all three.
 */
package com.app.lanqiuyouyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.app.lanqiuyouyue.fragment.BBsFragment;
import com.app.lanqiuyouyue.fragment.BlankFragment;
import com.app.lanqiuyouyue.fragment.HomeFragment;
import com.app.lanqiuyouyue.fragment.HomeFragment1;
import com.app.lanqiuyouyue.fragment.PersonalCenteFragment;
import com.app.lanqiuyouyue.fragment.SportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher intent opens MainActivity, whose bottom bar shows each of the six fragments. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsEachTabsFragment() {
        // The value is discarded. The call only forces the backend to start and the base URL to be
        // set before launch.
        TestSupport.SERVER.baseUrl();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        int[] tabs = {R.id.tab_home1, R.id.tab_home, R.id.tab_ziliao, R.id.tab_bbs, R.id.tab_sport, R.id.tab_mine};
        Class<?>[] fragments = {HomeFragment1.class, HomeFragment.class, BlankFragment.class, BBsFragment.class,
                SportFragment.class, PersonalCenteFragment.class};
        int[] firstViews = {R.id.gride, R.id.szf, R.id.mExpandableListView, R.id.rv_forum, R.id.list,
                R.id.pct_login_ssuccess};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // 200 ms of looper time lets the tab's fragment transaction commit before the checks.
            TestSupport.settle(200);
            Fragment shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // A second visible fragment fails here, so a fragment from an earlier tab must
                    // be hidden once another tab is chosen.
                    assertEquals("one fragment shown at a time", null, shown);
                    shown = f;
                }
            }
            assertNotNull(shown);
            assertEquals(fragments[i], shown.getClass());
            // isShown also requires every ancestor to be visible, so a view inside a hidden
            // container fails.
            assertTrue(shown.getView().findViewById(firstViews[i]).isShown());
        }
    }
}
