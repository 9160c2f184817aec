/*
 * Shows a detail screen for one GlobalInfoBean DataListBean that the caller passes in through the
 * launching Intent. start() packs the bean as a Serializable extra, initVariables reads it back
 * into mInfoBean, and initViews inflates the layout, binds the views, then fills the toolbar and
 * every field from that bean. initViews dereferences mInfoBean without a check, so the extra must
 * already have been read by initVariables. loadData does nothing, because all shown data arrives
 * with the Intent.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.GlobalInfoBean;
import com.bumptech.glide.Glide;
import com.torvatec.base.BaseActivity;

public class InfoDetailActivity extends BaseActivity {


    /**
     * Set only in initVariables from the Intent extra; initToolBar and setDatas both read it, so
     * it must be non-null before initViews runs.
     */
    private GlobalInfoBean.ResultBean.DataBean.DataListBean mInfoBean;
    /**
     * These fields stay package-private so the generated binder in the same package can assign
     * them when ButterKnife.bind(this) runs.
     */
    @Bind(R.id.imgFlag)
    ImageView mImgFlag;
    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.tvEnName)
    TextView mTvEnName;
    @Bind(R.id.tvArea)
    TextView mTvArea;
    @Bind(R.id.tvEInfo)
    TextView mTvEInfo;
    @Bind(R.id.tvInfo)
    TextView mTvInfo;
    @Bind(R.id.tvFinfo)
    TextView mTvFinfo;
    @Bind(R.id.imgEmblem)
    ImageView mImgEmblem;
    @Bind(R.id.tvAnthems)
    TextView mTvAnthems;
    @Bind(R.id.tvLyrics)
    TextView mTvLyrics;
    @Bind(R.id.tvCompose)
    TextView mTvCompose;
    @Bind(R.id.tvLrc)
    TextView mTvLrc;
    @Bind(R.id.tvOtherLrc)
    TextView mTvOtherLrc;

    /**
     * Shared key: start() writes the extra under it and initVariables reads it back, so both must
     * use the same string.
     */
    private static String KEY_DATABEAN="databean";

    /**
     * Uses the Serializable putExtra overload, which matches the getSerializableExtra read in
     * initVariables.
     */
    public static void start(Context context, GlobalInfoBean.ResultBean.DataBean.DataListBean data){
        Intent starter = new Intent(context, InfoDetailActivity.class);
        starter.putExtra(KEY_DATABEAN,data);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {
        // The cast restores the exact bean type that start() stored; a different type under this
        // key would throw ClassCastException here.
        mInfoBean=(GlobalInfoBean.ResultBean.DataBean.DataListBean)getIntent().getSerializableExtra(KEY_DATABEAN);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info_detail);
        // Binding must follow setContentView, because the binder looks up each id in the layout
        // just inflated.
        ButterKnife.bind(this);

        // The toolbar title and all fields come from mInfoBean, so both calls depend on
        // initVariables having run.
        initToolBar();
        setDatas();

    }

    @Override
    protected void loadData() {

    }

    private void setDatas(){

        // Glide loads each image asynchronously and shows the errorimage resource if the load
        // fails.
        Glide.with(this).load(mInfoBean.getFlag()).error(R.mipmap.errorimage).into(mImgFlag);
        Glide.with(this).load(mInfoBean.getEmblem()).error(R.mipmap.errorimage).into(mImgEmblem);

        mTvName.setText(mInfoBean.getName());
        // String concatenation turns a null field into the literal text "null" after the label.
        mTvEnName.setText("英文名: "+mInfoBean.getEnname());
        mTvArea.setText("所属大洲: "+mInfoBean.getArea());
        mTvInfo.setText(mInfoBean.getInfo());
        mTvFinfo.setText(mInfoBean.getFinfo());
        mTvEInfo.setText(mInfoBean.getEinfo());
        mTvAnthems.setText("国歌: "+mInfoBean.getAnthems());
        mTvLyrics.setText("作词 :"+mInfoBean.getLyrics());
        mTvCompose.setText("作曲: "+mInfoBean.getCompose());
        mTvLrc.setText(mInfoBean.getLrc());
        mTvOtherLrc.setText(mInfoBean.getOtherlrc());

    }

    private void initToolBar() {
        final Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(mInfoBean.getName());
        // setSupportActionBar must come first, otherwise getSupportActionBar has no bar to return.
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow simply behaves like the system back button.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
