/*
 * Robolectric tests of tab 0, the 首页 tab of HomeFragment1, against a location result steered by
 * the amap.* system properties and against TestSupport.SERVER. They cover the weather label and
 * the forecast screen, the city picker and the city it saves, the offer on the next start to
 * switch to the located city, the category tiles and their paged lists, and the timed banner. The
 * province and city properties are cleared after every test, so tests that set none locate 福州.
 * HomeTestBase supplies launch, open, next, text and pickCity, and turn idles the main looper for
 * one banner step.
 */
package com.app.lanqiuyouyue.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.BasketNewsWebActivity;
import com.app.lanqiuyouyue.activity.BasketWebActivity;
import com.app.lanqiuyouyue.activity.HomeListActivity;
import com.app.lanqiuyouyue.activity.NewsDetailActivity;
import com.app.lanqiuyouyue.activity.RootSportActivity;
import com.app.lanqiuyouyue.activity.WearthActivity;
import com.app.lanqiuyouyue.activity.XiangyueDetailActivity;
import com.app.lanqiuyouyue.fragment.HomeFragment1;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** 首页 (HomeFragment1): location and weather, the city picker, the category tiles and lists, the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeTestBase {

    @After
    public void deviceBackInFuzhou() {
        // Removes the overrides so that the next test locates the default city again.
        System.clearProperty("amap.province");
        System.clearProperty("amap.city");
    }

    @Test
    public void locatedCityShowsWeatherAndForecast() {
        View home = launch(0);
        TextView weather = home.findViewById(R.id.tv_share1);
        // The label reads "天气: " followed by the condition only once the weather reply has
        // arrived.
        TestSupport.waitFor(() -> text(home, R.id.tv_share1).startsWith("天气: "));
        assertEquals("福州市", text(home, R.id.iv_back1));
        assertEquals("天气: 多云", weather.getText().toString());

        // Tapping the label opens the located city's forecast, which has five days.
        weather.performClick();
        WearthActivity forecast = open(main, WearthActivity.class);
        assertEquals("福州天气预报", text(forecast.getWindow().getDecorView(), R.id.tool_bar_title));
        ListView days = forecast.findViewById(R.id.listview);
        assertEquals(5, days.getAdapter().getCount());
        // Row 2's view is built straight from the adapter, so no layout pass is needed to read it.
        assertEquals("天气情况: 小雨", text(days.getAdapter().getView(2, null, days), R.id.tq1));
    }

    @Test
    public void cityWithoutWeatherShowsServerMessageAndTheLabelOpensNoForecast() {
        // For a city without weather, the server's message shows, the label stays a bare "天气", and
        // tapping it starts nothing.
        System.setProperty("amap.province", "西藏自治区");
        System.setProperty("amap.city", "拉萨市");
        View home = launch(0);
        TestSupport.waitFor(() -> TestSupport.shownTexts(main.getWindow().getDecorView()).contains("天气未找到该城市的天气"));
        assertEquals("拉萨市", text(home, R.id.iv_back1));
        assertEquals("天气", text(home, R.id.tv_share1));
        home.findViewById(R.id.tv_share1).performClick(); // no forecast saved to show
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pickedCityIsShownSavedAndOfferedBackNextStart() {
        View home = launch(0);
        TextView city = home.findViewById(R.id.iv_back1);
        TestSupport.waitFor(() -> text(home, R.id.tv_share1).equals("天气: 多云"));
        city.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        String defaults = "";
        // For each picker column, the text of the first row with a non-zero background colour,
        // which is the selected row, is appended, followed by "/". The endsWith check stops a
        // column after one match. For example, after "福建省 /" it is false again, so column two is
        // scanned until "福州市 " is added.
        for (ListView column : lists(picker.getWindow().getDecorView())) {
            for (int i = 0; !defaults.endsWith(" ") && i < column.getAdapter().getCount(); i++) {
                TextView row = (TextView) column.getAdapter().getView(i, null, column);
                defaults += ((ColorDrawable) row.getBackground()).getColor() != 0 ? row.getText() + " " : ""; // selected
            }
            defaults += "/";
        }
        assertEquals("福建省 /福州市 /仓山区 /", defaults);
        // Cancelling the picker toasts 已取消. settle(0) runs the posted work first.
        picker.cancel();
        TestSupport.settle(0);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());

        pickCity(city, 0, 1); // 福建省 厦门市
        assertEquals("厦门市", city.getText().toString());
        // The picked city and province are saved under the keys "city" and "Privce".
        assertEquals("厦门市", SharedPreUtils.getString("city"));
        assertEquals("福建省", SharedPreUtils.getString("Privce"));
        TestSupport.waitFor(() -> text(home, R.id.tv_share1).equals("天气: 晴"));

        // Resetting the static flag stands for a new app start. The saved 厦门 loads, and then a
        // dialog offers the located 福州.
        HomeFragment1.firstLocation = true; // the app starts again
        View again = launch(0);
        TestSupport.waitFor(() -> text(again, R.id.tv_share1).equals("天气: 晴"));
        assertEquals("厦门市", text(again, R.id.iv_back1));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("定位到您在 福州市\n\n是否切换至该城市进行探索?", text(offer.getWindow().getDecorView(), android.R.id.message));
        // Accepting the offer switches both the city label and the weather to 福州.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle(0);
        assertEquals("福州市", text(again, R.id.iv_back1));
        TestSupport.waitFor(() -> text(again, R.id.tv_share1).equals("天气: 多云"));
    }

    @Test
    public void tilesOpenCategoryListsWhoseRowsOpenTheirScreens() {
        AdapterView<?> tiles = launch(0).findViewById(R.id.gride);
        String[] classes = {"6", "5", "1", "4", "2"};
        // Tile 0 lists the first page of its 12 events, so it shows 10 rows. The other tiles show
        // all of their rows.
        int[] counts = {10, 4, 4, 3, 3};
        for (int i = 0; i < classes.length; i++) {
            tiles.performItemClick(null, i, 0);
            HomeListActivity list = open(main, HomeListActivity.class);
            ListView rows = list.findViewById(R.id.list);
            int count = counts[i];
            TestSupport.waitFor(() -> rows.getAdapter().getCount() == count);
            assertEquals(classes[i], list.getIntent().getStringExtra("classid"));
            rows.performItemClick(null, 0, 0);
            // Tile 0 rows open event detail. Tile 3 rows need a real Glide bitmap thumbnail and
            // open the web screen. The rest open news detail with their classid.
            if (i == 0) {
                assertEquals("212", next(list, XiangyueDetailActivity.class).getStringExtra("aid"));
            } else if (i == 3) {
                TestSupport.waitFor(() -> rows.getChildCount() > 0 && picture(rows) != null);
                assertTrue(picture(rows) instanceof GlideBitmapDrawable); // not the error image
                assertEquals("https://www.example.com/video/310.html", next(list, BasketWebActivity.class).getStringExtra("web"));
            } else {
                assertEquals(classes[i], next(list, NewsDetailActivity.class).getStringExtra("classid"));
            }
        }
        // Tile 5 is not a category and opens the schedule web screen.
        tiles.performItemClick(null, 5, 0);
        assertEquals("今日赛程", next(main, BasketNewsWebActivity.class).getStringExtra("title"));
    }

    @Test
    public void categoryListLoadsNextPagesUntilTheEnd() {
        ((AdapterView<?>) launch(0).findViewById(R.id.gride)).performItemClick(null, 0, 0); // 12 events
        HomeListActivity list = open(main, HomeListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 10);
        // A failed pull up must not skip its page. After the failure, the next pull gets the same
        // page, so the count reaches 12 and not more.
        TestSupport.SERVER.setFailing(true); // a page that failed is asked for again
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the failure arrived
        TestSupport.SERVER.setFailing(false);
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 12);
        assertEquals("仓山夜场约球", title(rows, 11));
        // A pull past the last page only toasts, and the count stays at 12.
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestSupport.settle(300);
        assertEquals("数据已到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows.getAdapter().getCount());
    }

    @Test
    public void bannerPicturesShowAndTurnUntilRemoved() {
        View home = launch(0);
        ViewPager pager = home.findViewById(R.id.vp_ziLiao_banner);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // Three banners are served, so the default picture is hidden.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(View.GONE, home.findViewById(R.id.ad_defalt).getVisibility());
        // Each turn moves the banner one page, so it goes 0 to 1 to 2 and wraps back to 0.
        for (int page : new int[]{1, 2, 0}) {
            turn();
            assertEquals(page, pager.getCurrentItem());
        }
        // a screen whose onDestroy calls removeAction
        ActivityController<RootSportActivity> screen = Robolectric.buildActivity(RootSportActivity.class).setup();
        ViewPager other = screen.get().findViewById(R.id.vp_ziLiao_banner);
        TestSupport.waitFor(() -> other.getAdapter() != null);
        turn();
        screen.pause().stop().destroy();
        turn();
        turn();
        assertEquals(1, other.getCurrentItem());
    }

    @Test
    public void withoutBannersTheDefaultPictureShows() {
        ((List<?>) ReflectionHelpers.getField(TestSupport.SERVER, "banners")).clear();
        View home = launch(0);
        TestSupport.waitFor(() -> text(home, R.id.tv_share1).startsWith("天气: "));
        // Waits past the weather reply so the empty banner reply has been handled.
        TestSupport.settle(300);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_defalt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.vp_ziLiao_banner).getVisibility());
    }

    @Test
    public void failedFirstFixSavesNothingAndTheNextFixShowsCityAndWeather() {
        System.setProperty("amap.errorCode", "12"); // no location permission yet
        View home = launch(0);
        // A failed first location attempt leaves the city label empty and saves no city.
        assertEquals("", text(home, R.id.iv_back1));
        assertEquals("", SharedPreUtils.getString("city"));
        System.clearProperty("amap.errorCode");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the next fix
        TestSupport.waitFor(() -> text(home, R.id.tv_share1).equals("天气: 多云"));
        assertEquals("福州市", text(home, R.id.iv_back1));
    }

    @Test
    public void weatherMessageAfterTheTabWasLeftCrashesNothing() {
        System.setProperty("amap.province", "西藏自治区");
        System.setProperty("amap.city", "拉萨市");
        // The server answers only once this block ends, after the tab has switched to 2. The late
        // weather message then arrives at a tab that is no longer shown.
        synchronized (TestSupport.SERVER) { // the server answers once 首页 was left
            launch(0);
            TestSupport.showTab(main, 2);
        }
        // Gives the delayed reply time to arrive. Returning to tab 0 shows that the city label
        // survived.
        TestSupport.settle(1000);
        assertEquals("拉萨市", text(TestSupport.showTab(main, 0), R.id.iv_back1));
    }

    /**
     * Returns the drawable of the first visible row's img view, which is null until Glide sets it.
     */
    private static Drawable picture(ListView rows) {
        return ((ImageView) rows.getChildAt(0).findViewById(R.id.img)).getDrawable();
    }

    /**
     * Idles the main looper for 4 seconds. The loop above shows that this moves the banner exactly
     * one page.
     */
    private static void turn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    }
}
