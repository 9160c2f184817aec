/*
 * Base for the home-package Robolectric tests. Before each test TestSupport.reset restores the
 * shared test state, and after each test the "amap.errorCode" system property is cleared. A
 * subclass calls launch first, which builds MainActivity, stores it in main and shows one tab.
 * next and open then check and follow the intents that screens start, while text, title, byText
 * and lists search view trees. pickCity combines these to drive the city picker dialog.
 */
package com.app.lanqiuyouyue.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Start of this package's tests: the seed, no user, a fresh process; launching the app and following its screens. */
abstract class HomeTestBase {

    /**
     * Set by launch and null until a test calls it; next and open use it as the screen that
     * started the following activity.
     */
    MainActivity main;

    @Before
    public void freshApp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void deviceLocatesAgain() {
        // System properties are shared by the whole process and outlive a test, so a value one
        // test sets must not carry into the next.
        System.clearProperty("amap.errorCode");
    }

    /** Launches the app and shows its tab index. */
    View launch(int tab) {
        // setup() drives the activity through create, start and resume, so the screen's views
        // exist before the tab is shown.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return TestSupport.showTab(main, tab);
    }

    /** The next intent from started, which must target type. */
    static Intent next(Activity from, Class<?> type) {
        // Each call takes the next queued started intent, so checks must follow the order in which
        // the screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // The checked intent is passed to the build, so its extras reach the new activity's
        // onCreate.
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The title of a list's row. */
    static String title(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, so the title comes from
        // the adapter's data even if that row is not laid out on screen.
        return text(list.getAdapter().getView(position, null, list), R.id.title);
    }

    static View byText(View view, String text) {
        // Depth-first and parent before children: the first TextView whose whole text equals text
        // wins, and null comes back when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<ListView> lists(View view) {
        List<ListView> found = new ArrayList<>();
        if (view instanceof ListView) {
            found.add((ListView) view);
        }
        // The walk does not descend into a ListView, and lists come back in tree order; pickCity
        // relies on that order, with index 0 as the province list and index 1 as the city list.
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Taps the city label, then the picker's province and city rows, and confirms. */
    static void pickCity(TextView cityLabel, int provinceRow, int cityRow) {
        cityLabel.performClick();
        // Clicking the label shows the picker, so it is the most recent dialog.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The row index serves as both the position and the id; no row view is passed.
        lists(picker).get(0).performItemClick(null, provinceRow, provinceRow);
        lists(picker).get(1).performItemClick(null, cityRow, cityRow);
        // The confirm button is found by its label.
        byText(picker, "确定").performClick();
    }
}
