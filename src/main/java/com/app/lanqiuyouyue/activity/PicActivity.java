/*
 * Shows one picture full-screen. The picture path comes from the "pic" Intent extra, is joined to
 * Constants.UU, and ImageLoader loads it into the image view. The back text view closes the
 * screen.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity1;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.ImageLoader;

public class PicActivity extends BaseActivity1 implements View.OnClickListener {
    /**
     * Relative picture path taken from the "pic" extra; null when the launching Intent carries no
     * such extra.
     */
    private String picURL;

    @Override
    protected void initLoadData() {
        Intent intent = getIntent();
        picURL = intent.getStringExtra("pic");
    }

    @Override
    protected void initVariables() {
        TextView pic_back = findViewById(R.id.pic_back);
        pic_back.setOnClickListener(this);
        ImageView pic_img = findViewById(R.id.pic_img);
        // Needs initLoadData to have set picURL and initViews to have set the layout first; with a
        // null picURL the string concatenation appends the literal text "null".
        ImageLoader.LoaderNet(PicActivity.this, Constants.UU + picURL, pic_img);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pic);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_back:
                finish();
                break;

            default:
                break;
        }
    }
}
