package com.app.lanqiuyouyue.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** Steps the account tests share: start the app as the launcher does, open 我的, log in through its form. */
final class Account {

    private Account() {
    }

    static ActivityController<MainActivity> start() {
        TestSupport.SERVER.baseUrl();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.app.lanqiuyouyue", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** The 我的 tab's view. */
    static View mine(MainActivity activity) {
        return TestSupport.showTab(activity, 5);
    }

    /** 点击登录, fills the login form and presses 登录. */
    static void submitLogin(View mine, String name, String password, boolean remember) {
        mine.findViewById(R.id.mine_tv_login).performClick();
        ((EditText) mine.findViewById(R.id.et_login_account)).setText(name);
        ((EditText) mine.findViewById(R.id.et_login_pwd)).setText(password);
        ((CheckBox) mine.findViewById(R.id.cb_login_remember_pwd)).setChecked(remember);
        mine.findViewById(R.id.btn_login_login).performClick();
    }

    /** Logs in through the form and waits until the member panel shows 退出登录. */
    static View login(MainActivity activity, String name, boolean remember) {
        View mine = mine(activity);
        submitLogin(mine, name, "123456", remember);
        TestSupport.waitFor(() -> mine.findViewById(R.id.more_clear_cache).isShown());
        return mine;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
