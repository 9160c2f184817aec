/*
 * Shows a weather forecast list built from the JSON string stored in shared preferences under
 * "key_weathjson", with an ad banner above it. onCreate first binds the views and creates the
 * adapter in iniUI, then iniData parses the stored JSON, copies its forecast entries into
 * mforecast, puts the city name in the title and tells the adapter to redraw. The inner adapter
 * has no data of its own and reads mforecast directly, so that list is the state the two share.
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
import android.widget.ListView;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.WeathModle;
import com.app.lanqiuyouyue.modle.XinzhidailyModle;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.views.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气
 */

public class WearthActivity extends AppCompatActivity {
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView ad_defalt;
    private TextView tool_bar_title;
    /**
     * Backing list for the adapter; iniData refills this same list in place rather than replacing
     * it, because the adapter reads this field on every getCount and getView call.
     */
    List<WeathModle.DataBean.ForecastBean> mforecast=new  ArrayList<>();
    private myAdapter myAdapter_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wearth);
        // iniUI must run first, since iniData writes to tool_bar_title and calls
        // notifyDataSetChanged on the adapter that iniUI creates.
        iniUI();
        iniData();
    }

    private void iniData() {
        MyProgressDialog.dialogHide();
        String weathjson = SharedPreUtils.getString("key_weathjson");
        Log.e("天气iniData",""+weathjson);

        // Clearing before addAll keeps a repeated call from appending the same days twice.
        mforecast.clear();
        WeathModle weathModle = GsonUtils.parseJSON(weathjson, WeathModle.class);
        WeathModle.DataBean data = weathModle.getData();
        List<WeathModle.DataBean.ForecastBean> forecast = data.getForecast();
        mforecast.addAll(forecast);
        // The title is the city name followed by "天气预报" (weather forecast), so a city of X gives
        // "X天气预报".
        tool_bar_title.setText(data.getCity()+"天气预报");
        myAdapter_2.notifyDataSetChanged();

    }

    private void iniUI() {
        rlBanner = findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);

        // The back button is hidden, so this screen is left through the system back action.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        ListView mListView = (ListView) findViewById(R.id.listview);
        myAdapter_2 = new myAdapter();
        mListView.setAdapter(myAdapter_2);


        initAD();
    }

    private void initAD() {
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

private  List<XinzhidailyModle.ResultsBean.DailyBean> mList=new ArrayList<>();
/**
 * One row per entry of mforecast; getCount follows that list's current size.
 */
public class myAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return mforecast.size();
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
        // Only a fresh row is inflated and gets its four TextViews looked up; a recycled row
        // reuses the ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_wearth, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.tq1 = (TextView) convertView.findViewById(R.id.tq1);
            viewHolder.qw1 = (TextView) convertView.findViewById(R.id.qw1);
            viewHolder.win = (TextView) convertView.findViewById(R.id.win);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WeathModle.DataBean.ForecastBean forecastBean = mforecast.get(i);
        viewHolder.tv_data.setText("日期: "+forecastBean.getDate());
        viewHolder.tq1.setText("天气情况: "+forecastBean.getType());
        // High and low temperatures share one line, each followed by a degree sign.
        viewHolder.qw1.setText("最"+forecastBean.getHigh()+"°   最: "+forecastBean.getLow()+"°");
        viewHolder.win.setText("风向: "+forecastBean.getFengxiang()+"   风力: "+forecastBean.getFengli());


        return convertView;
    }

    class ViewHolder {
        private TextView tv_data,tq1,qw1,win;
    }
}
}
