// BaseActivity2 (base of GuanyuActivity,
// RootSportActivity, MyFatieActivity, JoinSportActivity): onCreate runs the subclass's three set-up steps.
package com.app.lanqiuyouyue.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 基类：onCreate 依次调用 initVariables() → initViews()（布局与控件）→ initLoadData()（请求第一页数据）。
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        initLoadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initLoadData();
}
