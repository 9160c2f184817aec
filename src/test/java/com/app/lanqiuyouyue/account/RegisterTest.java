/*
 * Covers 注册 from the 我的 login form. The register button starts RegisterActivity, whose 注册协议 link
 * opens the agreement text. A valid form closes the screen with 注册成功，请登录, and the new account then
 * logs in on the original 我的 view. A second test submits forms that each break one rule and
 * expects the form's own toast, with no reply replacing it. A name that already exists gets the
 * server's 用户名已被注册 and leaves the screen open. All forms go through submit(), which fills every
 * field and the agreement box before pressing the button.
 */
package com.app.lanqiuyouyue.account;

import static com.app.lanqiuyouyue.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.RegisterActivity;
import com.app.lanqiuyouyue.activity.XieyiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 注册 from the login form: the agreement, the form's rules, the new account logging in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void registeredAccountCanLogIn() {
        ActivityController<MainActivity> app = Account.start();
        View mine = Account.mine(app.get());
        mine.findViewById(R.id.mine_tv_login).performClick();
        mine.findViewById(R.id.btn_registered).performClick();
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The main activity is paused and stopped as if covered by the register screen;
        // restart().resume() below brings it back.
        app.pause().stop();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        // The agreement link starts XieyiActivity, built here from the recorded intent.
        register.findViewById(R.id.tv_xieyi).performClick();
        Intent xieyi = shadowOf(register).getNextStartedActivity();
        XieyiActivity agreement = Robolectric.buildActivity(XieyiActivity.class, xieyi).setup().get();
        assertEquals("注册协议", text(agreement, R.id.tool_bar_title));
        assertTrue(text(agreement, R.id.xieyi_text).startsWith("用户注册协议"));

        submit(register, true, "newplayer", "abc123", "abc123", "13912345678");
        // RegisterActivity finishes itself after the server accepts the account; waitFor covers
        // the asynchronous reply.
        TestSupport.waitFor(register::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

        // Back on the main activity the same mine view is reused; submitLogin opens the login form
        // again with 点击登录 before filling it.
        app.restart().resume();
        Account.submitLogin(mine, "newplayer", "abc123", false);
        TestSupport.waitFor(() -> mine.findViewById(R.id.more_clear_cache).isShown());
        // The new account's nickname reads as the name it registered with.
        assertEquals("昵称：newplayer", text(mine, R.id.tv_fragment_mine_nickname));
    }

    @Test
    public void refusedFormsSendNothingAndTakenNameShowsServerText() {
        // Built from a plain explicit intent, so no main activity or login is needed for the form
        // checks.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        // Each row is agreed flag (non-empty means checked), name, password, confirmation, phone,
        // expected toast; every row breaks one rule: unchecked agreement, empty name, 5-character
        // password, mismatched confirmation, and a phone starting with 12.
        String[][] forms = {
                {"", "newplayer", "abc123", "abc123", "13912345678", "你未勾选同意协议，不能注册"},
                {"y", "", "abc123", "abc123", "13912345678", "请输入您的用户昵称！"},
                {"y", "newplayer", "abc12", "abc12", "13912345678", "请输入正确的密码！"},
                {"y", "newplayer", "abc123", "abc124", "13912345678", "密码输入不一致！！！"},
                {"y", "newplayer", "abc123", "abc123", "12912345678", "请输入正确的手机号码！"}};
        for (String[] f : forms) {
            submit(register, !f[0].isEmpty(), f[1], f[2], f[3], f[4]);
            // settle waits 400 ms so that a server reply, if one had been sent, would have had
            // time to show its own toast.
            TestSupport.settle(400);
            assertEquals("a reply would replace the toast", f[5], ShadowToast.getTextOfLatestToast());
            // A refused form leaves the screen open for the next attempt.
            assertFalse(register.isFinishing());
        }
        // Cleared so the waitFor below waits for a new toast, not the last refused form's text.
        ShadowToast.reset();
        // test already exists on the server, so a valid form gets the server's refusal.
        submit(register, true, "test", "abc123", "abc123", "13912345678");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    /**
     * Fills the register form in place; the et_forget_* ids are this screen's name, password,
     * confirmation and phone fields, register_check is the agreement box, and the button press
     * comes last so the checks see every value.
     */
    private static void submit(RegisterActivity a, boolean agreed, String name, String pwd, String pwd2, String phone) {
        ((EditText) a.findViewById(R.id.et_forget_account)).setText(name);
        ((EditText) a.findViewById(R.id.et_forget_pwd_new_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_forget_pwd_confirm_pwd)).setText(pwd2);
        ((EditText) a.findViewById(R.id.et_forget_phone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.register_check)).setChecked(agreed);
        a.findViewById(R.id.btn_forget_pwd_confirm).performClick();
    }
}
