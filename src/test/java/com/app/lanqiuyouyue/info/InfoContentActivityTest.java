/*
 * Opens InfoContentActivity the way callers do: start is called from a bare host activity, and the
 * captured intent then builds the screen. TestSupport.reset restores the shared server data before
 * each test. The first test passes HTML text and expects it shown without tags. The second passes
 * empty or null text and waits for content fetched by sid, checking whether the server's time or
 * the given time is shown.
 */
package com.app.lanqiuyouyue.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.InfoContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** InfoContentActivity.start: the given text, or the content fetched by sid, with title and time. */
@RunWith(RobolectricTestRunner.class)
public class InfoContentActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Calls InfoContentActivity.start from a host screen and opens the screen it starts. */
    private static InfoContentActivity start(String sid, String title, String newstime, String newstext) {
        // start needs an activity to launch from, and its started intent is read from this host's
        // shadow.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InfoContentActivity.start(host, sid, title, newstime, newstext);
        return Robolectric.buildActivity(InfoContentActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    private static String text(InfoContentActivity activity, int id) {
        // trim removes the surrounding whitespace that rendered text can carry, such as the line
        // breaks a paragraph tag turns into.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static String time(long seconds) {
        // seconds is a long, so multiplying by 1000 cannot overflow; for example, 1785549600
        // becomes 1785549600000 ms, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    @Test
    public void showsTheGivenText() {
        InfoContentActivity activity = start("1", "中国篮球", "1785549600", "<p>给定的<b>正文</b></p>");
        assertEquals("中国篮球", text(activity, R.id.tvTitle));
        // The markup is dropped and only the text of the tags remains.
        assertEquals("给定的正文", text(activity, R.id.tvContent));
        assertEquals(time(1785549600), text(activity, R.id.tvTime));
    }

    @Test
    public void emptyTextIsFetchedBySidWithOrWithoutATimeAndAnUnknownSidShowsNoContent() {
        InfoContentActivity activity = start("2", "美国篮球", "1700000000", "");
        // The content is fetched asynchronously, so the test waits for it before checking
        // anything.
        TestSupport.waitFor(() -> text(activity, R.id.tvContent).length() > 0);
        assertEquals("美国篮球", text(activity, R.id.tvTitle));
        assertEquals("美国篮球资讯正文。", text(activity, R.id.tvContent));
        // The fetched time replaces the given 1700000000.
        assertEquals(time(1785636000), text(activity, R.id.tvTime)); // the server's time

        InfoContentActivity untimed = start("4", "塞尔维亚篮球", "1700000000", "");
        TestSupport.waitFor(() -> text(untimed, R.id.tvContent).length() > 0);
        assertEquals("塞尔维亚篮球", text(untimed, R.id.tvTitle));
        assertEquals("塞尔维亚篮球资讯正文。", text(untimed, R.id.tvContent));
        // The reply for sid 4 carries no time, and the time field stays empty although a time was
        // passed in.
        assertEquals("", text(untimed, R.id.tvTime));

        // Null text is fetched just like empty text; an unknown sid shows a placeholder, and the
        // given time is kept.
        InfoContentActivity missing = start("99", "未知", "1700000000", null);
        TestSupport.waitFor(() -> text(missing, R.id.tvContent).length() > 0);
        assertEquals("未知", text(missing, R.id.tvTitle));
        assertEquals("暂无内容", text(missing, R.id.tvContent));
        assertEquals(time(1700000000), text(missing, R.id.tvTime)); // the given time
    }
}
