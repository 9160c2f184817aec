/*
 * A paged list of the user's favourites with a banner on top. BaseActivity2 calls initVariables,
 * initViews and initLoadData in that order, so mUser and the list views exist before the first
 * request. initData replaces mList with one server page and recomputes the page count; the up and
 * down buttons move p within 1..page and reload. Swiping a row and tapping delete sends DelFava
 * and removes that row from mList at once. Tapping a row opens its detail screen.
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
import com.app.lanqiuyouyue.modle.CollectModle;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏: the logged-in user's favourites, one server page of 10 at a time (GetFavaList), with
 * up/down page buttons, swipe-to-delete (DelFava, the row leaves the list at once) and
 * tap-to-read (HomeListDetailActivity with the row's Title, ClassId, id and userid).
 */
public class MyCollectActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Kept in a field so onDestroy can call removeAction on it.
     */
    private ShowBannerInfo mShowBannerInfo;
    private SwipeMenuListView mSwipeMenuListView;
    /**
     * Rows of the page now shown; the adapter reads it directly.
     */
    List<CollectModle.InfoBean.ListBean> mList = new ArrayList<>();
    private MyCollectAdapter mAdapter;
    private UserInfo mUser;
    private View mNotData;
    /**
     * Total page count (10 per page) from the server's num; 0 until a page arrived.
     */
    private int page;
    /**
     * Current page, 1-based.
     */
    private int p = 1;

    @Override
    protected void initVariables() {
        mUser = UserInfo.getUserInfo();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        initToolbar();
        // Shown in place of the list whenever a loaded page has no rows.
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new MyCollectAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        // position indexes mList directly; this works because the adapter's rows are mList's
        // entries in order.
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectModle.InfoBean.ListBean bean = mList.get(position);
                Intent intent = new Intent(MyCollectActivity.this, HomeListDetailActivity.class);
                intent.putExtra("Title", bean.getTitle());
                intent.putExtra("ClassId", bean.getClassid());
                intent.putExtra("id", bean.getId());
                intent.putExtra("userid", bean.getUserid());
                startActivity(intent);
            }
        });

        // Every row gets the same single red delete item. Its width is 90dp converted through
        // dp2px, so it scales with screen density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete2);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete item.
                if (index == 0) {
                    // delete reads the row, so it runs before the row is removed
                    delete(position);
                    // The row leaves the list locally without waiting for DelFava's reply. That
                    // reply is only shown as a toast and never restores the row.
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        initAD();
    }

    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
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
        // Asks for page "1", matching p's starting value.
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
        tv_share.setVisibility(View.GONE);
        title.setText("我的收藏");
    }

    private void initData(String pages) {
        // The dialog is hidden again in both callbacks.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetFavaList");
        params.put("userid", mUser.getUserid());
        params.put("rnd", mUser.getRnd());
        params.put("page", pages);
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                // This returns before mList.clear(), so an empty body leaves the previous page on
                // screen.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.toastShow(MyCollectActivity.this, "后台接口有问题");
                    return;
                }
                Log.e("我的收藏", s);
                // The list is cleared first so the new page replaces the old rows rather than
                // adding to them.
                mList.clear();
                CollectModle collectModle = GsonUtils.parseJSON(s, CollectModle.class);
                CollectModle.InfoBean info = collectModle.getInfo();
                if (info == null || info.getList() == null || info.getList().isEmpty()) {
                    // An empty page still counts as one page, so the down button reports the last
                    // page instead of moving on.
                    page = 1;
                    mNotData.setVisibility(View.VISIBLE);
                    mSwipeMenuListView.setVisibility(View.GONE);
                } else {
                    // 10 rows a page, rounded up
                    int num = Integer.parseInt(info.getNum());
                    // 10 rows per page, rounded up. For example, num 25 gives 25/10+1 = 3 pages,
                    // num 20 gives exactly 2, and num 0 is held at 1 by Math.max.
                    page = num % 10 > 0 ? num / 10 + 1 : Math.max(num / 10, 1);
                    mNotData.setVisibility(View.GONE);
                    mSwipeMenuListView.setVisibility(View.VISIBLE);
                    // The swipe hint appears on every load that returns rows.
                    Snackbar.make(mNotData, "向左滑动删除收藏！点击查看内容~", Snackbar.LENGTH_LONG).show();
                    mList.addAll(info.getList());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // Only the dialog is closed. mList and page keep their previous values.
                Log.e("我的收藏报错", "错误" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_pages:
                // p changes before the request is sent, so the check uses the page count from the
                // last reply.
                if (p <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");
                } else {
                    p--;
                    initData("" + p);
                }
                break;
            case R.id.down_pages:
                // Before any reply page is 0, so p (1) >= page and paging down is refused until a
                // page has arrived.
                if (p >= page) {
                    ToastUtil.toastShow(this, "已经是最后一页了");
                } else {
                    p++;
                    initData("" + p);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void delete(int position) {
        // The row is read here, which is why the caller must delete before removing it from mList.
        CollectModle.InfoBean.ListBean bean = mList.get(position);
        RequestParams params = new RequestParams();
        params.put("enews", "DelFava");
        params.put("userid", mUser.getUserid());
        params.put("username", mUser.getUsername());
        params.put("rnd", mUser.getRnd());
        // favaid identifies the favourite record itself, not the article id used when opening the
        // row.
        params.put("favaid", bean.getFavaid());
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                Log.e("删除收藏", json);
                try {
                    JSONObject obj = new JSONObject(json);
                    String ts = obj.getString("text");
                    // The server's text is shown whatever the outcome; the list is not touched
                    // here.
                    Toast.makeText(MyCollectActivity.this, ts, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The body can be null on failure, hence the guard before building the string.
                String json = responseBody == null ? "" : new String(responseBody);
                Log.e("删除收藏==", json);
            }
        });
    }

    private int dp2px(int dp) {
        // Converts using the screen density, and the cast truncates. For example, 90dp at density
        // 2.0 gives 180px, and at 1.5 gives 135px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * One row per favourite: its title, and the time it was saved.
     */
    private class MyCollectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row view is inflated only when no recycled one is offered. A recycled view
            // already carries its ViewHolder in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_rv_forum, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CollectModle.InfoBean.ListBean bean = mList.get(position);
            holder.tv_content.setText(bean.getTitle());
            // favatime holds Unix seconds as a string, multiplied by 1000 for milliseconds. A
            // non-numeric value makes Long.valueOf throw NumberFormatException.
            holder.tv_time.setText("收藏时间：" + DateFormatUtils.formatWithYMDHms(Long.valueOf(bean.getFavatime()) * 1000));
            return convertView;
        }

        class ViewHolder {
            private TextView tv_content;
            private TextView tv_time;
        }
    }
}
