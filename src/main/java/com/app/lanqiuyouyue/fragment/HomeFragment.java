/*
 * Builds the app's home tab. It finds the user's city, loads five content sections and a weather
 * summary for that city, and shows them in scrolling lists under an ad banner. The city comes from
 * AMap continuous location or from a CityPicker, and is saved in SharedPreUtils under "city" and
 * "Privce". sharep reads both keys back and strips their last character before iniData and
 * XinzhiTianqiData send them to the server. Location triggers the first load only while the static
 * firstLocation flag is set, while picker choices and pull-to-refresh reload at any time. The
 * response's first five groups fill mlist0 to mlist4, and each list has its own adapter and click
 * target.
 */
package com.app.lanqiuyouyue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.BasketVedioDetailActivity;
import com.app.lanqiuyouyue.activity.HomeListActivity;
import com.app.lanqiuyouyue.activity.NewsDetailActivity;
import com.app.lanqiuyouyue.activity.SearchActivity;
import com.app.lanqiuyouyue.activity.WearthActivity;
import com.app.lanqiuyouyue.activity.XiangyueDetailActivity;
import com.app.lanqiuyouyue.beans.WeathModle;
import com.app.lanqiuyouyue.modle.HomeList;
import com.app.lanqiuyouyue.modle.HomeModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.DateFormatUtils;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.views.ListView_ScrollView;
import com.app.lanqiuyouyue.views.ShowBannerInfo;
import com.lljjcoder.citylist.bean.CityInfoBean;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.dialog.RemindDialogUtil;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.torvatec.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the search button, the "more" links and the city and weather
 * labels, and as the pull-to-refresh listener for srlForum.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private ViewPager vpBanner;
    private View rlBanner;
    private View view;
    private TextView tvshare;
    /**
     * Static, so these values are shared by every instance and outlive one. isFirst lets the
     * banner be rebuilt once, either when a cached view is returned or when the fragment stops.
     * iscity is set together with it on first creation.
     */
    public static boolean isFirst;
    public static boolean iscity;
    /**
     * Gates the automatic data load driven by a location fix. It is set to true when the root view
     * is first built and cleared after that load runs in locationListener.
     */
    public static boolean firstLocation = true;
    private SwipyRefreshLayout srlForum;
    private ImageView ad_defalt;
    List<HomeList.InfoBean.ListBean> mList = new ArrayList<>();
    /**
     * Rows for groups 0 to 4 of the home response. Each list backs the adapter and ListView with
     * the same digit, and is cleared and refilled on every successful load.
     */
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist0 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist1 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist2 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist3 = new ArrayList<>();
    List<HomeModle.InfoBean.ListBean.NlistBean> mlist4 = new ArrayList<>();
    private myAdapter0 myAdapter0;
    private myAdapter1 myAdapter1;
    private myAdapter2 myAdapter2;
    private myAdapter3 myAdapter3;
    private myAdapter4 myAdapter4;
    LayoutInflater inflater;
    /**
     * Shown only when the first section comes back empty.
     */
    private TextView Null;
    /**
     * Links to each section's full list. They become visible after a successful load, because
     * their click cases read classid from list.
     */
    private View more0;
    private View more1;
    private View more2;
    private View more3;
    private View more4;
    private TextView tool_bar_title;
    /**
     * Saved city and province as stored (key_ fields) and with the last character removed
     * (city_key_ and pri_key_ fields). sharep fills all four, and iniData reads them, so sharep
     * must run first.
     */
    private String city_key_city;
    private String key_city;
    private String key_privce;
    private String pri_key_privce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapters, which inflate row layouts outside this method.
        this.inflater = inflater;
        // Must run before any SharedPreUtils read, including those in initUI and in the location
        // listener.
        SharedPreUtils.init(getContext());
        // The inflated view is cached. When the fragment's view is recreated, the same tree is
        // returned and none of the setup below repeats.
        if (view == null) {
            // The AMap client is created and started here, so onStart finds it non-null and does
            // not build a second one.
            initLocation();
            startLocation();
            isFirst = true;
            iscity = true;
            firstLocation = true;
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initUI();
            initAD();
            // Must finish before any iniData callback arrives, because those callbacks call
            // srlForum.setRefreshing.
            initRefresh();

        } else if (isFirst) {
            // When a cached view is returned, the banner is rebuilt only while isFirst is set. The
            // flag is then cleared, so this happens once.
            initAD();
            isFirst = false;
        }
        return view;
    }

    /**
     * Reads the saved city and province and strips their last character. For example, a saved
     * "福州市" gives city_key_city "福州". Both keys must hold at least one character, or
     * extractLocation1 throws.
     */
    public void sharep() {
        key_city = SharedPreUtils.getString("city");
        key_privce = SharedPreUtils.getString("Privce");
        city_key_city = extractLocation1(key_city);
        pri_key_privce = extractLocation1(key_privce);
    }

    /**
     * Trimmed names from the latest location fix. For city, a picker choice also sets it. iniData
     * and XinzhiTianqiData fall back to city when no city is saved.
     */
    String city;
    String province;
    /**
     * Saved city, read once in initUI. The first location fix is compared against it.
     */
    private String cityString;

    /**
     * Requests the home sections for the current province and city. sharep must have run before
     * this, since key_privce and key_city are dereferenced here.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(getActivity(), "数据初始化");
        RequestParams params = new RequestParams();
        // Fixed request parameters for the class-list call. pname and cname select the region.
        params.put("enews", "GetClassList");
        params.put("type", "1");
        // With no saved province, the raw province1 from the last fix is sent, still carrying its
        // last character. Otherwise the trimmed saved province is sent.
        if (key_privce.isEmpty()) {
            params.put("pname", province1);
            Log.e("省份pname", province1);
        } else {
            params.put("pname", pri_key_privce);
            Log.e("省份key_privce", pri_key_privce);
        }
        // City follows the same choice, but its fallback is the trimmed city field, set by a
        // location fix or by the picker.
        if (key_city.isEmpty()) {
            params.put("cname", city);
            Log.e("城市cname", city);
        } else {
            params.put("cname", city_key_city);
            Log.e("城市key_city", city_key_city);
        }
        AsyncHttpClientUtils.getInstance().get(Constants.HomeUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                String s = new String(bytes);
                Log.e("首页信息", s);
                // All five lists are emptied before parsing. A response without info therefore
                // leaves the lists empty without the adapters being notified.
                mlist0.clear();
                mlist1.clear();
                mlist2.clear();
                mlist3.clear();
                mlist4.clear();
                HomeModle homeModle = GsonUtil.buildGson().fromJson(s, HomeModle.class);
                if (getActivity() != null) {
                    // Shows the server's text message on every successful response while the
                    // fragment is attached.
                    Toast.makeText(getActivity(), homeModle.getText(), Toast.LENGTH_SHORT).show();
                }
                HomeModle.InfoBean info = homeModle.getInfo();
                if (info != null) {
                    // Stored in the field list so the "more" cases in onClick can read each
                    // group's classid. Indexes 0 to 4 are read below, so the response must hold at
                    // least five groups.
                    list = info.getList();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist0 = list.get(0).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist1 = list.get(1).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist2 = list.get(2).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist3 = list.get(3).getNlist();
                    List<HomeModle.InfoBean.ListBean.NlistBean> nlist4 = list.get(4).getNlist();
                    mlist0.addAll(nlist0);
                    mlist1.addAll(nlist1);
                    mlist2.addAll(nlist2);
                    mlist3.addAll(nlist3);
                    mlist4.addAll(nlist4);
                    more0.setVisibility(View.VISIBLE);
                    more1.setVisibility(View.VISIBLE);
                    more2.setVisibility(View.VISIBLE);
                    more3.setVisibility(View.VISIBLE);
                    more4.setVisibility(View.VISIBLE);
                    // Only the first section decides whether the empty placeholder shows.
                    if (mlist0.size() == 0) {
                        Null.setVisibility(View.VISIBLE);
                    } else {
                        Null.setVisibility(View.GONE);
                    }
                    // Each adapter counts rows directly from its list. Notifying after addAll is
                    // what makes the ListViews redraw with the new rows.
                    myAdapter0.notifyDataSetChanged();
                    myAdapter1.notifyDataSetChanged();
                    myAdapter2.notifyDataSetChanged();
                    myAdapter3.notifyDataSetChanged();
                    myAdapter4.notifyDataSetChanged();
                    Log.e("hhhhhhh", s);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The dialog and the refresh spinner are both stopped, so a failed request does
                // not leave the screen blocked.
                MyProgressDialog.dialogHide();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "下载数据失败", Toast.LENGTH_SHORT).show();
                }
                srlForum.setRefreshing(false);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Destroys the location client if onStop has not already done so.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Clearing both fields lets onStart see that a new client must be built.
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    /**
     * 去掉地名的最后一个字（如“市”、“省”）
     *
     * @param location 地名
     * @return 去掉最后一个字后的地名
     */
    public static String extractLocation1(String location) {
        // Requires at least one character. For an empty string, the end index -1 makes substring
        // throw StringIndexOutOfBoundsException.
        return location.substring(0, location.length() - 1);
    }

    /**
     * Fetches the weather for the saved city exactly as stored, untrimmed. When nothing is saved,
     * it uses the trimmed city field instead.
     */
    private void XinzhiTianqiData() {
        // This local shadows the key_city field, so the weather request does not depend on sharep
        // having run.
        String key_city = SharedPreUtils.getString("city");
        RequestParams params = new RequestParams();
        if (key_city.isEmpty()) {
            params.put("city", city);
        } else {
            params.put("city", key_city);
        }
        Log.e("天气XinzhiTianqiData", "天气XinzhiTianqiData");
        AsyncHttpClientUtils.getInstance().get(Constants.WeathUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                Log.e("天气", "" + s);
                // status stays null when the body is not JSON or has no "status" key. That null
                // selects the download-failed message below.
                String status = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    status = jsonObject.getString("status");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Only a "200" status is parsed into WeathModle. Any other non-null status shows
                // the too-frequent-request message.
                if ("200".equals(status)) {
                    WeathModle weathModle = GsonUtils.parseJSON(s, WeathModle.class);
                    String message = weathModle.getMessage();
                    WeathModle.DataBean data = weathModle.getData();
                    // A 200 response without data shows the server message in a Snackbar anchored
                    // on iv_back. isAdded guards against a detached fragment.
                    if (data == null) {
                        if (isAdded()) {
                            Snackbar.make(iv_back, "天气" + message, Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // The raw JSON saved here is what enables the weather label. onClick opens
                        // WearthActivity only once this key is non-empty.
                        SharedPreUtils.putString("key_weathjson", s);
                        List<WeathModle.DataBean.ForecastBean> forecast = data.getForecast();
                        // Uses the first forecast entry, so the forecast list must not be empty.
                        WeathModle.DataBean.ForecastBean forecastBean = forecast.get(0);
                        // The first forecast's type is shown on tvshare and persisted by setValue.
                        type = forecastBean.getType();
                        tvshare.setText("天气: " + type);
                        setValue();
                    }
                } else if (isAdded()) {
                    Snackbar.make(iv_back, status == null ? "下载数据失败" : "天气请求频繁,请2秒后重试！", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    public void setValue() {
        // Persists the latest weather type under the "type" key.
        SharedPreUtils.putString("type", type);
    }

    String type;
    private TextView iv_back;
    private static final int REQUEST_CODE_PICK_CITY = 233;
    /**
     * Raw city and province from the last successful fix, with their last character kept.
     */
    String city1;
    String province1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result for request code 0x32. It reads the "cityinfo" CityInfoBean from the
        // extras and shows its name, longitude and latitude in iv_back. A non-OK result or null
        // data leaves the label unchanged.
        if (requestCode == 0x32) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                } else {
                    Bundle b = data.getExtras();
                    CityInfoBean cityInfoBean = b.getParcelable("cityinfo");
                    if (cityInfoBean != null) {
                        String name = cityInfoBean.getName();
                        String longitude = cityInfoBean.getLongitude();
                        String latitude = cityInfoBean.getLatitude();
                        iv_back.setText("城市： " + name + "\n" + "经度： " + longitude + "\n" + "纬度： " + latitude);
                    }

                }
            }
        }

    }


    @Override
    public void onStop() {
        // Rebuilds the banner once if the flag is still set, the same step onCreateView takes for
        // a cached view.
        if (isFirst) {
            initAD();
            isFirst = false;
        }
        /**
         * 如果AMapLocationClient是在当前Activity实例化的，
         * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
         */
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the client after onStop destroyed it. On the first start onCreateView has
        // already built one, so this is skipped.
        if (null == locationClient) {
            initLocation();
            startLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds views and wires click handlers. The five ListView_ScrollView instances are tied to
     * mlist0 to mlist4 through myAdapter0 to myAdapter4, in that order.
     */
    private void initUI() {
        tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.GONE);
        ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        view.findViewById(R.id.reaserch).setOnClickListener(this);
        iv_back = (TextView) view.findViewById(R.id.iv_back1);
        more0 = view.findViewById(R.id.more0);
        more0.setOnClickListener(this);
        more1 = view.findViewById(R.id.more1);
        more1.setOnClickListener(this);
        more2 = view.findViewById(R.id.more2);
        more3 = view.findViewById(R.id.more3);
        more4 = view.findViewById(R.id.more4);
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);
        more3.setOnClickListener(this);
        more4.setOnClickListener(this);
        tvshare = (TextView) view.findViewById(R.id.tv_share1);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setTextSize(22f);
        iv_back.setTextSize(22f);
        // cityString is captured only here. Later picker or dialog choices update the preferences
        // but not this field.
        cityString = SharedPreUtils.getString("city");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setText("" + cityString);
        tvshare.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ListView_ScrollView szf = (ListView_ScrollView) view.findViewById(R.id.szf);
        ListView_ScrollView rcwh = (ListView_ScrollView) view.findViewById(R.id.rcwh);
        ListView_ScrollView aqbd = (ListView_ScrollView) view.findViewById(R.id.aqbd);
        ListView_ScrollView zhdq = (ListView_ScrollView) view.findViewById(R.id.zhdq);
        ListView_ScrollView zgctjr = (ListView_ScrollView) view.findViewById(R.id.zgctjr);
        Null = (TextView) view.findViewById(R.id.Null);
        myAdapter0 = new myAdapter0();
        myAdapter1 = new myAdapter1();
        myAdapter2 = new myAdapter2();
        myAdapter3 = new myAdapter3();
        myAdapter4 = new myAdapter4();
        szf.setAdapter(myAdapter0);
        rcwh.setAdapter(myAdapter1);
        aqbd.setAdapter(myAdapter2);
        zhdq.setAdapter(myAdapter3);
        zgctjr.setAdapter(myAdapter4);
        // Each item click reads the row's classid and aid directly from its list, because getItem
        // returns null. The first section opens XiangyueDetailActivity with join set to "0".
        szf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterViiew, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), XiangyueDetailActivity.class);
                intent.putExtra("classid", mlist0.get(i).getClassid());
                intent.putExtra("aid", mlist0.get(i).getAid());
                intent.putExtra("join", "0");
                startActivity(intent);
            }
        });
        // Sections 1, 2 and 4 open NewsDetailActivity, and section 3 opens
        // BasketVedioDetailActivity.
        rcwh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterViiew, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("classid", mlist1.get(i).getClassid());
                intent.putExtra("aid", mlist1.get(i).getAid());
                startActivity(intent);
            }
        });
        aqbd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterViiew, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("classid", mlist2.get(i).getClassid());
                intent.putExtra("aid", mlist2.get(i).getAid());
                startActivity(intent);
            }
        });
        zhdq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterViiew, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), BasketVedioDetailActivity.class);
                intent.putExtra("classid", mlist3.get(i).getClassid());
                intent.putExtra("aid", mlist3.get(i).getAid());
                startActivity(intent);
            }
        });
        zgctjr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterViiew, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("classid", mlist4.get(i).getClassid());
                intent.putExtra("aid", mlist4.get(i).getAid());
                startActivity(intent);
            }
        });

    }

    private void initAD() {
        // Each call builds a new ShowBannerInfo over the same banner views, and the instance is
        // not kept.
        new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.reaserch:
                Intent reaserch = new Intent(getActivity(), SearchActivity.class);
                startActivity(reaserch);
                break;
            // Each "more" case passes its group's classid from list and an "aa" value: "0" for
            // group 0, "3" for group 3 and "1" for groups 1, 2 and 4. list is assigned only by a
            // successful iniData response.
            case R.id.more0:
                Intent more0 = new Intent(getActivity(), HomeListActivity.class);
                more0.putExtra("classid", list.get(0).getClassid());
                more0.putExtra("aa", "0");
                startActivity(more0);
                break;
            case R.id.more1:
                Intent more1 = new Intent(getActivity(), HomeListActivity.class);
                more1.putExtra("classid", list.get(1).getClassid());
                more1.putExtra("aa", "1");
                startActivity(more1);
                break;
            case R.id.more2:
                Intent more2 = new Intent(getActivity(), HomeListActivity.class);
                more2.putExtra("classid", list.get(2).getClassid());
                more2.putExtra("aa", "1");
                startActivity(more2);
                break;
            case R.id.more3:
                Intent more3 = new Intent(getActivity(), HomeListActivity.class);
                more3.putExtra("classid", list.get(3).getClassid());
                more3.putExtra("aa", "3");
                startActivity(more3);
                break;
            case R.id.more4:
                Intent more4 = new Intent(getActivity(), HomeListActivity.class);
                more4.putExtra("classid", list.get(4).getClassid());
                more4.putExtra("aa", "1");
                startActivity(more4);
                break;
            // Tapping the city label opens the picker. Tapping the weather label opens
            // WearthActivity only after weather JSON has been saved.
            case R.id.iv_back1:
                cityPicker();
                break;
            case R.id.tv_share1:
                if (!SharedPreUtils.getString("key_weathjson").isEmpty()) {
                    startActivity(new Intent(getActivity(), WearthActivity.class));
                }
                break;
        }
    }

    /**
     * Shows a province, city and district wheel. On selection it saves the choice and reloads both
     * the weather and the sections.
     */
    public void cityPicker() {
        // Initial wheel position only. The picked values come from citySelected below.
        String provinceCty = "福建省";
        String cityCty = "福州市";
        String districtCty = "仓山区";
        CityPicker cityPicker = new CityPicker.Builder(getActivity())
                .textSize(20)
                .confirTextColor("#F5A738")
                .cancelTextColor("#F5A738")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .province(provinceCty)
                .city(cityCty)
                .district(districtCty)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // citySelected holds the province, city and district, in that order.
                String province = citySelected[0];
                String city = citySelected[1];
                // The city field gets the trimmed name. iniData and XinzhiTianqiData use it only
                // as a fallback when no city is saved.
                HomeFragment.this.city = extractLocation1(city);
                extractLocation1(province);
                String district = citySelected[2];
                iv_back.setText(city);
                // Raw names are saved, and sharep trims them on read. For example, "福州市" is saved
                // and "福州" is sent as cname.
                SharedPreUtils.putString("city", city);
                SharedPreUtils.putString("Privce", province);
                // Destroys the running location client, which stops further fixes from it.
                if (locationClient != null) {
                    locationClient.onDestroy();
                }
                // sharep must run before iniData so the newly saved keys are read. The weather
                // call reads the preferences itself, so it can go first.
                XinzhiTianqiData();
                sharep();
                iniData();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getActivity(), "已取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    //高德地图
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;


    /**
     * Called for each fix, every 2 seconds per getDefaultOption. Only the first call while
     * firstLocation is set leads to a data load.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    // On success, both the raw and the trimmed names are stored. On an error code
                    // they keep earlier values, so the steps below see the previous fix.
                    city1 = location.getCity();
                    province1 = location.getProvince();
                    city = extractLocation1(city1);
                    province = extractLocation1(province1);
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                }
                Log.e("解析定位结果", city + province);
                // On the first fix with a city: if nothing is saved, the located city and province
                // become the saved pair. Otherwise the saved cityString is shown and saved again.
                if (firstLocation && city1 != null) {
                    if (SharedPreUtils.getString("city").isEmpty()) {
                        iv_back.setText("" + city1);
                        SharedPreUtils.putString("city", city1);
                        SharedPreUtils.putString("Privce", province1);
                    } else {
                        iv_back.setText("" + cityString);
                        SharedPreUtils.putString("city", cityString);
                    }
                    // When the located name does not contain the saved one, the user is offered a
                    // switch. For example, saved "福州市" and located "厦门市" shows the dialog, while
                    // located "福州市" does not.
                    if (!city1.contains(cityString)) {
                        RemindDialogUtil.showRemindDialog(getActivity(), "定位到您在 " + city1 + "\n\n是否切换至该城市进行探索?", new RemindDialogUtil.DialogCallBack() {
                            @Override
                            public void clickCancel() {
                                // Declining keeps the saved city.
                                RemindDialogUtil.hideRemindDialog();
                                SharedPreUtils.putString("city", cityString);
                            }

                            @Override
                            public void clickYes() {

                                // Accepting saves the located city and province and reloads the
                                // sections and weather for them, with sharep before iniData.
                                iv_back.setText("" + city1);
                                SharedPreUtils.putString("city", city1);
                                SharedPreUtils.putString("Privce", province1);
                                sharep();
                                iniData();
                                XinzhiTianqiData();
                                RemindDialogUtil.hideRemindDialog();
                            }
                        });
                    }
                }
            } else {
                // A null location only changes the label. The load below still runs if a city is
                // already saved.
                iv_back.setText("定位失败");
            }
            // Runs the first load once any city is saved, then clears firstLocation. The 2-second
            // fixes that follow therefore do not reload.
            if (firstLocation && !SharedPreUtils.getString("city").isEmpty()) {
                sharep();
                iniData();
                XinzhiTianqiData();
                firstLocation = false;
            }
        }
    };
    /**
     * Groups of the last home response. It is null until iniData succeeds with info, and the
     * "more" click cases read it.
     */
    List<HomeModle.InfoBean.ListBean> list;


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy location every 2 seconds with address lookup. The lookup
        // supplies the getCity and getProvince values the listener reads.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置为持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is a static call, so it sets the protocol on the
        // AMapLocationClientOption class rather than on mOption alone.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        return mOption;
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Applies the option again and starts continuous location. locationClient must already have
     * been created by initLocation.
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads. A bottom pull just stops the spinner, since the
        // sections are not paged.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            iniData();
        } else {
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Looks up srlForum and registers this fragment as its listener. iniData's callbacks depend on
     * this field.
     */
    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }

    /**
     * Draws section 0 rows from mlist0 with the event layout: times, place, creator, counts, phone
     * and status.
     */
    public class myAdapter0 extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist0.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values. The click listeners index mlist0 directly
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a row
            // is first inflated.
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.layout_xiangyue, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.stime = (TextView) view.findViewById(R.id.stime);
                viewHolder.newstime = (TextView) view.findViewById(R.id.newstime);
                viewHolder.place = (TextView) view.findViewById(R.id.place);
                viewHolder.truename = (TextView) view.findViewById(R.id.truename);
                viewHolder.number = (TextView) view.findViewById(R.id.number);
                viewHolder.truenumber = (TextView) view.findViewById(R.id.truenumber);
                viewHolder.phone = (TextView) view.findViewById(R.id.phone);
                viewHolder.status = (TextView) view.findViewById(R.id.status);
                view.setTag(viewHolder);
            }
            HomeModle.InfoBean.ListBean.NlistBean listBean = mlist0.get(i);
            viewHolder.title.setText("" + listBean.getTitle());
            String time = listBean.getStime();
            // stime and newstime are epoch seconds held as strings. Multiplying by 1000 gives the
            // milliseconds DateFormatUtils takes, so "1500000000" becomes 1500000000000.
            // Long.parseLong throws on a non-numeric value.
            String s = DateFormatUtils.formatWithYMDHms(Long.parseLong(time) * 1000);
            String newstime1 = listBean.getNewstime();
            String s1 = DateFormatUtils.formatWithYMDHms(Long.parseLong(newstime1) * 1000);
            viewHolder.stime.setText("时间：" + s);
            viewHolder.newstime.setText("创建时间：" + s1);
            viewHolder.place.setText("地点：" + listBean.getPlace());
            viewHolder.truename.setText("创建人：" + listBean.getTruename());
            viewHolder.number.setText("人数：" + listBean.getNumber());
            viewHolder.truenumber.setText("报名数：" + listBean.getTruenumber());
            viewHolder.phone.setText("联系电话：" + listBean.getPhone());
            String status1 = listBean.getStatus();
            // Status codes "0" to "3" each map to one of four labels.
            switch (status1) {
                case "0":
                    viewHolder.status.setText("状态：报名中...");
                    break;
                case "1":
                    viewHolder.status.setText("状态：报名结束!");
                    break;
                case "2":
                    viewHolder.status.setText("状态：运动中...");
                    break;
                case "3":
                    viewHolder.status.setText("状态：已过期!");
                    break;
            }
            return view;
        }

        class ViewHolder {

            private TextView stime, newstime, place, truename, number, truenumber, phone, status;
            private TextView title;

        }
    }

    /**
     * Draws section 1 titles from mlist1 with the plain news layout. Each title is tinted by its
     * position through ColorSelect.
     */
    public class myAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist1.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // ViewHolder here resolves to the static top-level class, which holds only title.
            ViewHolder viewHolder;
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.layout_xinwen, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            }
            viewHolder.title.setText(mlist1.get(i).getTitle());
            ColorSelect(i, viewHolder.title);
            return view;
        }
    }

    /**
     * Draws section 2 titles from mlist2 with the same layout and position-based tint as section
     * 1.
     */
    public class myAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist2.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.layout_xinwen, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            }
            viewHolder.title.setText(mlist2.get(i).getTitle());
            ColorSelect(i, viewHolder.title);
            return view;
        }
    }

    /**
     * Draws section 3 titles from mlist3 with layout_play_item, the only section using that
     * layout.
     */
    public class myAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist3.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.layout_play_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            }
            viewHolder.title.setText(mlist3.get(i).getTitle());
            ColorSelect(i, viewHolder.title);
            return view;
        }
    }

    /**
     * Draws section 4 titles from mlist4 with the plain news layout and the same position-based
     * tint.
     */
    public class myAdapter4 extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist4.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.layout_xinwen, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            }
            viewHolder.title.setText(mlist4.get(i).getTitle());
            ColorSelect(i, viewHolder.title);
            return view;
        }
    }


    /**
     * Holder for the title-only rows of myAdapter1 to myAdapter4. myAdapter0 uses its own wider
     * holder.
     */
    static class ViewHolder {
        private TextView title;
    }

    public void ColorSelect(int i, TextView title) {
        // Colors repeat every five rows by i % 5. For example, row 7 gives 2 and takes the third
        // color. The default branch is never reached for the non-negative positions the adapters
        // pass.
        switch (i % 5) {
            case 0:
                title.setTextColor(Color.parseColor("#23A3BE"));
                break;
            case 1:
                title.setTextColor(Color.parseColor("#FFA500"));
                break;
            case 2:
                title.setTextColor(Color.parseColor("#FF6460"));
                break;
            case 3:
                title.setTextColor(Color.parseColor("#CC3BF5"));
                break;
            case 4:
                title.setTextColor(Color.parseColor("#0861BA"));
                break;
            default:
                break;
        }
    }
}
