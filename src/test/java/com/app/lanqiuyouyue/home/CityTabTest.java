/*
 * Robolectric tests of tab 1, the 同城 tab of HomeFragment, launched through HomeTestBase. Once the
 * city is known, five lists load for it. Each list has a more button that starts HomeListActivity
 * with a classid, and its rows open event, news or video screens. A chosen city reloads the lists,
 * a city without events shows the Null view, and news detail shows rendered text and collects for
 * a logged-in user. The amap.errorCode system property makes the first location attempt fail, and
 * the lists must still load afterwards.
 */
package com.app.lanqiuyouyue.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.BasketVedioDetailActivity;
import com.app.lanqiuyouyue.activity.BasketWebActivity;
import com.app.lanqiuyouyue.activity.HomeListActivity;
import com.app.lanqiuyouyue.activity.NewsDetailActivity;
import com.app.lanqiuyouyue.activity.XiangyueDetailActivity;
import com.app.lanqiuyouyue.fragment.HomeFragment;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 同城 (HomeFragment): the five lists of the located or chosen city and the screens they open, the news detail. */
@RunWith(RobolectricTestRunner.class)
public class CityTabTest extends HomeTestBase {

    @Test
    public void listsOfLocatedCityOpenTheirScreensAndReload() {
        // The lists load asynchronously, so the test waits for the events list before checking all
        // five.
        View tab = launch(1);
        ListView events = tab.findViewById(R.id.szf);
        TestSupport.waitFor(() -> events.getAdapter().getCount() > 0);
        // Parallel arrays: index i of each one describes the same list, giving its view id, first
        // title, row count, more button and the classid its screen receives.
        int[] lists = {R.id.szf, R.id.rcwh, R.id.aqbd, R.id.zhdq, R.id.zgctjr};
        String[] firsts = {"公司联谊篮球赛", "篮板球卡位技巧", "篮球公园夜间开放时间延长", "经典绝杀时刻回顾", "国家队主帅谈新赛季目标"};
        int[] counts = {5, 4, 4, 3, 3};
        int[] more = {R.id.more0, R.id.more1, R.id.more2, R.id.more3, R.id.more4};
        String[] classes = {"6", "5", "1", "4", "2"};
        for (int i = 0; i < lists.length; i++) {
            ListView list = tab.findViewById(lists[i]);
            assertEquals(counts[i], list.getAdapter().getCount());
            assertEquals(firsts[i], title(list, 0));
            tab.findViewById(more[i]).performClick();
            assertEquals(classes[i], next(main, HomeListActivity.class).getStringExtra("classid"));
        }
        // With events present, the Null view stays hidden. The toast reports 8 events for the city
        // while the list shows 5 rows.
        assertEquals(View.GONE, tab.findViewById(R.id.Null).getVisibility());
        assertEquals("福州共有8个相约运动", ShadowToast.getTextOfLatestToast());

        // Clicking position 1 of the events list opens the event detail with aid "206".
        events.performItemClick(null, 1, 0);
        assertEquals("206", next(main, XiangyueDetailActivity.class).getStringExtra("aid"));
        ((ListView) tab.findViewById(R.id.zgctjr)).performItemClick(null, 0, 0);
        assertEquals("307", next(main, NewsDetailActivity.class).getStringExtra("aid"));
        ((ListView) tab.findViewById(R.id.zhdq)).performItemClick(null, 1, 0);
        // The video detail screen starts the web screen and finishes itself, so the test waits for
        // it to finish before reading the "web" extra.
        BasketVedioDetailActivity video = open(main, BasketVedioDetailActivity.class);
        TestSupport.waitFor(video::isFinishing);
        assertEquals("https://www.example.com/video/309.html", next(video, BasketWebActivity.class).getStringExtra("web"));

        // pulling down asks again and shows the lists once, not twice
        ShadowToast.reset();
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1")).onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The reset toast count shows when the reload's toast has arrived. A count still of 5 then
        // proves the rows were not added twice.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("福州共有8个相约运动", ShadowToast.getTextOfLatestToast());
        assertEquals(5, events.getAdapter().getCount());
    }

    @Test
    public void chosenCityReloadsListsAndShowsNullWithoutEvents() {
        View tab = launch(1);
        ListView events = tab.findViewById(R.id.szf);
        TestSupport.waitFor(() -> events.getAdapter().getCount() == 5);
        TextView city = tab.findViewById(R.id.iv_back1);
        pickCity(city, 0, 1); // 福建省 厦门市
        // Choosing 厦门 reloads both the events, now four of them, and the weather label.
        TestSupport.waitFor(() -> events.getAdapter().getCount() == 4 && text(tab, R.id.tv_share1).equals("天气: 晴"));
        assertEquals("集美学村友谊赛", title(events, 0));
        assertEquals("厦门市", city.getText().toString());

        pickCity(city, 1, 0); // 广东省 广州市
        // 广州 has no events, so that list empties and Null shows, while the other lists still load,
        // as rcwh's four rows show.
        TestSupport.waitFor(() -> events.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Null).getVisibility());
        assertEquals("广州暂无相约运动", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((ListView) tab.findViewById(R.id.rcwh)).getAdapter().getCount());
    }

    @Test
    public void newsShowsItsTextAndIsCollected() {
        ListView news = launch(1).findViewById(R.id.aqbd);
        TestSupport.waitFor(() -> news.getAdapter().getCount() == 4);
        news.performItemClick(null, 3, 0); // 301
        View detail = openNews();
        assertEquals("全国业余篮球联赛福州赛区开赛", text(detail, R.id.tv_title));
        String body = text(detail, R.id.tv_content); // the HTML rendered, not its tags
        // The body starts with the title and a blank line and contains no '<', so the HTML was
        // rendered rather than shown as tags.
        assertTrue(body, body.startsWith("全国业余篮球联赛福州赛区开赛\n\n这里是《") && !body.contains("<"));
        // The expected time is formatted from the news timestamp with the same pattern, not
        // written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1788312600000L)),
                text(detail, R.id.tv_time));
        // On news detail, tv_share collects the news, but while logged out it only toasts.
        detail.findViewById(R.id.tv_share).performClick();
        assertEquals("您还未登陆！", ShadowToast.getTextOfLatestToast());

        // After logging in, a second news item collects, and tapping again reports that it was
        // already collected.
        TestSupport.logIn(main, "test", false);
        news.performItemClick(null, 1, 0); // 303
        View collected = openNews();
        collected.findViewById(R.id.tv_share).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collected.findViewById(R.id.tv_share).performClick();
        TestSupport.waitFor(() -> "您已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsLoadAfterAFailedFixALeftTabAndANewStart() {
        System.setProperty("amap.errorCode", "12"); // no location permission yet
        View tab = launch(1);
        System.clearProperty("amap.errorCode");
        // The failed location attempt saves no city.
        assertEquals("", SharedPreUtils.getString("city"));
        // Leaving the tab before a location result arrives and then returning still ends with the
        // 福州 lists loaded.
        TestSupport.showTab(main, 2); // 同城 left before a fix
        TestSupport.showTab(main, 1);
        ListView events = tab.findViewById(R.id.szf);
        TestSupport.waitFor(() -> events.getAdapter().getCount() == 5);
        assertEquals("福州市", text(tab, R.id.iv_back1));

        ListView again = launch(1).findViewById(R.id.szf); // the app opened again in the same process
        TestSupport.waitFor(() -> again.getAdapter().getCount() == 5);
    }

    /**
     * Opens the NewsDetailActivity that main started, waits until its title is filled in, and
     * returns the decor view for text lookups.
     */
    private View openNews() {
        View detail = open(main, NewsDetailActivity.class).getWindow().getDecorView();
        TestSupport.waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }
}
