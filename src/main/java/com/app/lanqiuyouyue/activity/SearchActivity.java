/*
 * Runs a keyword search and shows the results in two lists on one screen. Pressing Enter in the
 * edit field, or tapping the title-bar text, calls SearchData. SearchData sends the text and the
 * page number as a GET request and parses the JSON reply into Menterlist and Marticlelist. The two
 * adapters and both click handlers read those lists by position, so the lists are the state the
 * whole screen shares. A tap on a row opens a detail screen, and for the second list the screen is
 * chosen by the row's classname. Pull-to-refresh only stops the spinner and never reloads.
 */
package com.app.lanqiuyouyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity;
import com.app.lanqiuyouyue.modle.SearchModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.views.ListView_ScrollView;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener,SwipyRefreshLayout.OnRefreshListener{

    private SwipyRefreshLayout srlForum;
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    private myAdapter myAdapter;
    /**
     * Sent as the "page" request parameter; nothing shown reassigns it, so every search asks for
     * page 1.
     */
    int page=1;
    private EditText mEditText;
    private myAdapter2 myAdapter2_2;
    /**
     * Rows for the first list; each successful reply empties it and refills it, and the same list
     * object is kept so myAdapter and its click handler always see the current rows.
     */
    private List<SearchModle.InfoBean.EnterlistBean> Menterlist = new ArrayList<>();
    private List<SearchModle.InfoBean.ArticlelistBean> Marticlelist = new ArrayList<>();
    private ListView_ScrollView mListView1;
    private ListView_ScrollView mListView2;
    private int tnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        iniUI();
    }

    /**
     * Shows the progress dialog before the request; both the success and the failure callback hide
     * it and stop the refresh spinner, so each request ends with one hide. The keyword is read
     * when the method is called, and empty text is sent as it is.
     */
    private void SearchData(int page) {
        MyProgressDialog.dialogShow(SearchActivity.this);
        RequestParams params = new RequestParams();
        String keyword = mEditText.getText().toString();
        params.put("enews", "GetSearchList");
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                String s = new String(responseBody);
                Log.e("搜索", s);
                // Both lists are cleared before the reply is checked, so a reply whose zt is not
                // 1, or whose info is null, leaves both lists empty instead of still showing the
                // earlier results.
                Menterlist.clear();
                Marticlelist.clear();
                SearchModle searchModle = GsonUtil.buildGson().fromJson(s, SearchModle.class);
                int zt = searchModle.getZt();
                String text=searchModle.getText();
                // The server's text is shown for every parsed reply, whatever zt is.
                Toast.makeText(SearchActivity.this, text, Toast.LENGTH_SHORT).show();
                if (zt==1) {
                    SearchModle.InfoBean info = searchModle.getInfo();
                    if (info != null) {
                        int num = info.getNum();
                        List<SearchModle.InfoBean.EnterlistBean> enterlist = info.getEnterlist();
                        List<SearchModle.InfoBean.ArticlelistBean> articlelist = info.getArticlelist();

                        // tnum is set only when zt is 1 and info is present.
                        tnum  = num;
                        // addAll copies into the existing lists instead of swapping references,
                        // because the adapters hold no list of their own and read these fields
                        // directly.
                        Menterlist.addAll(enterlist);
                        Marticlelist.addAll(articlelist);
                    }
                }
                // Both adapters are notified even when nothing was added, so that the cleared
                // lists show as empty rows.
                myAdapter.notifyDataSetChanged();
                myAdapter2_2.notifyDataSetChanged();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // On failure the lists are left untouched, so the previous results stay on screen.
                Toast.makeText(SearchActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        // The constructed object is not kept; it receives the three banner views found just above.
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
        TextView tvshre = (TextView) findViewById(R.id.tv_share);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        tvshre.setOnClickListener(this);
        tvshre.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tvshre.setText("搜索");
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking for ACTION_DOWN makes one Enter press search once, not a second time on
                // ACTION_UP.
                if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchData(page);
                }
                    // Returning false leaves the key event to the EditText's own handling as well.
                    return false;
            }
        });

        mListView1 = (ListView_ScrollView) findViewById(R.id.listview1);
        mListView2 = (ListView_ScrollView) findViewById(R.id.listview2);

        myAdapter = new myAdapter();
        myAdapter2_2 = new myAdapter2();

        mListView1.setAdapter(myAdapter);
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SearchActivity.this, XiangyueDetailActivity.class);
                // The clicked position indexes Menterlist directly, which matches because
                // myAdapter's getCount is the size of the same list.
                intent.putExtra("classid", Menterlist.get(i).getClassid());
                intent.putExtra("aid", Menterlist.get(i).getAid());
                intent.putExtra("classname", Menterlist.get(i).getClassname());
                // join is always passed as "0" from this screen.
                intent.putExtra("join", "0");
                startActivity(intent);
            }
        });

        mListView2.setAdapter(myAdapter2_2);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String classname = Marticlelist.get(i).getClassname();

                // The row's classname picks the target: "社区" opens ZiliaoDetailActivity, "精彩视频"
                // opens BasketWebActivity with the row's smalltext, and any other value opens
                // NewsDetailActivity.
                if (classname.equals("社区")){
                    // newstime is a count of seconds held as a string, so it is parsed and
                    // multiplied by 1000 before formatting; for example "1500000000" becomes
                    // 1500000000000 ms. The username in 【】 brackets is placed in front of the
                    // date.
                    String stime = "【" + Marticlelist.get(i).getUsername() + "】" + DateFormatUtils.formatWithYMDHms(Long.valueOf(Marticlelist.get(i).getNewstime()) * 1000);
                Intent intent = new Intent(SearchActivity.this, ZiliaoDetailActivity.class);
                intent.putExtra("classid", Marticlelist.get(i).getClassid());
                intent.putExtra("id", Marticlelist.get(i).getAid());
                intent.putExtra("TitlePic", Marticlelist.get(i).getTitlepic());
                intent.putExtra("NewsTime", stime);
                intent.putExtra("UserId", "0");
                intent.putExtra("Title", Marticlelist.get(i).getTitle());
                intent.putExtra("XQType", Constants.SQ);
                startActivity(intent);
                }else if (classname.equals("精彩视频")){
                    Intent intent = new Intent( SearchActivity.this, BasketWebActivity.class);
                    intent.putExtra("web",Marticlelist.get(i).getSmalltext());
                    startActivity(intent);
                }
                else {

                    Intent intent = new Intent( SearchActivity.this, NewsDetailActivity.class);
                    intent.putExtra("classid", Marticlelist.get(i).getClassid());
                    intent.putExtra("aid", Marticlelist.get(i).getAid());
                    intent.putExtra("classname", Marticlelist.get(i).getClassname());
                    startActivity(intent);
                }

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                SearchActivity.this.finish();
                break;
            case R.id.tv_share:
                // The title-bar text is set to "搜索" in iniUI and starts the same search as
                // pressing Enter.
                SearchData(page);
                break;
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from either direction loads no data; a pull from the top also shows a toast.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(SearchActivity.this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }


/**
 * Holder for the first list's eight-field row; myAdapter2 declares its own three-field ViewHolder,
 * which hides this one inside myAdapter2.
 */
static class ViewHolder {
    private TextView newtime, title, stime, place, number, truenumber, stutas, classname;
}
    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Menterlist.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the row object; the click handlers read the lists
            // themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row view is inflated only when none is offered for reuse, and its holder is stored
            // in the tag so that reused rows skip the findViewById calls.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.reaserch_item, null);
                holder = new ViewHolder();
                holder.newtime = (TextView) view.findViewById(R.id.newtime);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.stime = (TextView) view.findViewById(R.id.stime);
                holder.place = (TextView) view.findViewById(R.id.place);
                holder.number = (TextView) view.findViewById(R.id.number);
                holder.truenumber = (TextView) view.findViewById(R.id.truenumber);
                holder.stutas = (TextView) view.findViewById(R.id.stutas);
                holder.classname = (TextView) view.findViewById(R.id.classname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // newstime and stime are both seconds, so each is multiplied by 1000 to get
            // milliseconds before formatting.
            holder.newtime.setText("创建时间："+DateFormatUtils.formatWithYMDHms(Long.valueOf(Menterlist.get(i).getNewstime()) * 1000));
            holder.title.setText(Menterlist.get(i).getTitle());
            holder.stime.setText("时间："+DateFormatUtils.formatWithYMDHms(Long.valueOf(Menterlist.get(i).getStime()) * 1000));
            holder.place.setText("地点："+Menterlist.get(i).getPlace());
            holder.number.setText("人数："+Menterlist.get(i).getNumber());
            holder.truenumber.setText("报名数："+Menterlist.get(i).getTruenumber());
            holder.classname.setText(Menterlist.get(i).getClassname());
            String status = Menterlist.get(i).getStatus();
            // Maps the status codes "0" to "3" to labels; any other value sets no text, so a
            // reused row keeps the label from its previous row.
            switch (status) {
                case "0":
                    holder.stutas.setText("状态：报名中");
                    break;
                case "1":
                    holder.stutas.setText("状态：报名结束");
                    break;
                case "2":
                    holder.stutas.setText("状态：运动中");
                    break;
                case "3":
                    holder.stutas.setText("状态：已过期");
                    break;
            }
            return view;
        }
    }

    public class myAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return Marticlelist.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Uses a different layout from the first list, and only newtime, title and
                // classname are looked up in it.
                view = getLayoutInflater().inflate(R.layout.reaserch_item1, null);
                holder = new ViewHolder();
                holder.newtime = (TextView) view.findViewById(R.id.newtime);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.classname = (TextView) view.findViewById(R.id.classname);
                view.setTag(holder);
            } else {
                // Inside myAdapter2 the name ViewHolder refers to the inner three-field class, so
                // the tag is cast to that class.
                holder = (ViewHolder) view.getTag();
            }
            holder.newtime.setText( DateFormatUtils.formatWithYMDHms(Long.valueOf(Marticlelist.get(i).getNewstime()) * 1000));
            holder.title.setText(Marticlelist.get(i).getTitle());
            holder.classname.setText(Marticlelist.get(i).getClassname());
            return view;
        }

        class ViewHolder {
            private TextView newtime, title, classname;
        }
    }
}
