/*
 * Sets up a fixed-content page. The shared toolbar is titled from a string resource, the share
 * button is hidden, and the back button is made visible to close the screen.
 */
package com.app.lanqiuyouyue.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;

/**
 * 注册协议: shows the registration agreement (string xieyi_content) opened from RegisterActivity.
 */
public class XieyiActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        title.setText(R.string.xieyi_title);
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.tv_share).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
