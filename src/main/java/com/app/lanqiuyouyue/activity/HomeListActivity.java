/*
 * Shows a paged list of items for one class id, fetched as JSON from Constants.SearchUrl with
 * enews=GetList, under a banner and a toolbar titled in code. onCreate reads the intent extras
 * first, then builds the list and refresh layout, then the banner and title, and finally requests
 * page 1. The request callbacks use srlForum and myAdapter_2, so iniUI must run before iniData.
 * Each successful page is appended to mList, which the adapter draws. Pulling from the bottom
 * advances page and uses tnum to decide whether another request is due, while pulling from the top
 * only shows a toast.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.HomeListModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.ImageLoader;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeListActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    /**
     * Read from the "classid" extra and sent as the classid parameter on every page request.
     */
    private String classid;
    /**
     * Read from the "aa" extra. "0", "1" and "3" each open a different detail screen on tap, and
     * "3" also shows the row image.
     */
    private String listType;
    /**
     * Total item count the server reports in info.num. onRefresh uses it to find the last page at
     * 10 items per page.
     */
    private int tnum;
    /**
     * One-based number of the latest requested page. onRefresh raises it before a load and lowers
     * it again when no page is left; a failed request also lowers it.
     */
    int page = 1;

    /**
     * Rows of every page loaded so far, in arrival order. Entries are only appended, and list
     * positions index straight into it.
     */
    List<HomeListModle.InfoBean.ListBean> mList = new ArrayList<>();
    private myAdapter myAdapter_2;
    private ImageView ad_defalt;
    private View rlBanner;
    private ViewPager vpBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        iniIntent();
        iniUI();
        iniTitle();
        iniData(page);
    }

    private void iniTitle() {
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        // ShowBannerInfo is given the banner container, pager and default image; no reference to
        // it is kept here.
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);//工具栏标题
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        TextView tvShare = (TextView) findViewById(R.id.tv_share);//分享文本
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText("更多详情");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        listType = getIntent().getStringExtra("aa");
    }

    /**
     * 网络请求
     */
    private void iniData(int page) {
        // The dialog opened here is closed in both callbacks, which also stop the refresh spinner,
        // so each finished request clears both.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("classid", classid);
        params.put("page", String.valueOf(page));
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                String s = new String(responseBody);
                HomeListModle homeListModle = GsonUtil.buildGson().fromJson(s, HomeListModle.class);
                HomeListModle.InfoBean info = homeListModle.getInfo();
                if (info != null) {
                    List<HomeListModle.InfoBean.ListBean> list = info.getList();
                    String snum = info.getNum();
                    // Integer.valueOf needs num as a decimal string. tnum is replaced on every
                    // page, so the latest reply's count is the one used.
                    tnum = Integer.valueOf(snum);
                    // Appending keeps earlier pages visible. When info is null nothing is added
                    // and the list stays as it was.
                    mList.addAll(list);
                    myAdapter_2.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // The condition reads the method's page parameter, while the decrement changes the
                // field. This undoes the increment onRefresh made, so the same page is requested
                // next time.
                if (page > 1) {
                    HomeListActivity.this.page--;
                }
            }
        });

    }

    /**
     * 初始化UI
     */
    private void iniUI() {

        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setOnRefreshListener(this);
        ListView mListView = (ListView) findViewById(R.id.list);

        myAdapter_2 = new myAdapter();
        mListView.setAdapter(myAdapter_2);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly to mList because the adapter draws one row per entry.
                // Type "0" also passes join=0, and type "3" sends the item's smalltext as the web
                // extra instead of ids.
                switch (listType) {
                    case "0":
                        Intent intent = new Intent(HomeListActivity.this, XiangyueDetailActivity.class);
                        intent.putExtra("classid", mList.get(position).getClassid());//传递ID
                        intent.putExtra("aid", mList.get(position).getAid());
                        intent.putExtra("join", "0");
                        startActivity(intent);
                        break;
                    case "1":
                        Intent intent2 = new Intent(HomeListActivity.this, NewsDetailActivity.class);
                        intent2.putExtra("classid", mList.get(position).getClassid());//传递ID
                        intent2.putExtra("aid", mList.get(position).getAid());
                        startActivity(intent2);
                        break;
                    case "3":
                        Intent intent3 = new Intent(HomeListActivity.this, BasketWebActivity.class);
                        intent3.putExtra("web", mList.get(position).getSmalltext());
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top never reloads; it only stops the spinner and says the data is
        // current.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else if (mList.size() > 0) {
            page++;
            Log.e("page页数", "" + page);
            // At 10 items per page, tnum/10 counts the full pages. Example tnum=25: pulling to
            // page 2 gives 2>1, so it loads. Page 3 hits 2==2 with remainder 5, so the partial
            // last page loads. Page 4 falls to the else branch, which sets page back to 3 and
            // shows the end toast.
            if (tnum / 10 == page - 1) {
                Log.e("条数if(tnum/10==page-1)", "数目" + tnum);
                if (tnum % 10 > 0) {
                    Log.e("条数tnum % 10 > 0", "数目" + tnum);
                    iniData(page);
                } else if (tnum % 10 == 0) {
                    Log.e("条数tnum % 10 == 0", "数目" + tnum);
                    page--;
                    srlForum.setRefreshing(false);
                    ToastUtil.toastShow(this, "数据已到底了");
                }

            } else if (tnum / 10 > page - 1) {
                Log.e("条数tnum / 10 > page - 1", "数目" + tnum);
                iniData(page);
            } else {
                Log.e("条数else", "数目" + tnum);
                page--;
                Log.e("page页数else", "" + page);
                srlForum.setRefreshing(false);
                ToastUtil.toastShow(this, "数据已到底了");
            }
        } else {
            srlForum.setRefreshing(false);
        }
    }

    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per loaded item. The click handler reads mList directly rather than getItem
            // or getItemId.
            return mList.size();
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
            // Recycled rows carry their ViewHolder as the tag, so inflation and findViewById only
            // happen for new rows.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_xinwen1, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // newstime is parsed as whole seconds and scaled to milliseconds; for example, 60
            // becomes 60000 before formatting.
            String newstime = DateFormatUtils.formatWithYMDHms(Long.valueOf(mList.get(position).getNewstime()) * 1000);
            viewHolder.title.setText(mList.get(position).getTitle());
            viewHolder.time.setText(newstime);
            // Only type "3" makes the image visible and loads titlepic into it; other types keep
            // the layout's own visibility.
            if (listType.equals("3")) {
                viewHolder.img.setVisibility(View.VISIBLE);
                ImageLoader.LoaderNet(HomeListActivity.this, mList.get(position).getTitlepic(), viewHolder.img);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView time;
            private ImageView img;
        }
    }

}
