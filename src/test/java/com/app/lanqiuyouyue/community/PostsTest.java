/*
 * Robolectric tests of the 社区 tab in MainActivity, where the tab sits at index 3 and its fragment
 * is found under the tag "main_tab_3". Each test starts from TestSupport.reset(), builds
 * MainActivity, shows the tab and waits until the first page of ten posts is listed. The first
 * test pulls up through the pages, checks the end and newest-data toasts, and checks the intent a
 * row starts. The second deletes posts through the served API before launch. The third opens a
 * post's detail and checks copy, share and the picture screen. Community helpers read rows, toasts
 * and the activities the app starts.
 */
package com.app.lanqiuyouyue.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.PicActivity;
import com.app.lanqiuyouyue.activity.ZiliaoDetailActivity;
import com.app.lanqiuyouyue.fragment.BBsFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 社区 tab's post list and the post detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test because the tests change the posts, and the second one deletes
        // two of them.
        TestSupport.reset();
    }

    @Test
    public void postListPagesUpToTheEndAndOpensThePost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView posts = TestSupport.showTab(main, 3).findViewById(R.id.rv_forum);
        // The list fills asynchronously, so waitForRows waits until the first page has put ten
        // rows in the adapter.
        Community.waitForRows(posts, 10);
        // The expected text is built from the post's timestamp with the same pattern and locale
        // instead of being written out, so it follows the machine's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1795435200000L));
        assertEquals("【lanqiu】" + time, Community.row(posts, 0, R.id.tv_time));
        assertEquals("大家平时怎么练弹跳？", Community.row(posts, 0, R.id.tv_content));

        BBsFragment bbs = (BBsFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
        // A BOTTOM pull asks for the next page. With twelve posts in all, page two adds two rows,
        // so the list grows from 10 to 12.
        bbs.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        Community.waitForRows(posts, 12);
        assertEquals("周末仓山体育馆约球，有人吗？", Community.row(posts, 11, R.id.tv_content));
        // A third pull after the short last page only reports the end.
        bbs.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("数据已到底了", Community.toast());
        // Settling first lets any late load land, so a count of 12 proves the end pull added
        // nothing.
        TestSupport.settle(300);
        assertEquals(12, posts.getAdapter().getCount());
        // A TOP pull on a list that already holds the newest posts only toasts.
        bbs.onRefresh(SwipyRefreshLayoutDirection.TOP);
        assertEquals("已是最新数据~", Community.toast());

        // Row 11 is the last row from page two. Its intent carries the post id "101" and its text
        // as "Title".
        Community.clickRow(posts, 11);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ZiliaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
        assertEquals("周末仓山体育馆约球，有人吗？", detail.getStringExtra("Title"));
    }

    @Test
    public void pullingUpAtExactlyTenPostsLoadsNoEmptyPage() throws Exception {
        // Logs in through the API to get the rnd value that the delete requests need.
        String rnd = new JSONObject(new String(Community.served("api/member?enews=login&username=test&password=123456"),
                "UTF-8")).getJSONObject("info").getString("rnd");
        // Deleting two of the twelve posts leaves exactly ten, a full first page. The pull up must
        // then find nothing more rather than add an empty page.
        for (String id : new String[]{"101", "105"}) {
            Community.served("api/post?enews=MDelInfoLizhi&classid=3&userid=1&rnd=" + rnd + "&id=" + id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView posts = TestSupport.showTab(main, 3).findViewById(R.id.rv_forum);
        Community.waitForRows(posts, 10);
        ((BBsFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_3"))
                .onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("数据已到底了", Community.toast());
        TestSupport.settle(300);
        assertEquals(10, posts.getAdapter().getCount());
    }

    @Test
    public void postDetailShowsThePostCopiesSharesAndOpensThePicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView posts = TestSupport.showTab(main, 3).findViewById(R.id.rv_forum);
        Community.waitForRows(posts, 10);
        Community.clickRow(posts, 0);
        ZiliaoDetailActivity detail = Community.next(main, ZiliaoDetailActivity.class);
        // The detail loads asynchronously, and its content begins with the title followed by a
        // newline.
        TestSupport.waitFor(() -> Community.text(detail, R.id.tv_content).startsWith("大家平时怎么练弹跳？\n"));
        assertEquals("大家平时怎么练弹跳？", Community.text(detail, R.id.tv_tit));
        // Only the author prefix and the first two digits of the year are checked, so the
        // assertion does not depend on the exact time.
        assertTrue(Community.text(detail, R.id.ziliao_tv_time).startsWith("【lanqiu】20"));
        ImageView picture = detail.findViewById(R.id.ziliao_pic);
        // The picture also loads asynchronously and must be shown before it is tapped below.
        Community.waitForPicture(picture);
        // The fully loaded content is what both copy and share are expected to carry.
        String text = Community.text(detail, R.id.tv_content);

        detail.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", Community.toast());

        detail.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser that wraps the send intent, so the text is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

        // The picture opens PicActivity, which loads the large image. Its back button finishes
        // that screen.
        picture.performClick();
        PicActivity pic = Community.next(detail, PicActivity.class);
        ImageView big = pic.findViewById(R.id.pic_img);
        Community.waitForPicture(big);
        pic.findViewById(R.id.pic_back).performClick();
        assertTrue(pic.isFinishing());
    }
}
