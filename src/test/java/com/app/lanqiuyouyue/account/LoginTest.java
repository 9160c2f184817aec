/*
 * Drives MainActivity under Robolectric to check the 我的 tab's login. A successful login fills the
 * member panel, a remembered login is repeated at each later start, the tab's views stay usable
 * across trips to other screens, and bad input is refused on the form before anything is sent.
 * Every test starts the app through Account.start() and logs in with Account.login(), which
 * returns only once the member panel's more_clear_cache row (退出登录) is shown, so the assertions run
 * after the asynchronous login reply.
 */
package com.app.lanqiuyouyue.account;

import static com.app.lanqiuyouyue.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.PeopleDataActivity;
import com.app.lanqiuyouyue.activity.SearchActivity;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 我的: logging in shows the member panel; a remembered login logs in by itself at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit runs this before each test; the tests need to start without a logged-in or remembered
     * user, since mineTabOutlives... expects the 点击登录 prompt before it logs in.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void loginShowsProfileAndRememberedLoginRepeatsAtEachStart() {
        ActivityController<MainActivity> app = Account.start();
        // remember is true here, which is what lets the later starts in the loop log in by
        // themselves.
        View mine = Account.login(app.get(), "test", true);
        assertEquals("昵称：张伟", text(mine, R.id.tv_fragment_mine_nickname));
        assertEquals("等級：普通会员", text(mine, R.id.tv_fragment_mine_user_lv));
        // The integral is the seeded 100 of the test account; SignInLogoutTest adds 5 to this same
        // value.
        assertEquals("100", text(mine, R.id.jifen));
        // Once logged in, both login prompts are hidden.
        assertFalse(mine.findViewById(R.id.pct_login).isShown());
        assertFalse(mine.findViewById(R.id.mine_tv_login).isShown());
        ImageView head = mine.findViewById(R.id.iv_fragment_mine_head);
        // upload/head1.png under UU; a wrong address would end in the error picture icon_tx
        TestSupport.waitFor(() -> head.getDrawable() instanceof GlideDrawable);

        // Two more starts (2 and 3), so the remembered login must work again after it has already
        // run once, not just right after the first save.
        for (int start = 2; start <= 3; start++) {
            // The old activity is fully destroyed before a new one is built, as when the app is
            // closed.
            app.pause().stop().destroy();
            UserInfo.setUserInfo(); // a new process starts without the user
            app = Account.start();
            // No login call here: the member panel must come from the remembered login alone, and
            // waitFor covers its asynchronous reply.
            View again = Account.mine(app.get());
            TestSupport.waitFor(() -> again.findViewById(R.id.more_clear_cache).isShown());
            assertEquals("昵称：张伟", text(again, R.id.tv_fragment_mine_nickname));
            // The remember box comes back checked, so the next login keeps remembering too.
            assertTrue(((CheckBox) again.findViewById(R.id.cb_login_remember_pwd)).isChecked());
            // The username is back in UserInfo even though setUserInfo() cleared it before this
            // start.
            assertEquals("test", UserInfo.getUserInfo().getUsername());
        }
    }

    @Test
    public void mineTabOutlivesOtherScreensWithAndWithoutAUser() {
        // mine is fetched once and reused after every restart below, so the test checks that the
        // same tab's views stay live.
        ActivityController<MainActivity> app = Account.start();
        View mine = Account.mine(app.get());
        // Tab 0's reaserch button must start SearchActivity; getNextStartedActivity() also removes
        // that intent from the record.
        TestSupport.showTab(app.get(), 0).findViewById(R.id.reaserch).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
        app.pause().stop().restart().start().resume(); // back from 搜索
        Account.mine(app.get());
        app.pause().stop().restart().start().resume(); // back to 我的 from another app
        // Without a login, the restarts leave the 点击登录 prompt showing.
        assertTrue(mine.findViewById(R.id.mine_tv_login).isShown());

        // remember is false, so this login relies only on the running process.
        Account.login(app.get(), "test", false);
        // Two round trips to 个人资料, so a second return must also keep the panel.
        for (int i = 0; i < 2; i++) {
            mine.findViewById(R.id.tv_fragment_mine_my_account).performClick();
            assertEquals(PeopleDataActivity.class.getName(),
                    shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
            app.pause().stop().restart().start().resume(); // back from 个人资料
        }
        // After the returns the first mine view still shows the logged-in nickname.
        assertEquals("昵称：张伟", text(mine, R.id.tv_fragment_mine_nickname));
    }

    @Test
    public void refusedInputSendsNothingAndWrongPasswordShowsServerText() {
        // No login first: the form is filled on a fresh 我的 tab.
        View mine = Account.mine(Account.start().get());
        // An empty name is refused as a field error on et_login_account.
        Account.submitLogin(mine, "", "123456", false);
        assertEquals("请输入用户名！", ((EditText) mine.findViewById(R.id.et_login_account)).getError().toString());
        // A 5-character password, one short of the working "123456", is refused as a field error
        // on et_login_pwd.
        Account.submitLogin(mine, "test", "12345", false);
        assertEquals("请输入正确的密码！", ((EditText) mine.findViewById(R.id.et_login_pwd)).getError().toString());
        TestSupport.settle(500);
        // After 500 ms of settle there is still no toast, which shows neither refused form reached
        // the server.
        assertNull("the server's reply would show a toast", ShadowToast.getTextOfLatestToast());

        // A well-formed but wrong password is sent; the server's own text comes back as a toast
        // and the member panel stays hidden.
        Account.submitLogin(mine, "test", "654321", false);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.findViewById(R.id.more_clear_cache).isShown());
    }
}
