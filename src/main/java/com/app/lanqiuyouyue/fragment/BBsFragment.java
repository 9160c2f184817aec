/*
 * Shows a paged forum list whose rows open a detail screen, plus a title bar with the saved city
 * and weather text, a banner, and a post button for logged-in users. initData requests one page
 * and appends its rows to mBBList, which myBBAdapter reads directly. onRefresh handles swipes: a
 * top swipe only stops the spinner, while a bottom swipe advances page when the total count tnum
 * says more rows remain. The static fatie flags on FaTeiActivity and MyFatieActivity are shared
 * with those screens. When either flag is set, onResume clears the list and reloads from page 1.
 */
package com.app.lanqiuyouyue.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.FaTeiActivity;
import com.app.lanqiuyouyue.activity.MyFatieActivity;
import com.app.lanqiuyouyue.activity.ZiliaoDetailActivity;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.modle.BBModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.ApiRequests;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class BBsFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    private View view;
    private SwipyRefreshLayout srlForum;
    LayoutInflater inflater;
    /**
     * Reads mBBList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private myBBAdapter bbAdapter;
    /**
     * Last parsed response info; row clicks are ignored while it is still null.
     */
    BBModle.InfoBean info;
    /**
     * 1-based page of the last requested load, raised before a bottom-swipe load and lowered again
     * when there is nothing more or the load fails.
     */
    int page = 1;
    /**
     * Accumulates rows across pages; only onResume clears it.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();
    private UserInfo userInfo;
    public static boolean firstLocation = true;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    private View rlBanner;
    private ShowBannerInfo mShowBannerInfo;
    String type;
    private TextView tvshare, iv_back;
    String city;
    /**
     * Total post count reported by the server, used with ten rows per page to decide whether
     * another page exists.
     */
    private int tnum;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;


    /**
     * The root view is kept across calls, so a returning fragment skips rebuilding and the network
     * load and only refreshes the city and weather labels from preferences. On first build, initUI
     * runs before initData so the adapter exists when the response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        userInfo = UserInfo.getUserInfo();
        type = SharedPreUtils.getString("type");
        city = SharedPreUtils.getString("city");
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bbs, container, false);
            initUI();
            iniTitle();
            iniAD();
            initData(page);
            initRefresh();
        } else {
            iv_back.setText(city);
            tvshare.setText("天气: " + type);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 加载论坛
     */
    private void initData(int page) {
        // The dialog is hidden in both callbacks, so each request shows exactly one dialog cycle.
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", "3");
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {

            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();

                String s = new String(responseBody);
                srlForum.setRefreshing(false);
                Log.e("社区", s);
                BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                info = bbModle.getInfo();
                if (info == null) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    List<BBModle.InfoBean.ListBean> list = info.getList();
                    String snum = info.getNum();
                    // Integer.valueOf throws if the count is not a plain integer string.
                    tnum = Integer.valueOf(snum);
                    // Appends rather than replaces, so page 2 follows page 1 in the list; a
                    // refresh from scratch must clear mBBList first, as onResume does.
                    mBBList.addAll(list);
                    bbAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // Setting both flags makes the next onResume clear the list and reload from page
                // 1.
                FaTeiActivity.fatie = true;
                MyFatieActivity.fatie = true;
                // Rolls the shared counter back to one before the page that failed, so the next
                // bottom swipe asks for the same page again.
                BBsFragment.this.page = page - 1;
                if (getContext() != null) {
                    Toast.makeText(getContext(), "加载失败，请刷新重试", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * mShowBannerInfo(轮播)
     */
    private void iniAD() {
        // The banner helper gets the views that initUI found, so initUI must run first.
        mShowBannerInfo = new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);

    }

    /**
     * 标题栏
     */
    private void iniTitle() {
        TextView mToolBarTitle = (TextView) view.findViewById(R.id.tool_bar_title);
        mToolBarTitle.setVisibility(View.GONE);
        tvshare = (TextView) view.findViewById(R.id.tv_share1);
        iv_back = (TextView) view.findViewById(R.id.iv_back1);
        iv_back.setVisibility(View.VISIBLE);
        tvshare.setVisibility(View.VISIBLE);
        iv_back.setTextSize(22);
        tvshare.setTextSize(22);
        iv_back.setText(city);
        iv_back.setOnClickListener(this);
        tvshare.setText("天气: " + type);
        // Weather label is clickable but does nothing.
        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView btn_fatie = (TextView) view.findViewById(R.id.bbs_btn_fatie);
        btn_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a logged-in user; a null user id counts as not logged in.
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(getContext(), FaTeiActivity.class);
                    intent1.putExtra("XQType", "发帖");
                    startActivity(intent1);
                }
            }
        });
    }

    private void initUI() {
        ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);

        ListView mListView = (ListView) view.findViewById(R.id.rv_forum);
        bbAdapter = new myBBAdapter();
        mListView.setAdapter(bbAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (info != null) {
                    // newstime holds seconds, hence the multiply by 1000 for a millisecond
                    // timestamp; for example "1500000000" becomes 1500000000000.
                    String stime = "【" + mBBList.get(position).getUsername() + "】" + DateFormatUtils.formatWithYMDHms(Long.valueOf(mBBList.get(position).getNewstime()) * 1000L);
                    Intent intent = new Intent(getContext(), ZiliaoDetailActivity.class);
                    intent.putExtra("classid", mBBList.get(position).getClassid());
                    intent.putExtra("id", mBBList.get(position).getAid());
                    intent.putExtra("TitlePic", mBBList.get(position).getTitlepic());
                    intent.putExtra("NewsTime", stime);
                    // The detail screen gets "0" as the user id rather than the author's id.
                    intent.putExtra("UserId", "0");
                    intent.putExtra("Title", mBBList.get(position).getTitle());
                    intent.putExtra("XQType", Constants.SQ);
                    startActivity(intent);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last row visible, a hint tells the user to pull up
                // for more.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    Toast.makeText(getActivity(), "上拉可加载更多", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top swipe does not reload: it clears the post flags, so onResume will not reload
        // either, and just reports that the data is current.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (FaTeiActivity.fatie || MyFatieActivity.fatie) {
                FaTeiActivity.fatie = false;
                MyFatieActivity.fatie = false;
            }
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(getContext(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // Paging only starts once a first page has loaded; with an empty list the spinner is
            // simply stopped.
            if (mBBList.size() > 0) {
                page++;
                Log.e("page页数", page + "");
                // With ten rows per page, tnum / 10 counts full pages. For tnum = 25 the next page
                // (2) is loaded because 2 > 1. Page 3 matches 25 / 10 == 2, and the remainder 5
                // means a partial page, so it loads too. Page 4 falls to the final branch, rolls
                // back to 3 and reports the end.
                if (tnum / 10 == page - 1) {
                    Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                    if (tnum % 10 > 0) {
                        Log.e("条数tnum % 10 > 0", "数目" + tnum);
                        initData(page);
                    } else if (tnum % 10 == 0) {
                        Log.e("条数tnum % 10 == 0", "数目" + tnum);
                        page--;
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(getContext(), "数据已到底了");
                    }
                } else if (tnum / 10 > page - 1) {
                    Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                    initData(page);
                } else {
                    page--;
                    Log.e("page页数else", page + "");
                    srlForum.setRefreshing(false);
                    ToastUtil.toastShow(getContext(), "数据已到底了");
                }

            } else {
                srlForum.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        // A flag set by a failed load or by the post screens triggers a full reload. The list is
        // cleared and notified before the request so stale rows vanish immediately.
        if (FaTeiActivity.fatie || MyFatieActivity.fatie) {
            mBBList.clear();
            bbAdapter.notifyDataSetChanged();
            page = 1;
            initData(1);
            FaTeiActivity.fatie = false;
            MyFatieActivity.fatie = false;
        }
        super.onResume();
    }

    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        // Passes a resource id where the method expects a colour value.
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back1:
                Toast.makeText(getActivity(), "请到主页中切换城市！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * getItem and getItemId return placeholders; rows are bound by position straight from mBBList.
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
            if (convertView == null) {
                // ViewHolder caches the two text views in the row's tag, so recycled rows skip
                // findViewById.
                convertView = inflater.inflate(R.layout.item_rv_forum, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BBModle.InfoBean.ListBean listBean = mBBList.get(position);
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000L);
            viewHolder.tv_time.setText("【" + listBean.getUsername() + "】" + stime);
            viewHolder.tv_content.setText(listBean.getTitle());
            // Title colour cycles through five colours by position, so row 7 gets the third colour
            // (7 % 5 = 2).
            switch (position % 5) {

                case 0:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#23A3BE"));
                    break;
                case 1:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#FFA500"));
                    break;
                case 2:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#FF6460"));
                    break;
                case 3:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#CC3BF5"));
                    break;
                case 4:
                    viewHolder.tv_content.setTextColor(Color.parseColor("#0861BA"));
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_content, tv_time;
        }
    }

}
