/*
 * Shows one sports meetup fetched from the server and lets the current user join it, complain
 * about it or cancel their sign-up. onCreate reads the Intent extras, binds the views and
 * pull-to-refresh layout, sets up the title bar, then starts the GetInfo request, whose response
 * fills the detail TextViews and the mlist of sign-ups drawn by the inner adapter. A pull from the
 * top repeats that request. While drawing rows the adapter stores in id the entry belonging to the
 * logged-in user, and the complaint and cancel requests send that id. Every request shows the
 * shared progress dialog and hides it in both callbacks.
 */
package com.app.lanqiuyouyue.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.modle.HomeListDetailModle0;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.views.ListView_ScrollView;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相约详情
 */

public class XiangyueDetailActivity extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    /**
     * Logged-in user whose username, userid, rnd, phone and real name go into the join, complaint
     * and cancel requests, and whose username the adapter matches against sign-up rows.
     */
    private UserInfo userInfo;
    private SwipyRefreshLayout srlForum;
    /**
     * Intent extras classid and aid identify the meetup for GetInfo; aid is also sent by every
     * join, complaint and cancel request.
     */
    private String classid;
    private String aid;
    TextView title, stime, newstime, place, truename, number, truenumber, phone, status, smalltext, pname, cname;
    private myAdapter myAdapter_2;
    private String classname;
    /**
     * Intent extra "join": the exact string "join" makes the title-bar action a complaint, any
     * other value makes it a join.
     */
    private String join;
    private TextView baoming;
    /**
     * Set by the adapter from the sign-up row whose username matches the current user; it stays
     * unset until such a row has been drawn, and it is sent as the id of the complaint and cancel
     * requests.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserInfo.getUserInfo();
        setContentView(R.layout.activity_xiangyue_detail);

        // Order matters: iniIntent comes first because iniTitle reads join and iniData reads
        // classid and aid; iniui must precede iniData so that srlForum, the TextViews and the
        // adapter exist when the response arrives.
        iniIntent();
        iniui();
        iniTitle();
        iniData();
    }


    private void iniTitle() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tool_bar_title.setVisibility(View.VISIBLE);
        tool_bar_title.setText("相约运动详情");
        iv_back.setVisibility(View.VISIBLE);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setTextSize(16);
        // equals is called on join here, so the Intent must carry a "join" extra; the label set
        // here and the action chosen in onClick use the same test.
        if (join.equals("join")) {
            tv_share.setText("投诉运动");
        } else {
            tv_share.setText("加入运动");
        }

        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    private void iniIntent() {
        classid = getIntent().getStringExtra("classid");
        aid = getIntent().getStringExtra("aid");
        classname = getIntent().getStringExtra("classname");
        join = getIntent().getStringExtra("join");

    }

    private void iniData() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("classid", classid);
        params.put("id", aid);
        // The callbacks run after this method returns; the progress dialog shown above stays up
        // until one of them hides it.
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // Stops the refresh spinner whether this load came from onCreate or from a pull.
                srlForum.setRefreshing(false);
                Log.e("XiangyueDetail详情", result);
                MyProgressDialog.dialogHide();
                HomeListDetailModle0 homeListDetailModle0 = GsonUtil.buildGson().fromJson(result, HomeListDetailModle0.class);
                int zt = homeListDetailModle0.getZt();
                String text = homeListDetailModle0.getText();
                // The server's text is shown for every response that parses, including ones whose
                // zt is not 1.
                Toast.makeText(XiangyueDetailActivity.this, text, Toast.LENGTH_SHORT).show();

                // A zt of 1 is the only case that updates the screen; any other value leaves what
                // was shown before.
                if (zt == 1) {
                    HomeListDetailModle0.InfoBean info = homeListDetailModle0.getInfo();
                    if (info == null) {
                        Toast.makeText(XiangyueDetailActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //时间
                    String stime0 = DateFormatUtils.formatWithYMDHms(Long.valueOf(info.getStime()) * 1000);
                    String newstime0 = DateFormatUtils.formatWithYMDHms(Long.valueOf(info.getNewstime()) * 1000);


                    String statu = info.getStatus();

                    title.setText("" + info.getTitle());
                    stime.setText("时间：" + stime0);
                    newstime.setText("创建时间：" + newstime0);
                    place.setText("地点：" + info.getPlace());
                    truename.setText("创建人：" + info.getTruename());
                    number.setText("人数：" + info.getNumber());
                    truenumber.setText("报名数：" + info.getTruenumber());
                    phone.setText("联系电话：" + info.getPhone());
                    smalltext.setText("简介：" + info.getSmalltext());
                    pname.setText("省份：" + info.getPname());
                    cname.setText("市区：" + info.getCname());
                    baoming.setText("已报名人数信息如下：" + info.getTruenumber() + "人");

                    // Status codes "0" to "3" map to signing up, sign-up closed, in progress and
                    // expired; any other code leaves the status text as it was.
                    switch (statu) {
                        case "0":
                            status.setText("状态：报名中");
                            break;
                        case "1":
                            status.setText("状态：报名结束");
                            break;
                        case "2":
                            status.setText("状态：运动中");
                            break;
                        case "3":
                            status.setText("状态：已过期");
                            break;
                    }

                    // mlist is cleared and refilled in place because the adapter reads that field
                    // directly; notifyDataSetChanged then redraws the rows, which is also when id
                    // gets set.
                    mlist.clear();
                    List<HomeListDetailModle0.InfoBean.EnterlistBean> enterlist = info.getEnterlist();
                    mlist.addAll(enterlist);

                    myAdapter_2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void iniui() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
        initRefresh();
        title = (TextView) findViewById(R.id.title);
        baoming = (TextView) findViewById(R.id.baoming);
        stime = (TextView) findViewById(R.id.stime);
        newstime = (TextView) findViewById(R.id.newstime);
        place = (TextView) findViewById(R.id.place);
        truename = (TextView) findViewById(R.id.truename);
        number = (TextView) findViewById(R.id.number);
        truenumber = (TextView) findViewById(R.id.truenumber);
        phone = (TextView) findViewById(R.id.phone);
        status = (TextView) findViewById(R.id.status);
        smalltext = (TextView) findViewById(R.id.smalltext);
        pname = (TextView) findViewById(R.id.pname);
        cname = (TextView) findViewById(R.id.cname);


        ListView_ScrollView mView = (ListView_ScrollView) findViewById(R.id.list);
        myAdapter_2 = new myAdapter();
        mView.setAdapter(myAdapter_2);

    }

    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        // This activity receives onRefresh, which reloads only on a pull from the top.
        srlForum.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                //投诉或加入运动
                if (join.equals("join")) {
                    tousuSport();
                } else {
                    jiaruSport();
                }
                break;
        }
    }

    //加入运动
    private void jiaruSport() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // AddEnter signs the current user up for meetup aid with their phone and real name;
        // classid is sent as the fixed "6", not the classid from the Intent.
        params.put("enews", "AddEnter");
        params.put("username", userInfo.getUsername());
        params.put("userid", userInfo.getUserid());
        params.put("rnd", userInfo.getRnd());
        params.put("aid", aid);
        params.put("phone", userInfo.getPhone());
        params.put("classid", "6");
        params.put("truename", userInfo.getTruename());
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String result = new String(responseBody);
                Log.e("加入运动", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The zt value is not used, but getInt throws JSONException when zt is missing
                    // or not a number, which leads to the catch branch and its network-error
                    // toast.
                    jsonObject.getInt("zt");
                    String ts = jsonObject.getString("text");
                    Toast.makeText(XiangyueDetailActivity.this, ts, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * cancle and tousu take a View so they fit the form android:onClick layout attributes call;
     * the view itself is ignored.
     */
    public void cancle(View view) {
        cancleSport();
    }

    public void tousu(View view) {
        tousuSport();
    }

    //投诉运动
    private void tousuSport() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // ComplaintEnter sends the same user fields as joining, minus phone and real name, plus
        // id, the user's sign-up entry found by the adapter.
        params.put("enews", "ComplaintEnter");
        params.put("username", userInfo.getUsername());
        params.put("userid", userInfo.getUserid());
        params.put("rnd", userInfo.getRnd());
        params.put("aid", aid);
        params.put("classid", "6");
        params.put("id", id);
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String result = new String(responseBody);
                Log.e("投诉运动", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // As in joining, zt is read only so a missing or non-numeric value falls into
                    // the catch branch.
                    jsonObject.getInt("zt");
                    String ts = jsonObject.getString("text");
                    Toast.makeText(XiangyueDetailActivity.this, ts, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
    }

    //取消运动
    private void cancleSport() {
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        // DellEnter removes the sign-up given by id; like the complaint, it depends on the adapter
        // having drawn the user's row before the tap.
        params.put("enews", "DellEnter");
        params.put("username", userInfo.getUsername());
        params.put("userid", userInfo.getUserid());
        params.put("rnd", userInfo.getRnd());
        params.put("aid", aid);
        params.put("classid", "6");
        params.put("id", id);
        AsyncHttpClientUtils.getInstance().get(Constants.SearchUrl, params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String result = new String(responseBody);
                Log.e("取消运动", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getInt("zt");
                    String ts = jsonObject.getString("text");
                    Toast.makeText(XiangyueDetailActivity.this, ts, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(XiangyueDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a pull from the top reloads the details; a pull from the bottom just stops the
        // spinner.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            iniData();
        } else {
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Sign-up entries of the loaded meetup, refilled by the GetInfo callback and read by the
     * adapter on every call.
     */
    List<HomeListDetailModle0.InfoBean.EnterlistBean> mlist = new ArrayList<>();

    /**
     * One row per mlist entry, drawn inside a ListView_ScrollView; getCount follows mlist's
     * current size.
     */
    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist.size();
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Only a fresh row is inflated and gets its five TextViews looked up; a recycled row
            // reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_xiangyue_detial, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                viewHolder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            HomeListDetailModle0.InfoBean.EnterlistBean enterlistBean = mlist.get(i);

            // Join time is a second count like the meetup times, so it is scaled by 1000 to
            // milliseconds before formatting.
            String stime0 = DateFormatUtils.formatWithYMDHms(Long.valueOf(enterlistBean.getTime()) * 1000);
            viewHolder.tv_time.setText("参加时间：" + stime0);


            viewHolder.tv_title.setText("用户姓名：" + enterlistBean.getTruename());
            viewHolder.tv_phone.setText("联系方式：" + enterlistBean.getPhone());
            viewHolder.tv_username.setText("用户昵称：" + enterlistBean.getUsername());
            viewHolder.tv_jifen.setText("用户积分：" + enterlistBean.getIntegral() + "分");

            // Each drawn row whose username equals the current user's overwrites id with that
            // entry's aid; rows the list has not drawn are never checked, so id depends on which
            // rows have been shown.
            if (enterlistBean.getUsername().equals(userInfo.getUsername())) {
                id = enterlistBean.getAid();
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_username;
            private TextView tv_title;
            private TextView tv_phone;
            private TextView tv_time;
            private TextView tv_jifen;
        }
    }
}
