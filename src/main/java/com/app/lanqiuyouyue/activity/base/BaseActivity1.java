// BaseActivity1 (base of PicActivity,
// ZiliaoDetailActivity, HomeListDetailActivity): onCreate runs the subclass's four set-up steps.
package com.app.lanqiuyouyue.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 基类：onCreate 依次调用 initLoadData()（读取 Intent 数据）→ initViews()（设置布局）
 * → initVariables()（查找控件）→ loadData()（请求数据）。
 */
public abstract class BaseActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadData();
        initViews(savedInstanceState);
        initVariables();
        loadData();
    }

    protected abstract void initLoadData();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initVariables();

    protected abstract void loadData();
}
