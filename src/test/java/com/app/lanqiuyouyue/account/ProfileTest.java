/*
 * Checks the 我的 tab's entry points to 个人资料. After logging in as lanqiu, both the head picture and
 * 我的账户 start PeopleDataActivity, and that screen shows lanqiu's username, nickname, phone, level
 * and integral. Without a login, each member row shows the toast 请登录！ and starts no screen.
 */
package com.app.lanqiuyouyue.account;

import static com.app.lanqiuyouyue.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.PeopleDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的: the head picture and 我的账户 open 个人资料; before a login the member rows ask for one. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void headAndAccountShowTheLoggedInUsersData() {
        MainActivity activity = Account.start().get();
        // lanqiu's data differs from the test account's, so the checks prove the screen shows the
        // logged-in user.
        View mine = Account.login(activity, "lanqiu", false);
        for (int id : new int[]{R.id.iv_fragment_mine_head, R.id.tv_fragment_mine_my_account}) {
            mine.findViewById(id).performClick();
            // getNextStartedActivity() removes the recorded intent, so each pass of the loop sees
            // only its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PeopleDataActivity.class.getName(), intent.getComponent().getClassName());
            // Robolectric only records the intent; the screen is built from it here as the system
            // would start it.
            PeopleDataActivity data = Robolectric.buildActivity(PeopleDataActivity.class, intent).setup().get();
            assertEquals("用户名：lanqiu", text(data, R.id.people_username));
            assertEquals("昵称：王强", text(data, R.id.people_truename));
            assertEquals("手机：13800000002", text(data, R.id.people_phone));
            assertEquals("等级：高级会员", text(data, R.id.people_groupname));
            assertEquals("积分：260", text(data, R.id.people_integral));
        }
    }

    @Test
    public void memberRowsAskForALoginFirst() {
        MainActivity activity = Account.start().get();
        // No login on this run.
        View mine = Account.mine(activity);
        for (int id : new int[]{R.id.iv_fragment_mine_head, R.id.tv_fragment_mine_my_account, R.id.qiandao,
                R.id.tv_fragment_mine_security_setting, R.id.more_clear_cache}) {
            // Cleared on each pass so an earlier row's 请登录！ cannot satisfy this row's check.
            ShadowToast.reset();
            mine.findViewById(id).performClick();
            // settle gives any reply time to arrive; the null next activity then shows no screen
            // was opened.
            TestSupport.settle(300);
            assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
