/*
 * Home screen fragment that shows a banner, a six-tile grid of sections, the current city and
 * today's weather type, and lets the user pick another city. On the first location fix the AMap
 * listener compares the located city with the city stored in SharedPreUtils under "city". If they
 * differ it offers to switch, then calls sharep and XinzhiTianqiData. The preference keys "city",
 * "Privce", "type" and "key_weathjson" are shared with other screens, and the static flags
 * firstLocation and isFirst are shared by every instance of this fragment. The location client is
 * created in onCreateView or onStart and released in onStop or onDestroy.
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
import com.app.lanqiuyouyue.activity.BasketNewsWebActivity;
import com.app.lanqiuyouyue.activity.HomeListActivity;
import com.app.lanqiuyouyue.activity.SearchActivity;
import com.app.lanqiuyouyue.activity.WearthActivity;
import com.app.lanqiuyouyue.beans.WeathModle;
import com.app.lanqiuyouyue.modle.HomeList;
import com.app.lanqiuyouyue.modle.HomeModle;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.GsonUtils;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.app.lanqiuyouyue.views.GridView_ScrollView;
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
 * description:首页
 */
public class HomeFragment1 extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Cached root view: onCreateView inflates and wires the UI only while this is null, so a later
     * call reuses the same tree and skips location and UI setup.
     */
    private View view;
    private ViewPager vpBanner;
    private View rlBanner;
    private TextView Null;
    private SwipyRefreshLayout srlForum;
    private TextView tool_bar_title;
    private ImageView ad_defalt;
    private TextView tvshare;
    List<HomeList.InfoBean.ListBean> mList = new ArrayList<HomeList.InfoBean.ListBean>();
    /**
     * Filled only by iniData's success callback; the more0..more4 click cases index entries 0 to
     * 4, so it must be loaded with at least five entries before those views are clicked.
     */
    List<HomeModle.InfoBean.ListBean> list;
    private myAdapter0 myAdapter0;

    private TextView iv_back;
    static private final int REQUEST_CODE_PICK_CITY = 233;
    /**
     * city and province hold the located names with their last character removed by
     * extractLocation1; city1 and province1 keep the raw names from the last successful fix.
     */
    String city;
    String province;
    String city1;
    String province1;
    /**
     * Stored city read once in initUI; the first fix is compared against it.
     */
    private String cityString;
    /**
     * key_city and key_privce are raw preference values copied by sharep; city_key_city and
     * pri_key_privce are the same values with the last character removed.
     */
    private String key_city;
    private String key_privce;
    private String city_key_city;
    private String pri_key_privce;
    /**
     * Weather type of the first forecast entry; setValue persists it under "type".
     */
    String type;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    public static boolean isFirst;//广告刷新
    public static boolean iscity;
    LayoutInflater inflater;

    /**
     * Called on every fix, because the option is continuous with a 2000 ms interval, but the city
     * check and the first weather request run only while firstLocation is true.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                // Error code 0 is a successful fix; on any other code city and province keep their
                // previous values, which may still be null.
                if (aMapLocation.getErrorCode() == 0) {
                    city1 = aMapLocation.getCity();
                    province1 = aMapLocation.getProvince();
                    city = extractLocation1(city1);
                    province = extractLocation1(province1);
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                }
                Log.e("解析定位结果", city + province);
                // city1 can come from an earlier fix, so this branch can also run when the current
                // fix failed.
                if (firstLocation && city1 != null) {
                    // With no stored city the located city is adopted and saved in full form, for
                    // example "福州市"; otherwise the stored city stays on the label.
                    if (SharedPreUtils.getString("city").isEmpty()) {
                        iv_back.setText("" + city1);
                        SharedPreUtils.putString("city", city1);
                        SharedPreUtils.putString("Privce", province1);
                    } else {
                        iv_back.setText("" + cityString);
                        SharedPreUtils.putString("city", cityString);
                    }
                    //定位到当前城市与设置不大一样
                    if (!city1.contains(cityString)) {
                        RemindDialogUtil.showRemindDialog(getActivity(), "定位到您在 " + city1 +"\n\n是否切换至该城市进行探索?", new RemindDialogUtil.DialogCallBack() {

                            @Override
                            public void clickYes() {
                                iv_back.setText("" + city1);
                                SharedPreUtils.putString("city", city1);
                                SharedPreUtils.putString("Privce", province1);
                                // Preferences are written first so that sharep and
                                // XinzhiTianqiData both read the newly chosen city.
                                sharep();
                                XinzhiTianqiData();
                                RemindDialogUtil.hideRemindDialog();
                            }

                            @Override
                            public void clickCancel() {
                                RemindDialogUtil.hideRemindDialog();
                                // Cancelling keeps the previously stored city.
                                SharedPreUtils.putString("city", cityString);
                            }
                        });
                    }

                }
            } else {
                // Reached only when the SDK hands over a null location.
                iv_back.setText("定位失败");
            }
            // Runs after the dialog has been shown, not after the user answers it, so the first
            // weather request uses whatever city is stored at that moment; clearing the flag stops
            // repeat requests on later fixes.
            if (firstLocation && !SharedPreUtils.getString("city").isEmpty()) {
                sharep();
                XinzhiTianqiData();//获取天气数据
                firstLocation = false;

            }
        }
    };


    public static boolean firstLocation = true;

    /**
     * Drops the last character, for example "福建省" to "福建" and "福州市" to "福州"; the string must be
     * non-null and non-empty, or substring throws.
     */
    public static String extractLocation1(String location) {
        return location.substring(0, location.length() - 1);
    }

    /**
     * Requires initLocation to have run first, since locationClient is dereferenced here.
     */
    private void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    //默认定位参数
    private AMapLocationClientOption getDefaultOption() {
        // High-accuracy continuous locating every 2000 ms with reverse-geocoded address, which is
        // what supplies getCity and getProvince in the listener.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is static, so it changes the protocol for every AMap option object
        // in the process, not just this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * Builds a new client on the application context and attaches the shared listener; each call
     * replaces any previous client reference.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Parallel arrays indexed by grid position: titles and icons have six entries while classid
     * and listTypes have five, so position 5 is handled separately in the click listener. Position
     * 1 opens class "5" with list type "1".
     */
    String[] classid = new String[]{"6", "5", "1", "4", "2",};
    String[] listTypes = new String[]{"0", "1", "1", "3", "1",};
    private String[] titles = new String[]{"同城相约运动", "篮球教学", "相关新闻", "精彩视频", "男女国家队", "今日赛程"};
    int[] icons = new int[]{R.drawable.xyyd, R.drawable.lqjx, R.drawable.xgxw, R.drawable.jxsp, R.drawable.gjd, R.drawable.lqlt};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for myAdapter0.getView, which inflates through it.
        this.inflater = inflater;
        // Must run before initUI, which reads the stored city.
        SharedPreUtils.init(getContext());
        if (view == null) {
            initLocation();
            startLocation();
            isFirst = true;
            iscity = true;
            // Resetting the static flag makes a newly created fragment run the first-fix city
            // check again.
            firstLocation = true;
            view = inflater.inflate(R.layout.fragment_home1, container, false);
            initUI();
            initAD();
            initRefresh();

        } else {
            // isFirst is set true only on the first inflate, so at most one extra banner rebuild
            // happens here before the flag is cleared.
            if (isFirst) {
                initAD();
                isFirst = false;
            }
        }

        return view;
    }

    /**
     * Must run before iniData, which reads key_privce, key_city and their stripped forms; both
     * stored values must be non-empty for extractLocation1.
     */
    public void sharep() {
        key_city = SharedPreUtils.getString("city");
        key_privce = SharedPreUtils.getString("Privce");
        city_key_city = extractLocation1(key_city);
        pri_key_privce = extractLocation1(key_privce);
    }

    /**
     * Sends stored province and city in stripped form when present, otherwise the located ones;
     * the progress dialog and the refresh spinner are cleared in both callbacks.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(getActivity(), "数据初始化");
        RequestParams params = new RequestParams();
        params.put("enews", "GetClassList");
        params.put("type", "1");
        if (key_privce.isEmpty()) {
            params.put("pname", province1);
            Log.e("省份pname", province1);
        } else {
            params.put("pname", pri_key_privce);
            Log.e("省份key_privce", pri_key_privce);
        }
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
                // Shows the server's text field as a toast, then replaces list only when info is
                // present.
                HomeModle homeModle = GsonUtil.buildGson().fromJson(s, HomeModle.class);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), homeModle.getText(), Toast.LENGTH_SHORT).show();
                }
                HomeModle.InfoBean info = homeModle.getInfo();
                if (info != null) {
                    list = info.getList();
                    myAdapter0.notifyDataSetChanged();
                    Log.e("hhhhhhh", s);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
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
        // Releases the SDK client; onStop may already have done this, hence the null check.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }


    /**
     * 获取天气数据
     */
    private void XinzhiTianqiData() {
        // This local shadows the field and reads the preference directly, so the request does not
        // depend on sharep having run.
        String key_city = SharedPreUtils.getString("city");
        // 发送请求 获取返回数据
        RequestParams params = new RequestParams();
        if (key_city.isEmpty()) {
            params.put("city", city);
        } else {
            params.put("city", key_city);
        }
        Log.e("天气XinzhiTianqiData", "天气XinzhiTianqiData");
        AsyncHttpClientUtils.getInstance().get(Constants.WeathUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String WeathStr = new String(responseBody);
                Log.e("天气", "" + WeathStr);
                String mystatus = null;
                try {
                    // A body that is not JSON, or has no status, leaves mystatus null, which
                    // selects the generic failure message below.
                    mystatus = new JSONObject(WeathStr).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status is compared as a string; any other non-null status is reported as too
                // many requests.
                if ("200".equals(mystatus)) {
                    WeathModle modle = GsonUtils.parseJSON(WeathStr, WeathModle.class);
                    String message = modle.getMessage();
                    WeathModle.DataBean dataBean = modle.getData();
                    if (dataBean == null) {
                        // isAdded guards the Snackbar, since the response can arrive after the
                        // fragment is detached.
                        if (isAdded()) {
                            Snackbar.make(iv_back, "天气" + message, Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // Saved raw so the weather screen can read it; the tv_share1 click opens
                        // that screen only once this key is non-empty.
                        SharedPreUtils.putString("key_weathjson", WeathStr);
                        List<WeathModle.DataBean.ForecastBean> forecast = dataBean.getForecast();
                        // Assumes the forecast list has at least one entry and treats entry 0 as
                        // the day shown.
                        WeathModle.DataBean.ForecastBean bean = forecast.get(0);
                        type = bean.getType();
                        tvshare.setText("天气: " + type);
                        setValue();
                    }
                } else if (isAdded()) {
                    Snackbar.make(iv_back, mystatus == null ? "下载数据失败" : "天气请求频繁,请2秒后重试！", Snackbar.LENGTH_LONG).show();
                }

            }

            // Network failures are ignored without any message.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });

    }


    /**
     * Persists the current weather type under "type" for other screens.
     */
    public void setValue() {
        SharedPreUtils.putString("type", type);
    }

    @Override//选择城市返回数据
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 50 is handled; the result must carry a CityInfoBean under "cityinfo".
        if (requestCode == 50) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                CityInfoBean cityInfoBean = bundle.getParcelable("cityinfo");
                if (cityInfoBean != null) {
                    String name = cityInfoBean.getName();
                    String longitude = cityInfoBean.getLongitude();
                    String latitude = cityInfoBean.getLatitude();
                    iv_back.setText("城市： " + name + "\n经度： " + longitude + "\n纬度： " + latitude);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // The pending banner rebuild is done here if onCreateView has not consumed it. The client
        // is destroyed and nulled so locating stops while the fragment is not visible.
        if (isFirst) {
            initAD();
            isFirst = false;
        }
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
        // On the first start onCreateView has already built the client, so this only recreates it
        // after onStop nulled it.
        if (null == locationClient) {
            initLocation();
            startLocation();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    private void initUI() {
        tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tool_bar_title.setVisibility(View.GONE);
        ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        view.findViewById(R.id.reaserch).setOnClickListener(this);
        iv_back = (TextView) view.findViewById(R.id.iv_back1);
        tvshare = (TextView) view.findViewById(R.id.tv_share1);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setTextSize(22);
        iv_back.setTextSize(22);
        // The label shows the stored city even before any fix arrives.
        cityString = SharedPreUtils.getString("city");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setText("" + cityString);
        tvshare.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        GridView_ScrollView grid = (GridView_ScrollView) view.findViewById(R.id.gride);
        Null = (TextView) view.findViewById(R.id.Null);
        myAdapter0 = new myAdapter0();
        grid.setAdapter(myAdapter0);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last tile opens a web page titled "今日赛程"; the others open the list screen
                // with classid and the list type from the arrays.
                if (position == 5) {
                    Intent intent = new Intent(getActivity(), BasketNewsWebActivity.class);
                    intent.putExtra("web", "http://live.3g.qq.com//g//s?aid=nba_new#schedule");
                    intent.putExtra("title", "今日赛程");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HomeListActivity.class);
                    intent.putExtra("classid", classid[position]);
                    intent.putExtra("aa", listTypes[position]);
                    startActivity(intent);
                }

            }
        });
    }

    private void initAD() {
        // A new ShowBannerInfo is built from the banner views on every call; the instance is not
        // kept.
        new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        switch (id) {
            case R.id.reaserch://搜索，寻找
                Intent reaserch = new Intent(getActivity(), SearchActivity.class);
                startActivity(reaserch);
                break;
            // Each more button opens the list screen with the server-provided classid at its index
            // and a fixed list type.
            case R.id.more0:
                intent = new Intent(getActivity(), HomeListActivity.class);
                intent.putExtra("classid", list.get(0).getClassid());
                intent.putExtra("aa", "0");
                startActivity(intent);
                break;
            case R.id.more1:
                intent = new Intent(getActivity(), HomeListActivity.class);
                intent.putExtra("classid", list.get(1).getClassid());
                intent.putExtra("aa", "1");
                startActivity(intent);
                break;
            case R.id.more2:
                intent = new Intent(getActivity(), HomeListActivity.class);
                intent.putExtra("classid", list.get(2).getClassid());
                intent.putExtra("aa", "1");
                startActivity(intent);
                break;
            case R.id.more3:
                intent = new Intent(getActivity(), HomeListActivity.class);
                intent.putExtra("classid", list.get(3).getClassid());
                intent.putExtra("aa", "3");
                startActivity(intent);
                break;
            case R.id.more4:
                intent = new Intent(getActivity(), HomeListActivity.class);
                intent.putExtra("classid", list.get(4).getClassid());
                intent.putExtra("aa", "1");
                startActivity(intent);
                break;
            case R.id.iv_back1:
                cityPicker();
                break;
            case R.id.tv_share1:
                // The weather screen opens only after one successful weather response has been
                // stored.
                if (!SharedPreUtils.getString("key_weathjson").isEmpty()) {
                    startActivity(new Intent(getActivity(), WearthActivity.class));
                }
                break;

        }
    }

    /**
     * 城市选择
     */
    public void cityPicker() {
        // Preselects a default province, city and district; only the province wheel is cyclic.
        CityPicker cityPicker = new CityPicker.Builder(getActivity())
                .textSize(20)
                .confirTextColor("#F5A738")
                .cancelTextColor("#F5A738")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .province("福建省")
                .city("福州市")
                .district("仓山区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                // Only the field city is stored stripped; the stripped province is discarded and
                // preferences get the full names.
                HomeFragment1.this.city = extractLocation1(city);
                extractLocation1(province);
                //地区
                String district = citySelected[2];
                iv_back.setText(city);
                SharedPreUtils.putString("city", city);
                SharedPreUtils.putString("Privce", province);
                // Stops locating so later fixes do not overwrite the chosen city, but the
                // reference is kept, so onStart's null check does not recreate the client.
                if (null != locationClient) {
                    locationClient.onDestroy();
                }
                // Weather reads the preference just written; sharep then refreshes the cached keys
                // for iniData.
                XinzhiTianqiData();
                sharep();

            }

            @Override
            public void onCancel() {
                Toast.makeText(getActivity(), "已取消", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Both directions only stop the spinner, so a pull does not reload anything.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }

    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }

    /**
     * Picks one of five colors by i mod 5, for example i = 7 gives 2 and "#FF6460"; a negative i
     * yields a negative remainder, matches no case and leaves the color unchanged.
     */
    public void ColorSelect(int i, TextView title) {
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

        }
    }


    /**
     * Item count comes from icons (six tiles) and content from titles and icons, not from list.
     * getItem returns null and getItemId returns 0, so the click listener works from position
     * alone.
     */
    public class myAdapter0 extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.length;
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
            // Inflates a fresh row on every call without reusing the recycled view, and sets only
            // the title and icon.
            View inflate = inflater.inflate(R.layout.layout_basket_item, null);
            TextView title = (TextView) inflate.findViewById(R.id.tv_title);
            TextView subtitle = (TextView) inflate.findViewById(R.id.tv_subtitle);
            ImageView icon = (ImageView) inflate.findViewById(R.id.image);
            icon.setImageResource(icons[position]);
            title.setText(titles[position]);
            return inflate;
        }
    }
}
