/*
 * Lists the current user's own forum posts one server page at a time, with swipe-to-delete and
 * tap-to-edit. initViews builds the toolbar, list, swipe menu and banner, then initLoadData
 * fetches page "1" through initData, which replaces mBBList with the parsed reply and derives the
 * total page count into page. The up and down buttons move p between 1 and page and refetch. The
 * swipe menu calls delete for the server and removes the row locally at once. onResume refetches
 * page "1" while FaTeiActivity.fatie is set, and a confirmed delete sets this class's own static
 * fatie.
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
import com.app.lanqiuyouyue.modle.BBModle;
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

public class MyFatieActivity extends BaseActivity2 implements View.OnClickListener , SwipyRefreshLayout.OnRefreshListener {

    private ShowBannerInfo mShowBannerInfo;
    private SwipeMenuListView mSwipeMenuListView;
    /**
     * Rows for the page now shown. initData clears and refills it, and the adapter reads it
     * directly, so every change must be followed by notifyDataSetChanged.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();
    private myBBAdapter mAdapter;
    private UserInfo mUser;
    private View mNotData;
    /**
     * Deletion from the swipe menu runs only while this is 0.
     */
    private int showType = 0;
    /**
     * Set to true after the server confirms a delete. Being public and static, it outlives this
     * instance.
     */
    public static boolean fatie = false;
    private SwipyRefreshLayout srlForum;
    /**
     * Total page count, derived in initData from the server's item count at 10 items per page. It
     * stays 0 until a reply with info arrives.
     */
    private int page;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        initToolbar();
        // Read once here. Both initData and delete take the user fields from it.
        mUser = UserInfo.getUserInfo();
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new myBBAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyFatieActivity.this,FaTeiActivity.class);
                // Passes the tapped post's text, id, picture and title, plus Constants.FTIE as
                // XQType. The toolbar's post button, by contrast, sends only an XQType.
                intent.putExtra("Newstext",mBBList.get(position).getNewstext());
                intent.putExtra("id",mBBList.get(position).getAid());
                intent.putExtra("pic",mBBList.get(position).getTitlepic());
                intent.putExtra("Title",mBBList.get(position).getTitle());
                intent.putExtra("XQType", Constants.FTIE);
                startActivity(intent);

            }
        });

        // Every row gets one delete item, 90dp wide, so the only menu index is 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete2);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if(showType == 0){
                            // delete
                            delete(position);
                            mBBList.remove(position);
                            mAdapter.notifyDataSetChanged();

                        }
                        break;
                }
                return false;
            }
        });

        initAD();

    }
    private void initAD()
    {

        View rlBanner=findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner=(ViewPager)findViewById(R.id.vp_ziLiao_banner);
        // Kept in a field so onDestroy can call removeAction on it.
        mShowBannerInfo= new ShowBannerInfo(this,rlBanner,vpBanner,ad_defalt);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // mShowBannerInfo is assigned only in initAD, hence the null check.
        if(mShowBannerInfo!=null)
        {
            mShowBannerInfo.removeAction();
        }
    }

    @Override
    protected void initLoadData() {
        // Always starts at page 1, which matches p's initial value.
        initData("1");
    }
    private void initToolbar(){
        Button btn_up = (Button) findViewById(R.id.up_pages);
        btn_up.setOnClickListener(this);
        Button btn_down = (Button) findViewById(R.id.down_pages);
        btn_down.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        title.setText("我的发表");
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setText("发文章");
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFatieActivity.this,FaTeiActivity.class);
                intent.putExtra("XQType","发帖");
                startActivity(intent);

            }
        });

    }


    public class myBBAdapter extends BaseAdapter{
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
            // Holder reuse: a row is inflated and its two TextViews cached in the tag only when
            // convertView is null. Recycled rows take the cached views from the tag.
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.item_rv_forum,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BBModle.InfoBean.ListBean listBean = mBBList.get(position);
            // newstime is a count of seconds held as a string, and multiplying by 1000 gives
            // milliseconds: "1500000000" becomes 1500000000000. A non-numeric value throws
            // NumberFormatException.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000);
            viewHolder.tv_time.setText("【"+listBean.getUsername()+"】"+stime);
            viewHolder.tv_content.setText(listBean.getTitle());
            // Titles cycle through five colours by position. Rows 0 and 5 share the first colour,
            // and row 7 (7 % 5 = 2) gets the third.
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
        class ViewHolder{
            private TextView tv_content;
            private TextView tv_time;
        }
    }
    @Override
    protected void onResume() {
        // Checks the static flag on FaTeiActivity, not this class's own fatie, and reloads page 1
        // when it is set. The flag is not reset here, so every resume reloads while it stays true.
        if(FaTeiActivity.fatie){
            p = 1;
            initData("1");
        }
        super.onResume();
    }
    private void initData(String pages){
        // The dialog is hidden in both callbacks, so each request shows it once and clears it
        // once.
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews","GetList");
        // classid "3" and type "1" are the same on every request; only page varies.
        params.put("userid",mUser.getUserid());
        params.put("classid","3");
        params.put("type","1");
        params.put("page",pages);
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s = new String(responseBody);
                if(TextUtils.isEmpty(s)){
                    ToastUtil.toastShow(MyFatieActivity.this,"后台接口有问题");
                }else{
                    Log.e("个人界面我的发表",s);
                    // Cleared before parsing so the list holds only the requested page. This
                    // happens even when info turns out null.
                    mBBList.clear();
                    mAdapter.notifyDataSetChanged();
                    BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                    BBModle.InfoBean info = bbModle.getInfo();
                    if(info == null){
                        if (mNotData.getVisibility() != View.VISIBLE) {
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                    }else{
                        mNotData.setVisibility(View.GONE);
                        mSwipeMenuListView.setVisibility(View.VISIBLE);
                        // The page count is num divided by 10, rounded up and never below 1. num
                        // 25 gives quotient 2 and remainder 5, so page 3. num 20 gives page 2, and
                        // num 7 or 0 gives page 1. A non-numeric num throws NumberFormatException.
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
                        // mNotData serves only as the view from which Snackbar finds a parent to
                        // attach to.
                        Snackbar.make(mNotData, "向左滑动删除帖子！点击修改内容~", Snackbar.LENGTH_LONG).show();
                    List<BBModle.InfoBean.ListBean> list = info.getList();
                        mBBList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Log.e("我的发表报错","错误"+error.getMessage());
            }
        });
    }
    /**
     * Current page number. onClick keeps it within 1..page and passes it to initData as a string.
     */
    private int p = 1;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.up_pages:
                // Pages are 1-based, and p decreases only while it is above 1.
                if (p <= 1){
                    ToastUtil.toastShow(MyFatieActivity.this,"已经是第一页了");
                }else if (p > 1){
                    p--;
                    initData(""+p);
                }
                break;
            case R.id.down_pages:
                // Before any successful load, page is 0, so p (1) >= page. The last-page toast
                // then shows instead of a request being sent.
                if (p >= page){
                    ToastUtil.toastShow(MyFatieActivity.this,"已经是最后一页了");
                }else{
                    p++;
                    initData(""+p);
                }
                break;
            case R.id.iv_back :
                finish();
                break;
        }
    }
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Shows a toast for either direction and reloads nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(this,"已是最新数据~");
        }else{
            ToastUtil.toastShow(this,"已是最新");
        }

    }
    private void delete(int position) {
        BBModle.InfoBean.ListBean listBean = mBBList.get(position);
        RequestParams params = new RequestParams();
        // Sends the user's id, name and rnd with the post's aid under classid "3", the same class
        // used for listing.
        params.put("enews", "MDelInfoLizhi");
        params.put("userid",mUser.getUserid());
        params.put("username",mUser.getUsername());
        params.put("rnd",mUser.getRnd());
        params.put("id",listBean.getAid());
        params.put("classid","3");
        ApiRequests.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                try {
                    JSONObject temp = new JSONObject(string);
                    // getString and getInt throw JSONException when "text" or "zt" is missing or
                    // of the wrong type. That is caught below, and the raw reply is still logged
                    // afterwards.
                    String ts = temp.getString("text");
                    int zt = temp.getInt("zt");
                    // Only zt 1 sets fatie and shows the server's text; any other value leaves
                    // both unchanged.
                    if (zt ==  1){
                        fatie = true;
                        Toast.makeText(MyFatieActivity.this,""+ts,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("删除:",""+string);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // no body when the request never reached the server
                String string = responseBody == null ? "" : new String(responseBody);
                Log.e("删除收藏==",string);
            }
        });

    }
    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for this screen and truncates the result:
        // 90dp on a display with density 2.0 gives 180.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
