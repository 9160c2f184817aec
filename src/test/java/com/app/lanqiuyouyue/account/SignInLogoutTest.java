/*
 * Checks two actions of a logged-in 我的 tab. 签到 adds the server's signIntegral to the shown
 * integral once, and a second tap on the same day is refused with the integral unchanged. 退出登录
 * restores the login prompt, hides the member rows, empties the saved password, clears the
 * username and the persisted cookies, and makes the server refuse the old rnd token.
 */
package com.app.lanqiuyouyue.account;

import static com.app.lanqiuyouyue.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** 我的: the daily 签到 and 退出登录 of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SignInLogoutTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void signInAddsTheServersIntegralOncePerDay() {
        // remember is false: sign-in needs only a live login.
        View mine = Account.login(Account.start().get(), "test", false);
        mine.findViewById(R.id.qiandao).performClick();
        TestSupport.waitFor(() -> "105".equals(text(mine, R.id.jifen))); // seed 100 + signIntegral 5
        assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());

        // Cleared so the next waitFor waits for the second reply's toast.
        ShadowToast.reset();
        mine.findViewById(R.id.qiandao).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves the integral at 105.
        assertEquals("105", text(mine, R.id.jifen));
    }

    @Test
    public void logoutTellsTheServerAndForgetsTheUser() throws Exception {
        MainActivity activity = Account.start().get();
        // remember is true so the password is saved, which lets the logout be seen emptying it.
        View mine = Account.login(activity, "test", true);
        assertEquals("123456", SharedPreUtils.getString(Constants.SHARE_PWD));
        // A cookie is stored first so the check below shows the logout clearing the cookie store.
        new PersistentCookieStore(activity).addCookie(new BasicClientCookie("session", "1"));
        // The token is kept now because the logout clears UserInfo.
        String rnd = UserInfo.getUserInfo().getRnd();

        // more_clear_cache is the 退出登录 row of the member panel.
        mine.findViewById(R.id.more_clear_cache).performClick();
        TestSupport.waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine.findViewById(R.id.mine_tv_login).isShown());
        assertFalse(mine.findViewById(R.id.tv_fragment_mine_my_account).isShown());
        assertFalse(mine.findViewById(R.id.more_clear_cache).isShown());
        // The saved password becomes the empty string.
        assertEquals("", SharedPreUtils.getString(Constants.SHARE_PWD));
        assertNull(UserInfo.getUserInfo().getUsername());
        // A new store reads the persisted cookies, so this checks what was saved, not an in-memory
        // copy.
        assertTrue(new PersistentCookieStore(activity).getCookies().isEmpty());
        // the server dropped the token: a sign-in with it is refused
        URL signIn = new URL(Constants.LOGINURL + "?enews=DoSign&userid=1&rnd=" + rnd);
        // The old token is sent straight to the server's sign-in address; Scanner with the \A
        // delimiter reads the whole body as one token.
        try (InputStream in = signIn.openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("请先登录"));
        }
    }
}
