/*
 * Shows a paged list of sport meetups fetched from a server, under a banner and a title bar with a
 * city label and a weather label. onCreateView inflates the layout once and caches it, so later
 * calls only refresh the title texts. On first creation it wires the list and refresh layout,
 * requests page 1 and starts the banner. Each iniData response appends parsed items to mList,
 * which the inner adapter renders, and stores the server's total count in tnum. Pulling up in
 * onRefresh advances page and uses tnum, at ten items per page, to decide whether another request
 * is due.
 */
package com.app.lanqiuyouyue.fragment;

import android.content.Intent;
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

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.AddXiangyueActivity;
import com.app.lanqiuyouyue.activity.WearthActivity;
import com.app.lanqiuyouyue.activity.XiangyueDetailActivity;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.modle.SportModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SportFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {
    private View view;
    private TextView iv_back;
    private TextView tvshare;
    String city;
    private UserInfo userInfo;
    private ImageView ad_defalt;
    private View rlBanner;
    private ViewPager vpBanner;
    String type;

    public static boolean firstLocation = true;

    private SwipyRefreshLayout srlForum;
    /**
     * Total item count from the last successful response; onRefresh divides it by ten to find how
     * many pages exist.
     */
    private int tnum;
    private myAdapter myAdapter_2;
    /**
     * Last page number requested; onRefresh increments it before a load-more request, and it is
     * stepped back when there is nothing more or the request fails.
     */
    int page = 1;
    /**
     * Items from every loaded page, in order; the adapter and the item click both index it by list
     * position.
     */
    List<SportModle.InfoBean.ListBean> mList = new ArrayList<>();
    /**
     * Kept from onCreateView so the adapter can inflate rows later.
     */
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        userInfo = UserInfo.getUserInfo();
        // Both values are read on every call, so a reused view still shows the latest stored city
        // and weather type.
        type = SharedPreUtils.getString("type");
        city = SharedPreUtils.getString("city");
        // The view is cached in a field, so recreating the fragment's view reuses it without
        // reloading data or rebuilding the banner.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sport, container, false);
            iniUI();
            iniTitleUI();
            iniData(page);//获取活动数据

            //初始化banner数据并显示
            initAD();

        } else {
            iv_back.setText(city);
            tvshare.setText("天气: " + type);
        }

        return view;
    }

    @Override
    public void onResume() {
        // 刷新 页面
        if (AddXiangyueActivity.xiangyue) {
            mList.clear();
            myAdapter_2.notifyDataSetChanged();
            page = 1;
            iniData(1);
            AddXiangyueActivity.xiangyue = false;
        }

        super.onResume();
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
     * Needs view already inflated and city and type already read, as onCreateView does before
     * calling it.
     */
    private void iniTitleUI() {

        ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);

        rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);


        iv_back = ((TextView) view.findViewById(R.id.iv_back1));
        tvshare = ((TextView) view.findViewById(R.id.tv_share1));
        iv_back.setVisibility(View.VISIBLE);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
        iv_back.setTextSize(22);
        tvshare.setTextSize(22);
        iv_back.setText(city);
        iv_back.setOnClickListener(this);
        tvshare.setText("天气: " + type);
    }

    //给banner赋值
    private void initAD() {
        // The banner object is not kept; it is only handed the container, the pager and the
        // default image.
        new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }

    /**
     * Shows the progress dialog and sends a GET with fixed enews and classid values plus the page
     * number. The page parameter shadows the field of the same name.
     */
    private void iniData(int page) {

        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", "6");
        params.put("page", String.valueOf(page));
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // Decodes the body with the platform default charset.
                String s = new String(bytes);
                Log.e("SportFragment", s);
                // If info is null, nothing is appended and tnum keeps its old value.
                SportModle sportModle = GsonUtil.buildGson().fromJson(s, SportModle.class);
                SportModle.InfoBean infoBean = sportModle.getInfo();
                if (infoBean != null) {
                    List<SportModle.InfoBean.ListBean> list = infoBean.getList();
                    String snum = infoBean.getNum();
                    // A num that is not numeric throws NumberFormatException here, before the
                    // items are appended.
                    tnum = Integer.valueOf(snum);
                    // Appends to what is already loaded, which is how pages accumulate in one
                    // list.
                    mList.addAll(list);

                    myAdapter_2.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // Uses the page parameter. For example, a failed request for page 3 sets the field
                // to 2, so the next pull-up asks for page 3 again.
                SportFragment.this.page = page - 1;

            }
        });
    }

    /**
     * Binds the refresh layout, the adapter, the add button, the end-of-list hint and the item
     * click.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);//刷新
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        myAdapter_2 = new myAdapter();
        ListView mListView = (ListView) view.findViewById(R.id.list);
        TextView add = (TextView) view.findViewById(R.id.add);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the UserInfo read in onCreateView; a null user id means not logged in, and
                // the create screen is not opened.
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentAdd = new Intent(getActivity(), AddXiangyueActivity.class);
                    intentAdd.putExtra("XQType", Constants.CJ);
                    startActivity(intentAdd);
                }

            }
        });

        mListView.setAdapter(myAdapter_2);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                    /*当不滚动时*/
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // Compares the last visible row with the last adapter row. With an empty list
                    // both are -1, so the hint also shows.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        Toast.makeText(getActivity(), "上拉可加载更多", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentDetail = new Intent(getActivity(), XiangyueDetailActivity.class);
                // Position maps straight to mList because the list has no header views.
                intentDetail.putExtra("classid", mList.get(position).getClassid());
                intentDetail.putExtra("aid", mList.get(position).getAid());
                intentDetail.putExtra("join", "0");
                startActivity(intentDetail);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {

            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(getContext(), "已是最新数据~");

            srlForum.setRefreshing(false);
        } else {
            // With nothing loaded, a pull-up stops the spinner without changing page.
            if (mList.size() > 0) {
                page = page + 1;
                Log.e("page页数", page + "");

                // Example: tnum 25 with page now 3 gives 25/10 = 2, which equals 2, and remainder
                // 5, so page 3 is requested. With tnum 20 the remainder is 0, so page goes back to
                // 2.
                if (tnum / 10 == page - 1) {
                    Log.e("条数if(tnum/10==page-1)", "数目" + tnum);

                    if (tnum % 10 > 0) {
                        Log.e("条数tnum % 10 > 0", "数目" + tnum);

                        iniData(page);
                    } else if (tnum % 10 == 0) {
                        Log.e("条数tnum % 10 == 0", "数目" + tnum);
                        page = page - 1;
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(getContext(), "数据已到底了");
                    }
                } else if ((tnum / 10) > page - 1) {
                    Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                    iniData(page);
                } else {
                    Log.e("条数else", "数目" + tnum);
                    page = page - 1;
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
    public void onClick(View view) {
        // The city label only shows a toast. The weather label opens the weather screen only when
        // stored weather JSON is non-empty.
        switch (view.getId()) {
            case R.id.iv_back1:
                Toast.makeText(getActivity(), "请到主页中切换城市！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_share1:
                if (!SharedPreUtils.getString("key_weathjson").isEmpty()) {
                    startActivity(new Intent(getActivity(), WearthActivity.class));
                }
                break;
        }

    }

    /**
     * Renders mList directly. getItem returns null and getItemId returns 0, so callers go through
     * mList by position, as the item click does.
     */
    public class myAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.layout_xiangyue, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.stime = (TextView) view.findViewById(R.id.stime);
                holder.newstime = (TextView) view.findViewById(R.id.newstime);
                holder.place = (TextView) view.findViewById(R.id.place);
                holder.truename = (TextView) view.findViewById(R.id.truename);
                holder.number = (TextView) view.findViewById(R.id.number);
                holder.truenumber = (TextView) view.findViewById(R.id.truenumber);
                holder.phone = (TextView) view.findViewById(R.id.phone);
                holder.status = (TextView) view.findViewById(R.id.status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            SportModle.InfoBean.ListBean listBean = mList.get(position);
            holder.title.setText("" + listBean.getTitle());
            // stime and newstime are second counts held as strings, scaled to milliseconds; for
            // example "1500000000" becomes 1500000000000. A non-numeric value throws
            // NumberFormatException.
            String time = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getStime()) * 1000);
            String newstime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000);
            holder.stime.setText("时间：" + time);
            holder.newstime.setText("创建时间：" + newstime);
            holder.place.setText("地点：" + listBean.getPlace());
            holder.truename.setText("创建人：" + listBean.getTruename());
            holder.number.setText("人数：" + listBean.getNumber());
            holder.truenumber.setText("报名数：" + listBean.getTruenumber());
            holder.phone.setText("联系电话：" + listBean.getPhone());

            String status = listBean.getStatus();
            // Codes "0" to "3" each get a label. Any other code leaves whatever status text the
            // recycled row already had, and a null status throws NullPointerException.
            switch (status) {
                case "0":
                    holder.status.setText("状态：报名中...");
                    break;
                case "1":
                    holder.status.setText("状态：报名结束!");
                    break;
                case "2":
                    holder.status.setText("状态：运动中...");
                    break;
                case "3":
                    holder.status.setText("状态：已过期!");
                    break;
            }


            return view;
        }

        /**
         * Holds one row's text views; it is created once per inflated row and stored as that row's
         * tag.
         */
        class ViewHolder {

            private TextView title;
            private TextView stime;
            private TextView newstime;
            private TextView place;
            private TextView truename;
            private TextView number;
            private TextView truenumber;
            private TextView phone;

            private TextView status;
        }
    }

}
