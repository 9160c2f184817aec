package com.app.lanqiuyouyue.account;

import static com.app.lanqiuyouyue.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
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

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void loginShowsProfileAndRememberedLoginRepeatsAtNextStart() {
        ActivityController<MainActivity> app = Account.start();
        View mine = Account.login(app.get(), "test", true);
        assertEquals("昵称：张伟", text(mine, R.id.tv_fragment_mine_nickname));
        assertEquals("等級：普通会员", text(mine, R.id.tv_fragment_mine_user_lv));
        assertEquals("100", text(mine, R.id.jifen));
        assertFalse(mine.findViewById(R.id.pct_login).isShown());
        assertFalse(mine.findViewById(R.id.mine_tv_login).isShown());
        ImageView head = mine.findViewById(R.id.iv_fragment_mine_head);
        // upload/head1.png under UU; a wrong address would end in the error picture icon_tx
        TestSupport.waitFor(() -> head.getDrawable() instanceof GlideDrawable);

        app.pause().stop().destroy();
        UserInfo.setUserInfo(); // a new process starts without the user
        View again = Account.mine(Account.start().get());
        TestSupport.waitFor(() -> again.findViewById(R.id.more_clear_cache).isShown());
        assertEquals("昵称：张伟", text(again, R.id.tv_fragment_mine_nickname));
        assertEquals("test", UserInfo.getUserInfo().getUsername());
    }

    @Test
    public void refusedInputSendsNothingAndWrongPasswordShowsServerText() {
        View mine = Account.mine(Account.start().get());
        Account.submitLogin(mine, "", "123456", false);
        assertEquals("请输入用户名！", ((EditText) mine.findViewById(R.id.et_login_account)).getError().toString());
        Account.submitLogin(mine, "test", "12345", false);
        assertEquals("请输入正确的密码！", ((EditText) mine.findViewById(R.id.et_login_pwd)).getError().toString());
        TestSupport.settle(500);
        assertNull("the server's reply would show a toast", ShadowToast.getTextOfLatestToast());

        Account.submitLogin(mine, "test", "654321", false);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.findViewById(R.id.more_clear_cache).isShown());
    }
}
