// BaseActivity (base of RegisterActivity,
// SearchActivity, FaTeiActivity, which override onCreate themselves).
package com.app.lanqiuyouyue.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 普通页面的基类：一个 AppCompatActivity，子类在自己的 onCreate 里设置布局。
 */
public class BaseActivity extends AppCompatActivity {
}
