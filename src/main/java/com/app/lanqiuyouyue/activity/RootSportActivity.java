/*
 * Shows a paged list of sport events from the BBS endpoint, lets the user swipe a row to delete
 * it, and opens AddXiangyueActivity either to view and edit a row or to create a new event.
 * initLoadData loads page 1, onResume reloads page 1 when FaTeiActivity.fatie is set, and the up
 * and down buttons move p between 1 and page. Every successful load clears and refills mBBList,
 * which the adapter, the item click and delete all read by position. Deleting sends the request
 * and removes the row locally straight away, without waiting for the server's answer.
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
import com.app.lanqiuyouyue.utils.Constants;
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

public class RootSportActivity extends BaseActivity2 implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private UserInfo mUser;
    private SwipyRefreshLayout srlForum;
    /**
     * Backs the adapter and is indexed by list position in the click, menu and delete handlers, so
     * it must match what the ListView shows.
     */
    List<SportModle.InfoBean.ListBean> mBBList = new ArrayList<>();
    private SwipeMenuListView mSwipeMenuListView;
    private myBBAdapter mAdapter;
    private View mNotData;
    /**
     * Nothing in this class assigns showType, so it stays 0 and the delete branch always runs.
     */
    private int showType = 0;
    /**
     * Total page count derived from the server's num field; it is 0 until the first successful
     * load.
     */
    private int page;
    /**
     * Current page, 1-based, kept within [1, page] by onClick.
     */
    private int p = 1;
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
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情界面
                Intent intentr = new Intent(RootSportActivity.this, AddXiangyueActivity.class);
                intentr.putExtra("XQType", Constants.SPORT);
                // Passes the bean at the clicked position, so mBBList must not change between
                // rendering and the click.
                intentr.putExtra(Constants.SportModleListBean, mBBList.get(position));
                startActivity(intentr);
            }
        });
        // Every row gets exactly one swipe action, which appears as index 0 in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF5, 0xA7, 0x38)));
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete2);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        // listener item click event
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (showType == 0) {
                            // delete reads mBBList.get(position) itself, so it has to run before
                            // the row is removed below; swapping the two would delete the next
                            // row's aid.
                            delete(position);
                            //刷新
                            mBBList.remove(position);
                            mAdapter.notifyDataSetChanged();

                        }
                        break;
                }
                // Returning false lets SwipeMenuListView close the open menu after the click.
                return false;
            }
        });

        initAD();
    }

    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        // The reference is kept only so onDestroy can call removeAction on it.
        mShowBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction();
        }
    }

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
        iv_back.setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setText("发起运动");
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setText("创建");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAdd = new Intent(RootSportActivity.this,AddXiangyueActivity.class);
                intentAdd.putExtra("XQType",Constants.CJ);
                startActivity(intentAdd);
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads page 1 when this static flag is set; the flag is not reset here, so later
        // resumes keep reloading.
        if (FaTeiActivity.fatie) {
            p = 1;
            initData("1");
        }
        super.onResume();
    }

    private void initData(String pages) {
        // The dialog is hidden in both onSuccess and onFailure, so every request that is sent
        // closes it.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("userid", mUser.getUserid());
        params.put("classid", "6");
        params.put("type", "1");
        params.put("page", pages);
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // An empty body only shows a toast and leaves the current list untouched.
                String s = new String(responseBody);
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(RootSportActivity.this, "后台接口有问题");
                } else {
                    Log.e("个人界面发起运动", s);
                    // The list is cleared before info is checked, so a null info leaves mBBList
                    // empty.
                    mBBList.clear();
                    mAdapter.notifyDataSetChanged();
                    final SportModle bbModle = GsonUtils.parseJSON(s, SportModle.class);
                    SportModle.InfoBean info = bbModle.getInfo();
                    // The empty-state view is switched on only if it is not already visible; the
                    // else branch makes the list visible again.
                    if (info == null) {
                        if (mNotData.getVisibility() != View.VISIBLE) {
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                    } else {
                        mNotData.setVisibility(View.GONE);
                        mSwipeMenuListView.setVisibility(View.VISIBLE);
                        // Assumes ten rows per page and rounds up, for example num 25 gives
                        // remainder 5 and quotient 2, so page 3; num 20 gives page 2; num 7 or 0
                        // gives page 1. A non-numeric num makes Integer.parseInt throw
                        // NumberFormatException.
                        int num = Integer.parseInt(info.getNum());
                        int remainder = num % 10;
                        int quotient = num / 10;
                        if (quotient > 0) {
                            if (remainder > 0) {
                                page = quotient + 1;
                            } else {
                                page = quotient;
                            }
                        } else {
                            page = 1;
                        }

                        // mNotData serves only as the anchor Snackbar uses to find a parent view.
                        Snackbar.make(mNotData, "向左滑动删除发起运动！点击进入修改内容~", Snackbar.LENGTH_LONG).show();
                        List<SportModle.InfoBean.ListBean> list = info.getList();
                        mBBList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Log.e("发起运动报错", "错误" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_pages:
                // At p 1 the button only shows a toast; otherwise p drops by one and that page is
                // requested.
                if (p <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");
                } else if (p > 1) {
                    p--;
                    initData(p + "");
                }
                break;
            case R.id.down_pages: //下一页
                // Before the first load, page is 0, so p >= page holds and moving to the next page
                // is refused. With page 3 and p 3, it also stops at the last page.
                if (p >= page) {
                    ToastUtil.toastShow(this, "已经是最后一页了");
                } else {
                    p++;
                    initData(p + "");
                }
                break;
            case R.id.iv_back: //返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
        } else {
            ToastUtil.toastShow(this, "已是最新");
        }
    }

    /**
     * Reads straight from the enclosing mBBList; getItem returns null and getItemId returns 0, so
     * callers must index mBBList themselves.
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
            ViewHolder viewHolder = null;
            // Inflates and builds a ViewHolder only when no recycled view is passed in; recycled
            // views reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rootsport, null);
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

            // stime is in seconds and is multiplied by 1000 to get the milliseconds the formatter
            // takes, for example 1500000000 becomes 1500000000000. A non-numeric value makes
            // Long.valueOf throw.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getStime()) * 1000L);

            viewHolder.tv_title.setText("活动：" + listBean.getTitle());
            viewHolder.tv_time.setText("时间：" + stime);
            viewHolder.tv_dress.setText("运动场地：" + listBean.getPlace());
            viewHolder.tv_renshu.setText("已报名人数：" + listBean.getTruenumber());
            return convertView;
        }

        class ViewHolder {
            private TextView tv_title, tv_time, tv_dress, tv_renshu;
        }
    }

    /**
     * Identifies the row by its aid and sends the user's id, username and rnd with classid 6, the
     * same class that initData lists.
     */
    private void delete(int position) {
        SportModle.InfoBean.ListBean listBean = mBBList.get(position);
        RequestParams params = new RequestParams();
        params.put("enews", "MDelInfoLizhi");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        params.put("id", listBean.getAid());
        params.put("classid", "6");
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // A body that is not valid JSON, or one missing text or zt, ends in the catch, and
                // the response is only logged.
                String ts = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    ts = jsonObject.getString("text");
                    int zt = jsonObject.getInt("zt");
                    // Only zt 1 sets AddXiangyueActivity.xiangyue and shows the server's text. Any
                    // other value is silent, even though the row has already left the local list.
                    if (zt == 1) {
                        AddXiangyueActivity.xiangyue = true;
                        Toast.makeText(RootSportActivity.this, "" + ts, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                Log.e("删除:", "" + json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody can be null on failure, so it is turned into an empty string before
                // logging.
                String json = responseBody == null ? "" : new String(responseBody);
                Log.e("删除收藏==", json);
            }
        });
    }

    /**
     * Converts dp to pixels using the current display density, for example 80dp becomes 160px at
     * density 2.0.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
