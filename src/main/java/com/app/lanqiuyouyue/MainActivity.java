package com.app.lanqiuyouyue;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.lanqiuyouyue.fragment.BBsFragment;
import com.app.lanqiuyouyue.fragment.BlankFragment;
import com.app.lanqiuyouyue.fragment.HomeFragment;
import com.app.lanqiuyouyue.fragment.HomeFragment1;
import com.app.lanqiuyouyue.fragment.PersonalCenteFragment;
import com.app.lanqiuyouyue.fragment.SportFragment;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.utils.htpp.PathInfo;

/**
 * 主界面: the launcher. Hosts the six fragments behind a bottom bar of labelled tabs
 * (首页, 同城, 资料, 社区, 运动, 我的). Each fragment is added to the container the first time its
 * tab is chosen, and afterwards detached when another tab is chosen and attached again when its
 * own is: each fragment keeps its view in a field and reads the user, city and weather anew in
 * onCreateView.
 * SharedPreUtils is initialised here before any fragment reads it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String KEY_TAB = "main_tab";
    private static final int COLOR_SELECTED = Color.parseColor("#F5A738");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Fragment[] fragments = new Fragment[6];
    private TextView[] tabs;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreUtils.init(this);
        PathInfo.createAllPath();
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_home1),
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_ziliao),
                (TextView) findViewById(R.id.tab_bbs),
                (TextView) findViewById(R.id.tab_sport),
                (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        int tab = 0;
        if (savedInstanceState != null) {
            // the fragment manager has put back the fragments it had; take them again by tag
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = fm.findFragmentByTag(tag(i));
            }
            tab = savedInstanceState.getInt(KEY_TAB, 0);
        }
        showTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, current);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
                break;
            }
        }
    }

    /**
     * Attaches the fragment of tab index (adding it the first time), detaches the others and colours
     * the chosen tab.
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                ft.detach(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            ft.add(R.id.main_container, fragments[index], tag(index));
        } else {
            ft.attach(fragments[index]);
        }
        ft.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        current = index;
    }

    private static Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment1();
            case 1:
                return new HomeFragment();
            case 2:
                return new BlankFragment();
            case 3:
                return new BBsFragment();
            case 4:
                return new SportFragment();
            default:
                return new PersonalCenteFragment();
        }
    }

    private static String tag(int index) {
        return "main_tab_" + index;
    }
}
