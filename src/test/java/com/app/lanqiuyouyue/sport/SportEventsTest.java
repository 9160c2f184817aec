/*
 * Drives the app's sport-event screens against the test server, starting from MainActivity after a
 * reset for each test. Most tests reach tab 4's list through sportList and log in as test through
 * the 我的 tab. They then follow the intents the screens start: each next activity is built from the
 * recorded intent while MainActivity or the previous screen is paused, and the paused screen is
 * resumed afterwards so its list reloads. Rows are read by asking the adapter for new views, and
 * results are awaited with TestSupport.waitFor on a view or the latest toast. Some tests change
 * the server data directly through send, so that a list opens with a known count.
 */
package com.app.lanqiuyouyue.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.AddXiangyueActivity;
import com.app.lanqiuyouyue.activity.JoinSportActivity;
import com.app.lanqiuyouyue.activity.RootSportActivity;
import com.app.lanqiuyouyue.activity.XiangyueDetailActivity;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.fragment.SportFragment;
import com.app.lanqiuyouyue.utils.Constants;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sport events from the app's start: the 运动 list, creating, the detail (join, cancel, complain), mine. */
@RunWith(RobolectricTestRunner.class)
public class SportEventsTest {

    /**
     * The controller is kept so tests can pause and resume MainActivity around the screens it
     * starts; its resume is what the tests use to make tab 4 reload.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Shared state is reset before MainActivity is built; the fixed counts below, 10 rows on
        // page 1 and 12 in all, rely on that starting point.
        TestSupport.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    @Test
    public void sportTabListsEventsPagesToTheEndAndOpensTheDetail() {
        ListView list = sportList();
        assertEquals("集美学村友谊赛", text(list, 0, R.id.title));
        // Both times are the Unix seconds formatted by time as yyyy-MM-dd HH:mm:ss in the JVM's
        // default time zone.
        assertEquals("时间：" + time(1941001200), text(list, 0, R.id.stime));
        assertEquals("创建时间：" + time(1795579200), text(list, 0, R.id.newstime));
        assertEquals("地点：厦门市集美区学村球场", text(list, 0, R.id.place));
        assertEquals("创建人：王强", text(list, 0, R.id.truename));
        assertEquals("人数：10", text(list, 0, R.id.number));
        assertEquals("报名数：0", text(list, 0, R.id.truenumber));
        assertEquals("联系电话：13800000002", text(list, 0, R.id.phone));
        // The status text differs by row: row 0 is still open, row 4 has closed sign-up with 2
        // entries, and row 9 has expired.
        assertEquals("状态：报名中...", text(list, 0, R.id.status));
        assertEquals("报名数：2", text(list, 4, R.id.truenumber));
        assertEquals("状态：报名结束!", text(list, 4, R.id.status));
        assertEquals("状态：已过期!", text(list, 9, R.id.status));

        // The fragment is found by its tag main_tab_4, so onRefresh can be called directly, as a
        // swipe from the bottom would call it.
        SportFragment sport = (SportFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_4");
        TestSupport.SERVER.setFailing(true);
        sport.onRefresh(SwipyRefreshLayoutDirection.BOTTOM); // page 2 fails and is asked for again
        TestSupport.settle(300);
        TestSupport.SERVER.setFailing(false);
        sport.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // 12 is the 10 rows of page 1 plus the 2 rows of page 2.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("仓山夜场约球", text(list, 11, R.id.title));
        sport.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestSupport.settle(300);
        // A third bottom refresh finds nothing more: it shows the toast, and the count stays at
        // 12, so nothing is appended or cleared.
        assertEquals("数据已到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getCount());

        // A new row view stands in for the clicked child; the extras must carry row 0's aid 212
        // and classid 6, and join is "0" because nobody has logged in.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(XiangyueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("212", detail.getStringExtra("aid"));
        assertEquals("6", detail.getStringExtra("classid"));
        assertEquals("0", detail.getStringExtra("join"));
    }

    @Test
    public void addFromSportTabIsStoredAndTheTabReloadsWithIt() {
        ListView list = sportList();
        View add = TestSupport.showTab(activity, 4).findViewById(R.id.add);
        add.performClick();
        // Without a login the click only shows a toast and starts nothing, so no intent is
        // recorded.
        assertEquals("您还未登陆！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        logIn();
        // The add View fetched before the login is clicked again after tab 4 is shown once more.
        TestSupport.showTab(activity, 4);
        add.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The add button on the tab passes Constants.CJ, whereas editing from the own-events list
        // passes Constants.SPORT.
        assertEquals(Constants.CJ, intent.getStringExtra("XQType"));
        // MainActivity stays paused while the form runs; the resume further down is what brings
        // the new event into the list.
        main.pause();
        AddXiangyueActivity form = Robolectric.buildActivity(AddXiangyueActivity.class, intent).setup().get();
        // starting now: the server counts it as 运动中
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        fill(form, "晚间加练", now, "福州市仓山区体育馆", "6", "13800000009", "来练投篮", "福建省", "福州市");
        form.findViewById(R.id.add_submit).performClick();
        // The form finishes only after the submit has been accepted, so the success toast is
        // checked after isFinishing.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("发起运动成功", ShadowToast.getTextOfLatestToast());

        main.resume();
        // The list still shows one page of 10, and the new event must be among those rows; its
        // position is not fixed, so indexOf finds it by title.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10 && indexOf(list, "晚间加练") >= 0);
        int row = indexOf(list, "晚间加练");
        assertEquals("地点：福州市仓山区体育馆", text(list, row, R.id.place));
        // 张伟 is the name of the logged-in test account; it is not a field of the form.
        assertEquals("创建人：张伟", text(list, row, R.id.truename));
        assertEquals("人数：6", text(list, row, R.id.number));
        assertEquals("联系电话：13800000009", text(list, row, R.id.phone));
        assertEquals("状态：运动中...", text(list, row, R.id.status));
    }

    @Test
    public void afterLogoutAnotherAccountReachesTheAddForm() {
        // Tab 4 is loaded before the login, so the add button clicked later sits on a tab that
        // already existed under the first account.
        sportList();
        // R.id.more_clear_cache on the 我的 tab's view is the control that logs out here, as the
        // 退出成功 toast shows.
        logIn().findViewById(R.id.more_clear_cache).performClick();
        waitForToast("退出成功");
        TestSupport.logIn(activity, "lanqiu", false);
        TestSupport.showTab(activity, 4).findViewById(R.id.add).performClick();
        // start fails unless the click by the second account, lanqiu, recorded an intent for
        // AddXiangyueActivity.
        start(AddXiangyueActivity.class);
    }

    @Test
    public void addRefusesAnIncompleteFormOrAWrongTimeAndSendsNothing() {
        Intent intent = new Intent(activity, AddXiangyueActivity.class).putExtra("XQType", Constants.CJ);
        AddXiangyueActivity form = Robolectric.buildActivity(AddXiangyueActivity.class, intent).setup().get();
        // the server would take an event without smalltext; the form does not (nobody is logged in, so a
        // sent form would be answered 请先登录)
        fill(form, "晚间加练", "2031-01-01 19:00", "体育馆", "6", "13800000009", "", "福建省", "福州市");
        // The sixth value, smalltext, is empty, so the form's completeness check refuses the
        // submit.
        form.findViewById(R.id.add_submit).performClick();
        TestSupport.settle(500);
        assertEquals("请填写完整的运动信息", ShadowToast.getTextOfLatestToast());

        // Every field is filled, but the time uses slashes, so it fails the yyyy-MM-dd HH:mm
        // check.
        fill(form, "晚间加练", "2031/01/01 19:00", "体育馆", "6", "13800000009", "来练投篮", "福建省", "福州市");
        form.findViewById(R.id.add_submit).performClick();
        TestSupport.settle(500);
        assertEquals("时间格式：yyyy-MM-dd HH:mm", ShadowToast.getTextOfLatestToast());
        // After both refusals the form is still open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void detailShowsTheEventAndJoinAndCancelChangeItsEnters() {
        logIn();
        ListView list = sportList();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail is built from the click intent with test logged in, so its action button
        // reads 加入运动.
        XiangyueDetailActivity detail = Robolectric.buildActivity(XiangyueDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView baoming = detail.findViewById(R.id.baoming);
        // baoming gets its text only when the detail data has arrived, so its being non-empty is
        // the signal to read the other fields.
        TestSupport.waitFor(() -> baoming.getText().length() > 0);
        assertEquals("集美学村友谊赛", shown(detail, R.id.title));
        assertEquals("时间：" + time(1941001200), shown(detail, R.id.stime));
        assertEquals("地点：厦门市集美区学村球场", shown(detail, R.id.place));
        assertEquals("创建人：王强", shown(detail, R.id.truename));
        assertEquals("简介：自带球衣，水和球由发起人准备，欢迎报名！", shown(detail, R.id.smalltext));
        assertEquals("省份：福建省", shown(detail, R.id.pname));
        assertEquals("市区：厦门市", shown(detail, R.id.cname));
        assertEquals("状态：报名中", shown(detail, R.id.status));
        assertEquals("已报名人数信息如下：0人", baoming.getText().toString());

        TextView join = detail.findViewById(R.id.tv_share);
        assertEquals("加入运动", join.getText().toString());
        // The first click signs test up; the second click with the same account is refused with
        // 您已经报名了该运动.
        join.performClick();
        waitForToast("报名成功");
        join.performClick();
        waitForToast("您已经报名了该运动");

        // A refresh from the top reloads the detail; after the join, baoming shows 1, and the
        // entry row names the test account (nickname test, real name 张伟).
        detail.onRefresh(SwipyRefreshLayoutDirection.TOP);
        TestSupport.waitFor(() -> baoming.getText().toString().equals("已报名人数信息如下：1人"));
        ListView enters = detail.findViewById(R.id.list);
        assertEquals("用户昵称：test", text(enters, 0, R.id.tv_username));
        assertEquals("用户姓名：张伟", text(enters, 0, R.id.tv_title));
        assertEquals("报名数：1", shown(detail, R.id.truenumber));

        // The cancel control is found by its text 取消运动 anywhere in the window; after a cancel and
        // another refresh, both the count and the entry list are back to 0.
        withText(detail.getWindow().getDecorView(), "取消运动").performClick();
        waitForToast("已取消报名");
        detail.onRefresh(SwipyRefreshLayoutDirection.TOP);
        TestSupport.waitFor(() -> baoming.getText().toString().equals("已报名人数信息如下：0人"));
        assertEquals(0, enters.getAdapter().getCount());
    }

    @Test
    public void myStartedEventsSwipeDeletesTapEditsAndBothListsReload() {
        // Tab 4 is loaded before the edit, so the final checks see it reload, not its first load.
        ListView sport = sportList();
        View mine = logIn();
        // The 我的 tab's own-events entry starts RootSportActivity, and MainActivity stays paused
        // while it runs.
        mine.findViewById(R.id.tv_fragment_mine_root_sport).performClick();
        main.pause();
        ActivityController<RootSportActivity> rootRun = start(RootSportActivity.class);
        RootSportActivity root = rootRun.get();
        SwipeMenuListView list = root.findViewById(R.id.list_myCollect);
        // The test account starts with 3 own events on this screen, and their titles are prefixed
        // with 活动：.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("活动：下班后半场3V3", text(list, 0, R.id.root_tv__title));
        assertEquals("活动：湖里夜场3V3", text(list, 1, R.id.root_tv__title));
        assertEquals("活动：周日上午斗牛", text(list, 2, R.id.root_tv__title));

        TestSupport.settle(100);
        // Opens the swipe menu of row 1 and clicks its first button, which deletes 湖里夜场3V3.
        list.showMenu(1).getChildAt(0).performClick();
        waitForToast("删除成功");
        assertEquals(2, list.getAdapter().getCount());

        // Tapping row 0 opens the form in edit mode (XQType Constants.SPORT), prefilled from that
        // event.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent edit = shadowOf(root).getNextStartedActivity();
        assertEquals(Constants.SPORT, edit.getStringExtra("XQType"));
        rootRun.pause();
        AddXiangyueActivity form = Robolectric.buildActivity(AddXiangyueActivity.class, edit).setup().get();
        assertEquals("下班后半场3V3", field(form, R.id.add_title));
        assertEquals("福州市台江区万达广场球场", field(form, R.id.add_place));
        assertEquals("6", field(form, R.id.add_number));
        assertEquals("福州市", field(form, R.id.add_cname));
        ((EditText) form.findViewById(R.id.add_title)).setText("下班后半场3V3（改）");
        form.findViewById(R.id.add_submit).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        rootRun.resume();
        // Resuming the list screen reloads it, and row 0 then shows the new title.
        TestSupport.waitFor(() -> "活动：下班后半场3V3（改）".equals(text(list, 0, R.id.root_tv__title)));

        // the deleted event leaves page 1, the next one (周日上午斗牛) moves up from page 2
        rootRun.pause().stop().destroy();
        // The own-events screen is destroyed before MainActivity resumes, so only tab 4 reloads
        // from here on.
        main.resume();
        TestSupport.showTab(activity, 4);
        TestSupport.waitFor(() -> sport.getAdapter().getCount() == 10
                && "周日上午斗牛".equals(text(sport, 9, R.id.title)));
        // The edited event keeps its place at row 6 and its time of 1936350000 seconds; only its
        // title changed.
        assertEquals("下班后半场3V3（改）", text(sport, 6, R.id.title));
        assertEquals("时间：" + time(1936350000), text(sport, 6, R.id.stime));
    }

    @Test
    public void myStartedEventsPageButtonsStayWithinThePages() throws Exception {
        logIn();
        // Eight more own events give the account 11 in all: 10 on page 1 and 1, 周日上午斗牛, on page 2.
        for (int i = 1; i <= 8; i++) {
            // Every added event shares the same stime and placeholder fields; the Chinese titles
            // 加练1 to 加练8 are URL-encoded for the query string.
            send("MAddInfoLizhi&classid=6&stime=1941001200&number=5&phone=1&smalltext=s&pname=p&cname=c&place=p"
                    + "&title=" + URLEncoder.encode("加练" + i, "UTF-8"));
        }
        RootSportActivity root = Robolectric.buildActivity(RootSportActivity.class).setup().get();
        ListView list = root.findViewById(R.id.list_myCollect);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        root.findViewById(R.id.up_pages).performClick();
        // The toast is checked without a wait, so it is shown right on the click, on page 1.
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.down_pages).performClick();
        // Down moves to page 2 and its single row; down again only shows a toast, and up returns
        // to the 10 rows of page 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("活动：周日上午斗牛", text(list, 0, R.id.root_tv__title));
        root.findViewById(R.id.down_pages).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.up_pages).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void myJoinedEventsSwipeCancelsAndTapOpensTheComplaint() {
        View mine = logIn();
        // The 我的 tab's joined-events entry starts JoinSportActivity, and the account has 4 joined
        // events.
        mine.findViewById(R.id.tv_fragment_mine_join_sport).performClick();
        JoinSportActivity joined = start(JoinSportActivity.class).get();
        SwipeMenuListView list = joined.findViewById(R.id.list_myCollect);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("活动：两人单挑练习", text(list, 0, R.id.root_tv__title));
        assertEquals("活动：周末新手教学局", text(list, 1, R.id.root_tv__title));

        // Row 1 is event 204; opened from this list, the detail's button reads 投诉运动 instead of
        // 加入运动.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent intent = shadowOf(joined).getNextStartedActivity();
        assertEquals("204", intent.getStringExtra("aid"));
        XiangyueDetailActivity detail = Robolectric.buildActivity(XiangyueDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.baoming)).getText().length() > 0);
        TextView complain = detail.findViewById(R.id.tv_share);
        assertEquals("投诉运动", complain.getText().toString());
        complain.performClick();
        waitForToast("投诉成功，我们会尽快处理");

        TestSupport.settle(100);
        // The first menu button of row 0 cancels the entry for 两人单挑练习.
        list.showMenu(0).getChildAt(0).performClick();
        waitForToast("已取消报名");
        // A new JoinSportActivity is built to read the list as it now stands on the server: 3
        // rows, with 周末新手教学局 first.
        JoinSportActivity again = Robolectric.buildActivity(JoinSportActivity.class).setup().get();
        ListView reloaded = again.findViewById(R.id.list_myCollect);
        TestSupport.waitFor(() -> reloaded.getAdapter().getCount() == 3);
        assertEquals("活动：周末新手教学局", text(reloaded, 0, R.id.root_tv__title));
    }

    @Test
    public void myEventListsShowRowsAgainAfterAnEmptyLoad() throws Exception {
        logIn();
        // Removes the account's three own events (ids 203, 208, 211) and its three entries (aids
        // 201, 204, 206), so both of its lists load empty.
        for (String enews : new String[]{"MDelInfoLizhi&classid=6&id=203", "MDelInfoLizhi&classid=6&id=208",
                "MDelInfoLizhi&classid=6&id=211", "DellEnter&aid=201", "DellEnter&aid=204", "DellEnter&aid=206"}) {
            send(enews);
        }
        ActivityController<JoinSportActivity> join = Robolectric.buildActivity(JoinSportActivity.class).setup();
        ActivityController<RootSportActivity> root = Robolectric.buildActivity(RootSportActivity.class).setup();
        TestSupport.waitFor(() -> empty(join) && empty(root));
        // One entry, aid 212, is added directly on the server, and one own event is added through
        // the 创建 button of the own-events screen; both screens stay paused while the form runs.
        send("AddEnter&aid=212");
        root.get().findViewById(R.id.tv_share).performClick(); // 创建
        root.pause();
        join.pause();
        AddXiangyueActivity form = Robolectric.buildActivity(AddXiangyueActivity.class,
                shadowOf(root.get()).getNextStartedActivity()).setup().get();
        fill(form, "晚间加练", "2031-01-01 19:00", "体育馆", "6", "13800000009", "来练投篮", "福建省", "福州市");
        form.findViewById(R.id.add_submit).performClick();
        TestSupport.waitFor(form::isFinishing);
        // Resuming each screen must reload it to one row and show the list again in place of the
        // placeholder.
        for (ActivityController<? extends Activity> screen : Arrays.asList(root.resume(), join.resume())) {
            ListView list = screen.get().findViewById(R.id.list_myCollect);
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
            assertTrue(list.isShown());
            assertFalse(empty(screen));
        }
    }

    private static boolean empty(ActivityController<? extends Activity> screen) {
        // True when the screen's empty-list placeholder, tv_myCollect_neirong, is visible.
        return screen.get().findViewById(R.id.tv_myCollect_neirong).isShown();
    }

    /** Sends an enews request with its parameters straight to the server as the logged-in user. */
    private static void send(String enews) throws Exception {
        // Needs a logged-in user, since that user's userid and rnd are appended to the request.
        UserInfo user = UserInfo.getUserInfo();
        try (InputStream in = new URL(Constants.Fatie + "?enews=" + enews + "&userid=" + user.getUserid()
                + "&rnd=" + user.getRnd()).openStream()) {
            // Reading one byte waits for the server's answer before send returns, so the change is
            // in place when the next screen loads; the body is ignored.
            in.read();
        }
    }

    @Test
    public void failedReloadAfterAnAddKeepsTheShownList() {
        logIn();
        ListView list = sportList();
        main.pause();
        Intent intent = new Intent(activity, AddXiangyueActivity.class).putExtra("XQType", Constants.CJ);
        AddXiangyueActivity form = Robolectric.buildActivity(AddXiangyueActivity.class, intent).setup().get();
        fill(form, "晚间加练", "2031-01-01 19:00", "体育馆", "6", "13800000009", "来练投篮", "福建省", "福州市");
        form.findViewById(R.id.add_submit).performClick();
        TestSupport.waitFor(form::isFinishing);
        TestSupport.SERVER.setFailing(true);
        main.resume(); // the reload fails
        TestSupport.settle(300);
        // The ListView's own count must still match its adapter's count after the failed reload; a
        // mismatch would mean the adapter changed without the list being told.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /** Logs in as test (userid 1) on the 我的 tab, as a user would, and returns the tab's view. */
    private View logIn() {
        return TestSupport.logIn(activity, "test", false);
    }

    private ListView sportList() {
        // Shows tab 4 and waits for its first page of 10 rows before returning the list.
        ListView list = TestSupport.showTab(activity, 4).findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        return list;
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each recorded start
        // can be consumed only once; the type is asserted before the activity is built and set up.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void fill(Activity form, String... values) {
        // Values fill the fields in this order: title, stime, place, number, phone, smalltext,
        // pname, cname; fewer than eight values throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.add_title, R.id.add_stime, R.id.add_place, R.id.add_number, R.id.add_phone,
                R.id.add_smalltext, R.id.add_pname, R.id.add_cname};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String time(long seconds) {
        // Turns Unix seconds into milliseconds and formats them with seconds, in the JVM's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static String text(ListView list, int position, int id) {
        // The row is built with no convertView, so the adapter's data can be read even for rows
        // that are not on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares each row's R.id.title against title and returns the first match, or -1 if no row
     * has it.
     */
    private static int indexOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(text(list, i, R.id.title))) {
                return i;
            }
        }
        return -1;
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String field(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null if there
     * is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
