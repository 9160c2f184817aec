// BaseActivity (base of WebActivity, InfoDetailActivity,
// GlobalInfoActivity): an AppCompatActivity whose onCreate runs the subclass's three set-up steps.
package com.torvatec.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 基类：onCreate 依次调用 initVariables()（读取 Intent 等变量）→ initViews()（布局与控件）→ loadData()（加载数据）。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();
}
