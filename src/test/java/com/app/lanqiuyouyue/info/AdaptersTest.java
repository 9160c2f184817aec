/*
 * Checks what two adapters show in real RecyclerView rows. Items are parsed by Gson from JSON
 * literals, and each adapter is set on a RecyclerView with a vertical LinearLayoutManager inside a
 * bare activity. The test lets layout run and reads the texts each laid-out row shows. The second
 * test also binds one holder to two items in turn, so views a row reuses must end up cleared.
 */
package com.app.lanqiuyouyue.info;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.adapter.HomeDetailAdapter;
import com.app.lanqiuyouyue.adapter.NewsAdapter;
import com.app.lanqiuyouyue.beans.DetailBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean;
import com.app.lanqiuyouyue.beans.NewsBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** HomeDetailAdapter and NewsAdapter bound to a RecyclerView show their rows. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * setContentView attaches the list to a window; only then does it lay out rows that
     * findViewByPosition can return.
     */
    private static RecyclerView list() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        return rv;
    }

    private static List<String> row(RecyclerView rv, int position) {
        // findViewByPosition returns null for a row that is not laid out, so settle must run
        // first.
        return TestSupport.shownTexts(rv.getLayoutManager().findViewByPosition(position));
    }

    private static List<ContentlistBean> news(String json) {
        // The anonymous TypeToken subclass keeps the generic List type, which Gson needs to build
        // ContentlistBean elements.
        return new Gson().fromJson(json, new TypeToken<List<ContentlistBean>>() { }.getType());
    }

    @Test
    public void adaptersShowTheirRows() {
        RecyclerView rv = list();
        // Gson parses leniently here, which lets the JSON literals use single quotes.
        List<NewsBean.ListBean> items = new Gson().fromJson("[{'title':'篮球新闻一','newstime':'1785549600'},"
                + "{'title':'篮球新闻二','newstime':'1785636000'}]", new TypeToken<List<NewsBean.ListBean>>() { }.getType());
        rv.setAdapter(new HomeDetailAdapter(items));
        TestSupport.settle(50);
        // newstime is in seconds, so the expected value multiplies by 1000. For example,
        // 1785549600 becomes new Date(1785549600000L), formatted with the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(Arrays.asList("篮球新闻一", format.format(new Date(1785549600000L))), row(rv, 0));
        assertEquals(Arrays.asList("篮球新闻二", format.format(new Date(1785636000000L))), row(rv, 1));

        // Replacing the adapter makes the list lay out rows from the new data.
        rv.setAdapter(new NewsAdapter(news("[{'title':'总决赛前瞻','pubDate':'2026-06-01 20:00:00',"
                + "'channelName':'NBA','desc':'两队实力接近。'}]")));
        TestSupport.settle(50);
        // The shown texts come in row order: title, channel, time, description.
        assertEquals(Arrays.asList("总决赛前瞻", "NBA", "2026-06-01 20:00:00", "两队实力接近。"), row(rv, 0));
    }

    @Test
    public void newsAdapterClearsAViewWhenItsValueIsEmpty() {
        RecyclerView rv = list();
        NewsAdapter adapter = new NewsAdapter(news("[{'title':'只有标题','pubDate':''},"
                + "{'title':'总决赛前瞻','pubDate':'2026-06-01 20:00:00','channelName':'NBA','desc':'两队实力接近。'}]"));
        rv.setAdapter(adapter);
        TestSupport.settle(50);
        // The first item has an empty pubDate and no channel or description, and only its title is
        // among the row's shown texts.
        assertEquals(Collections.singletonList("只有标题"), row(rv, 0));

        // a row holder that showed the second item, given the first: its other views are cleared
        BaseViewHolder holder = adapter.createViewHolder(rv, 0);
        // Binding the full second item first leaves text in every view, which is how a recycled
        // holder arrives.
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        // Each TextView is read directly, so empty texts count; the three fields the first item
        // lacks must read as "".
        assertEquals(Arrays.asList("只有标题", "", "", ""), Arrays.asList(
                text(holder, R.id.tvTitle), text(holder, R.id.tvChannelName), text(holder, R.id.tvTime),
                text(holder, R.id.tvDesc)));
    }

    private static String text(BaseViewHolder holder, int id) {
        return ((TextView) holder.getView(id)).getText().toString();
    }
}
