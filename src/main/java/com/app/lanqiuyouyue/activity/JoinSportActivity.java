/*
 * Lists the sports activities the current user has joined, one server page at a time, and lets the
 * user cancel a joined activity by swiping its row left. initViews builds the list, its one-button
 * swipe menu and the banner. initLoadData then requests page 1. Each successful response replaces
 * mBBList and recomputes the total page count, which the up and down page buttons check before
 * requesting the neighbouring page. A row tap opens XiangyueDetailActivity with the row's classid
 * and aid. onResume reloads page 1 whenever the static FaTeiActivity.fatie flag is set.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity2;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.modle.SportModle;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.ApiRequests;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入运动
 */
public class JoinSportActivity extends BaseActivity2 implements View.OnClickListener , SwipyRefreshLayout.OnRefreshListener {

    /**
     * Read once in initViews; initData and delete take the userid, username and rnd from it.
     */
    private UserInfo mUser;
    /**
     * Empty-state view shown in place of the list when the server returns no info block.
     */
    private View mNotData;
    private SwipeMenuListView mSwipeMenuListView;
    private myBBAdapter mAdapter;
    /**
     * Backing list for myBBAdapter; list positions from clicks and swipes index directly into it,
     * so it must stay in step with the adapter.
     */
    List<SportModle.InfoBean.ListBean> mBBList = new ArrayList<>();


    /**
     * Never reassigned in this class, so the cancel branch in the swipe handler always runs.
     */
    private int showType = 0;
    /**
     * Total page count, derived from the server's num; it stays 0 until a load succeeds, so the
     * down button refuses until then.
     */
    private int page;
    /**
     * One-based page currently requested; the page buttons change it before calling initData.
     */
    private int pageIndex = 1;

    private SwipyRefreshLayout srlForum;

    /**
     * Created in initAD and stopped in onDestroy.
     */
    private ShowBannerInfo mShowBannerInfo;



    @Override
    protected void initVariables() {

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        initToolbar();
        mUser = UserInfo.getUserInfo();
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        // Position indexes mBBList directly, which works because the adapter shows the list in
        // order without headers.
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JoinSportActivity.this, XiangyueDetailActivity.class);
                intent.putExtra("classid", mBBList.get(position).getClassid());
                intent.putExtra("aid", mBBList.get(position).getAid());
                intent.putExtra("join","join");
                startActivity(intent);
            }
        });

        // The creator adds exactly one item per row, so the menu click handler only ever sees
        // index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(245, 167, 56)));
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set item title
                deleteItem.setTitle("取消");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };


        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
        // listener item click event
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (showType == 0) {

                            // delete reads mBBList.get(position) synchronously to build its
                            // request, so it must run before the row is removed.
                            delete(position);
                            // The row is removed locally right away, without waiting for the
                            // server's reply.
                            mBBList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // Banner setup runs after the list so the whole layout is already in place.
        initAD();


    }

    /**
     * Hands the banner container, pager and default image to ShowBannerInfo, which drives the
     * banner from then on.
     */
    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        mShowBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded so that onDestroy does not fail if initViews never reached initAD.
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction();
        }
    }

    /**
     * The first load always asks for page 1, matching the initial pageIndex.
     */
    @Override
    protected void initLoadData() {
        initData("1");
    }

    private void initToolbar() {
        Button btn_up = (Button) findViewById(R.id.up_pages);
        btn_up.setOnClickListener(this);
        Button btn_down = (Button) findViewById(R.id.down_pages);
        btn_down.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        // All three buttons share this activity's onClick, which switches on the view id.
        iv_back.setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setText("加入运动");
        tv_share.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // FaTeiActivity.fatie is a static flag read here and not reset, so every resume while it
        // is true reloads page 1.
        if (FaTeiActivity.fatie) {
            pageIndex = 1;
            initData("1");
        }

        super.onResume();
    }

    /**
     * Shows the progress dialog, then passes the query parameters and a response handler to ApiRequests.BBS;
     * both callbacks hide the dialog again.
     */
    private void initData(String pages) {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetEnterList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "6");
        params.put("type", "1");
        params.put("page", pages);
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                // An empty body leaves the current list unchanged and only shows a toast.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(JoinSportActivity.this, "后台接口有问题");
                    return;
                } else {
                    Log.e("个人界面加入运动", s);
                    // Each response replaces the displayed rows rather than appending to them.
                    mBBList.clear();
                    mAdapter.notifyDataSetChanged();
                    SportModle bbModle = GsonUtils.parseJSON(s, SportModle.class);
                    int zt = bbModle.getZt();
                    String text = bbModle.getText();
                    // The server's text is shown whatever zt is; rows are only updated when zt is
                    // 1.
                    Toast.makeText(JoinSportActivity.this, text, Toast.LENGTH_SHORT).show();

                    if (zt == 1) {
                        SportModle.InfoBean info = bbModle.getInfo();
                        // A null info block switches to the empty view; the visibility check
                        // avoids setting the views again when the empty view is already showing.
                        if (info == null) {
                            if (mNotData.getVisibility() != View.VISIBLE) {
                                mNotData.setVisibility(View.VISIBLE);
                                mSwipeMenuListView.setVisibility(View.GONE);
                            }

                        } else {
                            mNotData.setVisibility(View.GONE);
                            mSwipeMenuListView.setVisibility(View.VISIBLE);

                            // num is the total row count as a string; a non-numeric value makes
                            // parseInt throw inside the callback.
                            int num = Integer.parseInt(info.getNum());

                            // ten items per page
                            int remainder = num % 10;
                            int quotient = num / 10;
                            // This rounds num up to pages of ten, with at least one page: num 25
                            // gives quotient 2 and remainder 5, so page 3; num 20 gives 2; num 7
                            // or 0 gives quotient 0, so page 1.
                            if (quotient > 0) {
                                if (remainder > 0) {
                                    page = quotient + 1;
                                } else {
                                    page = quotient;
                                }
                            } else {
                                page = 1;
                            }

                            Snackbar.make(mNotData, "向左滑动取消加入运动！点击进入详情内容~", Snackbar.LENGTH_LONG).show();
                            List<SportModle.InfoBean.ListBean> list = info.getList();
                            // The adapter reads mBBList directly, so a notify after addAll is
                            // enough to redraw.
                            mBBList.addAll(list);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A failed request only hides the dialog and logs; the list and pageIndex stay as
                // they were.
                MyProgressDialog.dialogHide();
                Log.e("加入运动报错", "错误" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.up_pages:
                // The page-one guard keeps pageIndex from going below 1.
                if (pageIndex <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");
                } else if (pageIndex > 1) {
                    pageIndex--;
                    initData("" + pageIndex);
                }
                break;
            case R.id.down_pages:
                // Compares against the page count from the last successful load; with page still
                // 0, no next request is sent.
                if (pageIndex >= page) {
                    ToastUtil.toastShow(this, "已经是最后一页了");
                } else {
                    pageIndex++;
                    initData("" + pageIndex);
                }
                break;
        }
    }


    /**
     * Only shows a toast in either direction; it sends no request.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {

            ToastUtil.toastShow(this, "已是最新数据~");
        } else {
            ToastUtil.toastShow(this, "已是最新");
        }
    }

    /**
     * Sends the cancel request for one row, using the user's credentials plus the row's aid and
     * reid as id. It must be called while the row is still in mBBList.
     */
    private void delete(int position) {

        SportModle.InfoBean.ListBean listBean = mBBList.get(position);
        RequestParams params = new RequestParams();
        params.put("enews", "DellEnter");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("aid", listBean.getAid());
        params.put("id", listBean.getReid());
        params.put("classid", "6");

        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                try {
                    // A body that is not JSON, or that lacks text or zt, goes to the catch and is
                    // only logged.
                    JSONObject jsonObject = new JSONObject(json);
                    String ts = jsonObject.getString("text");
                    int zt = jsonObject.getInt("zt");
                    // The server's text is shown only when zt is 1.
                    if (zt == 1) {
                        Toast.makeText(JoinSportActivity.this, "" + ts, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("删除:", "" + json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The body may be null on failure, so an empty string is logged in that case.
                String json = responseBody == null ? "" : new String(responseBody);
                Log.e("删除收藏==", json);
            }
        });
    }

    /**
     * Reads mBBList live; getItem and getItemId return fixed values, so callers index mBBList by
     * position instead.
     */
    public class myBBAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mBBList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row is inflated once and its ViewHolder is cached in the tag, so recycled rows
            // skip the findViewById calls.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rootsport,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.root_tv__title);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.root_tv_time);
                viewHolder.tv_dress = (TextView) convertView.findViewById(R.id.root_tv_dress);
                viewHolder.tv_renshu = (TextView) convertView.findViewById(R.id.root_tv_renshu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SportModle.InfoBean.ListBean listBean = mBBList.get(position);
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getStime())*1000);
            viewHolder.tv_title.setText("活动："+listBean.getTitle());
            viewHolder.tv_time.setText("时间："+ stime);
            viewHolder.tv_dress.setText("运动场地："+listBean.getPlace());
            viewHolder.tv_renshu.setText("已报名人数："+listBean.getTruenumber());
            return convertView;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_dress;
            private TextView tv_renshu;

        }
    }

    /**
     * applyDimension scales dp by the screen density, and the cast truncates: 80 dp at density 2.0
     * gives 160 px, and at 1.5 it gives 120.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


}
