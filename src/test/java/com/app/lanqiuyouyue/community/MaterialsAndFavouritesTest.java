/*
 * Exercises the 资料 tab and favourites. Material groups load from the server into an expandable
 * list; expanding a group adds its articles as flat rows, and clicking one opens
 * ZiliaoDetailActivity. Favouriting needs a login, refuses a duplicate, and also works from a news
 * detail; 我的收藏 then lists the entries on one page, deletes one by a swipe menu, opens one in
 * HomeListDetailActivity, copies and shares its text. Other tests check the empty notice for a
 * user with no favourites and that a failing reply after the app is destroyed throws nothing.
 * Screens started by clicks are built with Community.next() from the recorded intent.
 */
package com.app.lanqiuyouyue.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.HomeListDetailActivity;
import com.app.lanqiuyouyue.activity.MyCollectActivity;
import com.app.lanqiuyouyue.activity.NewsDetailActivity;
import com.app.lanqiuyouyue.activity.ZiliaoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 资料 groups and articles; 收藏 on a material or news detail; 我的收藏 listing, deleting, opening. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsAndFavouritesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void materialGroupsExpandAndOpenTheArticle() {
        // Built without the launcher intent; nothing here needs Account.start().
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 holds the expandable list of material groups.
        ExpandableListView groups = TestSupport.showTab(main, 2).findViewById(R.id.mExpandableListView);
        // The groups arrive asynchronously from the server.
        TestSupport.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("篮球规则", Community.row(groups, 0, R.id.home_item_title));
        assertEquals("技术要领", Community.row(groups, 1, R.id.home_item_title));
        assertEquals("球星档案", Community.row(groups, 2, R.id.home_item_title));

        // clickRow(1) on the collapsed list is group 1, 技术要领.
        Community.clickRow(groups, 1);
        assertTrue(groups.isGroupExpanded(1));
        // 3 groups plus group 1's 3 articles: flat rows are group 0, group 1, its articles at 2, 3
        // and 4, then group 2 at 5.
        assertEquals(6, groups.getAdapter().getCount());
        assertEquals("三步上篮要领", Community.row(groups, 2, R.id.tv_item));
        assertEquals("交叉步突破要领", Community.row(groups, 4, R.id.tv_item));

        // Flat row 3 is group 1's middle article, 胸前传球要领.
        Community.clickRow(groups, 3);
        ZiliaoDetailActivity detail = Community.next(main, ZiliaoDetailActivity.class);
        // The content is filled asynchronously and starts with the title on its own line.
        TestSupport.waitFor(() -> Community.text(detail, R.id.tv_content).startsWith("胸前传球要领\n"));
        assertTrue(Community.text(detail, R.id.tv_content).contains("这里是《胸前传球要领》的资料内容"));
        assertEquals("胸前传球要领", Community.text(detail, R.id.tv_tit));
    }

    @Test
    public void favouritesAreAddedListedDeletedAndOpened() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView groups = TestSupport.showTab(main, 2).findViewById(R.id.mExpandableListView);
        TestSupport.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
        Community.clickRow(groups, 0);
        // With group 0 expanded, flat row 1 is its first article, 篮球比赛基本规则.
        Community.clickRow(groups, 1);
        ZiliaoDetailActivity material = Community.next(main, ZiliaoDetailActivity.class);
        TestSupport.waitFor(() -> Community.text(material, R.id.tv_content).startsWith("篮球比赛基本规则"));
        material.findViewById(R.id.btn_favor).performClick();
        // Without a login the favour button refuses at once with a toast.
        assertEquals("您还未登陆！", Community.toast());

        // Logs in while the material screen stays open, so the same button is pressed again as a
        // logged-in user.
        TestSupport.logIn(main, "test", true);
        material.findViewById(R.id.btn_favor).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(Community.toast()));
        material.findViewById(R.id.btn_favor).performClick();
        // A second favour of the same material is refused by the server.
        TestSupport.waitFor(() -> "您已经收藏过了".equals(Community.toast()));
        // A news detail is opened directly by classid and aid; on this screen tv_share is the
        // button that adds the favourite.
        Intent news = new Intent(main, NewsDetailActivity.class).putExtra("classid", "1").putExtra("aid", "302");
        NewsDetailActivity newsDetail = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
        newsDetail.findViewById(R.id.tv_share).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(Community.toast()));

        // This 我的 row opens 我的收藏.
        main.findViewById(R.id.tv_fragment_mine_become_merchant).performClick();
        MyCollectActivity collect = Community.next(main, MyCollectActivity.class);
        ListView list = collect.findViewById(R.id.list_myCollect);
        // The server lists three favourites for the test user, with the favourited material at row
        // 1.
        Community.waitForRows(list, 3);
        assertEquals("城市社区篮球场改造完成", Community.row(list, 0, R.id.tv_content));
        assertEquals("篮球比赛基本规则", Community.row(list, 1, R.id.tv_content));
        assertTrue(Community.row(list, 1, R.id.tv_time).startsWith("收藏时间：20"));
        // All rows fit on one page, so both page buttons refuse.
        collect.findViewById(R.id.up_pages).performClick();
        assertEquals("已经是第一页了", Community.toast());
        collect.findViewById(R.id.down_pages).performClick();
        assertEquals("已经是最后一页了", Community.toast());

        TestSupport.settle(100);
        // Swiping row 0 left and clicking the first menu item deletes that favourite.
        Community.swipeAndClickFirstItem(list, 0);
        // The row leaves the adapter at once, before the server's 已取消收藏 toast.
        assertEquals(2, list.getAdapter().getCount());
        TestSupport.waitFor(() -> "已取消收藏".equals(Community.toast()));

        // After the deletion the material is row 0; from 我的收藏 it opens HomeListDetailActivity.
        Community.clickRow(list, 0);
        HomeListDetailActivity detail = Community.next(collect, HomeListDetailActivity.class);
        TestSupport.waitFor(() -> Community.text(detail, R.id.tv_tit).equals("篮球比赛基本规则"));
        String text = Community.text(detail, R.id.tv_content);
        assertTrue(text, text.contains("这里是《篮球比赛基本规则》的资料内容"));
        // Copy puts the whole content text on the clipboard.
        detail.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Here tv_share starts a chooser whose wrapped intent carries the same text as EXTRA_TEXT.
        detail.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noFavouritesShowsTheEmptyNotice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // lanqiu has no favourites, so the list stays hidden and the empty notice shows.
        TestSupport.logIn(main, "lanqiu", true);
        main.findViewById(R.id.tv_fragment_mine_become_merchant).performClick();
        MyCollectActivity collect = Community.next(main, MyCollectActivity.class);
        TestSupport.waitFor(() -> collect.findViewById(R.id.tv_myCollect_neirong).isShown());
        assertFalse(collect.findViewById(R.id.list_myCollect).isShown());
        collect.findViewById(R.id.down_pages).performClick();
        // With no entries the next-page button still refuses.
        assertEquals("已经是最后一页了", Community.toast());
    }

    @Test
    public void failingMaterialsAfterTheAppIsClosedCrashNothing() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Set before the tab is opened, so the request it sends fails.
        TestSupport.SERVER.setFailing(true);
        app.get().findViewById(R.id.tab_ziliao).performClick();
        app.get().getSupportFragmentManager().executePendingTransactions(); // 资料 asks the server
        app.pause().stop().destroy(); // closed before the reply
        // No assertion: the test passes as long as letting the failed reply arrive against the
        // destroyed activity throws nothing.
        TestSupport.settle(500);
    }
}
