/*
 * Shows a paged list of global news that grows as the user scrolls and resets on pull-to-refresh.
 * loadData requests the records from offset mPager and appends them to the adapter.
 * onLoadMoreRequested advances mPager by DataServer.SIZE while records remain. A failed load rolls
 * the offset back, and tapping an item opens InfoDetailActivity with that item.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.adapter.GlobalInfoAdapter;
import com.app.lanqiuyouyue.beans.GlobalInfoBean;
import com.app.lanqiuyouyue.utils.CallBack;
import com.app.lanqiuyouyue.utils.DataServer;
import com.app.lanqiuyouyue.views.LoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalInfoActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView mRcvGlobalInfo;
    private SwipeRefreshLayout mSltGlobalInfo;
    private LoadingView mLoadingView;

    /**
     * Record offset, not a page number; it moves in steps of DataServer.SIZE and returns to 0 on
     * refresh.
     */
    private int mPager = 0;

    /**
     * Total record count from the latest successful response; the load-more checks compare against
     * it.
     */
    private int mTotal;

    public static void start(Context context){
        Intent starter = new Intent(context,GlobalInfoActivity.class);
        context.startActivity(starter);
    }

    /**
     * Reassigned to each response's list in onSuccess; the adapter keeps its own data through
     * addData and setNewData.
     */
    private List<GlobalInfoBean.ResultBean.DataBean.DataListBean> mDataList = new ArrayList<>();

    private GlobalInfoAdapter mGlobalInfoAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_global_info);
        //初始化Toolbar;
        initToolBar();
        init();
        initAdapter();
    }


    private void init() {

        mRcvGlobalInfo = (RecyclerView)findViewById(R.id.rcvGlobalInfo);
        mSltGlobalInfo = (SwipeRefreshLayout)findViewById(R.id.sltGlobalInfo);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRcvGlobalInfo.setLayoutManager(lm);

        mSltGlobalInfo.setOnRefreshListener(this);
    }


    private void initAdapter(){
        if (mGlobalInfoAdapter == null){
            mGlobalInfoAdapter = new GlobalInfoAdapter(mDataList);
            mGlobalInfoAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
            mGlobalInfoAdapter.setOnLoadMoreListener(this,mRcvGlobalInfo);
            mRcvGlobalInfo.setAdapter(mGlobalInfoAdapter);

            // When the list is empty, the empty view's button does the same full reload as a
            // swipe.
            mGlobalInfoAdapter.setEmptyView(R.layout.layout_empty);
            mGlobalInfoAdapter.getEmptyView().findViewById(R.id.btnRefush).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });

            mGlobalInfoAdapter.setOnItemClickListener (new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the item from the adapter's data, so the position matches what is on
                    // screen.
                    InfoDetailActivity.start(GlobalInfoActivity.this,mGlobalInfoAdapter.getData().get(position));
                }
            });
        }

    }

    /**
     * 初始化Toolbar;
     */
    private void initToolBar(){
        Toolbar toolBar = (Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("全球资讯");

        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void loadData() {
        // A new LoadingView is created and shown on every page request.
        mLoadingView = new LoadingView(this);
        mLoadingView.show();
        DataServer.requestGlobalInfoDatas(mPager, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                GlobalInfoBean globalInfoBean = GsonUtil.buildGson().fromJson(data,GlobalInfoBean.class);
                mTotal =   globalInfoBean.getResult().getData().getTotal();
                mDataList = globalInfoBean.getResult().getData().getDataList();

                // addData appends to the rows already shown; loadMoreComplete then lets the
                // adapter ask for the next page.
                mGlobalInfoAdapter.addData(mDataList);
                mGlobalInfoAdapter.loadMoreComplete();

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // Undoes the step taken in onLoadMoreRequested so the next attempt asks for the
                // same offset; the first page stays at 0.
                if (mPager > 0){
                    mPager -= DataServer.SIZE;
                }
                mGlobalInfoAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // For a page size of 10 and a total of 25: at offset 10, 25 - 10 = 15 is not below 10, so
        // the offset moves to 20 and loads. At offset 20, 25 - 20 = 5 is below 10, so loading
        // ends.
        if (mTotal - mPager <   DataServer.SIZE){
            mGlobalInfoAdapter.loadMoreEnd();
        }else {
            if (mPager < mTotal){
                mPager += DataServer.SIZE;
                loadData();
            }else {
                mGlobalInfoAdapter.loadMoreEnd();
            }
        }



    }

    @Override
    public void onRefresh() {
        // Resets the offset and empties the list before loadData, so the response starts the list
        // again from the first page.
        mPager = 0;
        mDataList.clear();
        loadData();
        mGlobalInfoAdapter.setNewData(mDataList);
        mSltGlobalInfo.setRefreshing(false);
    }
}
