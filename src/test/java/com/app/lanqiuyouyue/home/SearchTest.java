/*
 * Runs the search screen as a user reaches it: tab 0's search bar starts SearchActivity. Before
 * each test the keyword "篮球" is searched and the test waits until seven articles are listed. One
 * test checks the result toast and the single event, then taps rows and checks the screen and
 * extras each tap starts. The other searches a keyword with no match.
 */
package com.app.lanqiuyouyue.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.BasketWebActivity;
import com.app.lanqiuyouyue.activity.NewsDetailActivity;
import com.app.lanqiuyouyue.activity.SearchActivity;
import com.app.lanqiuyouyue.activity.XiangyueDetailActivity;
import com.app.lanqiuyouyue.activity.ZiliaoDetailActivity;
import com.app.lanqiuyouyue.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search (SearchActivity) from the search bar of 首页: events and articles of a keyword, their taps, no match. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HomeTestBase {

    private SearchActivity search;
    /**
     * Events come from listview1 and articles from listview2; both are read after the reply
     * arrives.
     */
    private ListView events;
    private ListView articles;

    @Before
    public void openSearch() {
        launch(0).findViewById(R.id.reaserch).performClick();
        search = open(main, SearchActivity.class);
        events = search.findViewById(R.id.listview1);
        articles = search.findViewById(R.id.listview2);
        find("篮球");
        // The reply arrives asynchronously, so without this wait the adapters could still be empty
        // when a test starts.
        TestSupport.waitFor(() -> articles.getAdapter().getCount() == 7);
    }

    @Test
    public void keywordListsEventsAndArticlesThatOpenTheirScreens() {
        // The total of 8 is the 1 event plus the 7 articles.
        assertEquals("共找到8条相关内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.getAdapter().getCount());
        assertEquals("公司联谊篮球赛", title(events, 0));
        // Each tap is checked right away, because next consumes one started intent per call.
        events.performItemClick(null, 0, 0);
        assertEquals("207", next(search, XiangyueDetailActivity.class).getStringExtra("aid"));
        articles.performItemClick(null, 0, 0); // 社区 post 108
        Intent post = next(search, ZiliaoDetailActivity.class);
        assertEquals("108", post.getStringExtra("id"));
        assertEquals(Constants.SQ, post.getStringExtra("XQType"));
        // The position chooses the row, and rows of different kinds start different screens with
        // different extras.
        articles.performItemClick(null, 1, 0); // 相关新闻 304
        assertEquals("304", next(search, NewsDetailActivity.class).getStringExtra("aid"));
        articles.performItemClick(null, 3, 0); // 精彩视频 309
        assertEquals("https://www.example.com/video/309.html", next(search, BasketWebActivity.class).getStringExtra("web"));
    }

    @Test
    public void keywordWithoutMatchShowsServerTextAndEmptyLists() {
        find("排球");
        // The old lists can still hold rows, so the test waits for this keyword's toast instead;
        // settle then gives the emptied lists time to lay out.
        TestSupport.waitFor(() -> "没有找到与“排球”相关的内容".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.settle(100);
        // getChildCount counts the rows actually laid out, so 0 means nothing is displayed.
        assertEquals(0, events.getChildCount());
        assertEquals(0, articles.getChildCount());
    }

    private void find(String keyword) {
        ((EditText) search.findViewById(R.id.editText)).setText(keyword);
        // The tv_share view acts as the search button.
        search.findViewById(R.id.tv_share).performClick();
    }
}
