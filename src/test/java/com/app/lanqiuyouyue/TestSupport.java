package com.app.lanqiuyouyue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared test support: the backend stand-in, started once per class loader on a free loopback port, with the
 * app's base-URL setting pointed at it before the app reads it; waiting for replies on the main looper.
 */
public final class TestSupport {

    public static final BackendServer SERVER = startServer();

    private TestSupport() {
    }

    private static BackendServer startServer() {
        BackendServer server = BackendServer.start();
        System.setProperty("app.baseUrl", server.baseUrl());
        return server;
    }

    /**
     * Starts a test from the seed: the server forgets every change and no user is logged in (the app keeps its
     * user in a static singleton that outlives one test, so do its reload flags); Glide, whose loads a finished
     * test may have left waiting on a main looper that is thrown away, starts anew.
     */
    public static void reset() throws Exception {
        SERVER.reset();
        com.app.lanqiuyouyue.beans.UserInfo.setUserInfo();
        com.app.lanqiuyouyue.activity.FaTeiActivity.fatie = false;
        com.app.lanqiuyouyue.activity.MyFatieActivity.fatie = false;
        com.app.lanqiuyouyue.activity.AddXiangyueActivity.xiangyue = false;
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            settle(20);
        }
    }

    /** Runs the main looper for about millis milliseconds, letting replies and delayed tasks arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses tab index (0 首页 .. 5 我的) of MainActivity's bottom bar and returns the shown fragment's view. */
    public static View showTab(MainActivity activity, int index) {
        int[] tabs = {R.id.tab_home1, R.id.tab_home, R.id.tab_ziliao, R.id.tab_bbs, R.id.tab_sport, R.id.tab_mine};
        activity.findViewById(tabs[index]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + index).getView();
    }

    /**
     * Logs in as user (password 123456) through the 我的 tab's form, with 记住密码 checked when remember, and
     * returns the tab's view once the app holds the user.
     */
    public static View logIn(MainActivity main, String user, boolean remember) {
        View mine = showTab(main, 5);
        mine.findViewById(R.id.mine_tv_login).performClick();
        ((android.widget.EditText) mine.findViewById(R.id.et_login_account)).setText(user);
        ((android.widget.EditText) mine.findViewById(R.id.et_login_pwd)).setText("123456");
        ((android.widget.CheckBox) mine.findViewById(R.id.cb_login_remember_pwd)).setChecked(remember);
        mine.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> com.app.lanqiuyouyue.beans.UserInfo.getUserInfo().getRnd() != null);
        return mine;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
