/*
 * A form screen that either creates an event or edits one passed in the Intent. onCreate reads the
 * user, mode and bean, then fills the form from the bean or from stored defaults. On submit,
 * sendData checks that every field is filled and parses the time strictly. It then posts the
 * fields, plus the user's userid, username and rnd, to Constants.Fatie. The button stays
 * unclickable until a callback answers. Only a zt of 1 in the reply raises the two reload flags
 * and closes the screen; any other reply just shows the server's text.
 */
package com.app.lanqiuyouyue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jpush.MyUtitls;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.modle.SportModle;
import com.app.lanqiuyouyue.utils.AsyncHttpClientUtils;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.MyProgressDialog;
import com.app.lanqiuyouyue.utils.SharedPreUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建/修改运动: with XQType Constants.CJ an empty form creates a new event (MAddInfoLizhi); with
 * XQType Constants.SPORT the event passed under Constants.SportModleListBean fills the form and
 * the form sends an edit (MEditInfoLizhi). Events are classid 6;
 * stime is typed as "yyyy-MM-dd HH:mm" and sent as Unix seconds. A confirmed post sets
 * xiangyue (SportFragment) and FaTeiActivity.fatie (RootSportActivity, JoinSportActivity) so the
 * event lists reload.
 */
public class AddXiangyueActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set true when the server confirms an added, edited or deleted event; SportFragment reloads
     * and resets it.
     */
    public static boolean xiangyue;

    /**
     * Every post from this screen, add or edit, carries this class id.
     */
    private static final String CLASSID = "6";

    /**
     * One formatter both parses what the user typed and formats the stored seconds, so an edited
     * event shows in the same pattern it is sent back in. No zone is set, so the device's default
     * time zone applies both ways.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private EditText etTitle, etStime, etPlace, etNumber, etPhone, etSmalltext, etPname, etCname;
    private Button btnSubmit;
    private UserInfo user;
    private String xqType;
    /**
     * Read only in edit mode: it fills the form and supplies the aid sent as id.
     */
    private SportModle.InfoBean.ListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_xiangyue);
        // Supplies the phone default here and the userid, username and rnd sent with every post.
        user = UserInfo.getUserInfo();
        xqType = getIntent().getStringExtra("XQType");
        bean = (SportModle.InfoBean.ListBean) getIntent().getSerializableExtra(Constants.SportModleListBean);
        initTitleUI();
        initUI();
    }

    private void initTitleUI() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.tv_share).setVisibility(View.GONE);
        title.setText(Constants.SPORT.equals(xqType) ? "修改运动" : "创建运动");
    }

    private void initUI() {
        etTitle = (EditText) findViewById(R.id.add_title);
        etStime = (EditText) findViewById(R.id.add_stime);
        etPlace = (EditText) findViewById(R.id.add_place);
        etNumber = (EditText) findViewById(R.id.add_number);
        etPhone = (EditText) findViewById(R.id.add_phone);
        etSmalltext = (EditText) findViewById(R.id.add_smalltext);
        etPname = (EditText) findViewById(R.id.add_pname);
        etCname = (EditText) findViewById(R.id.add_cname);
        btnSubmit = (Button) findViewById(R.id.add_submit);
        btnSubmit.setOnClickListener(this);
        // Edit mode needs the bean extra to be present, because every field is filled from it.
        if (Constants.SPORT.equals(xqType)) {
            btnSubmit.setText("修改");
            etTitle.setText(bean.getTitle());
            etStime.setText(formatTime(bean.getStime()));
            etPlace.setText(bean.getPlace());
            etNumber.setText(bean.getNumber());
            etPhone.setText(bean.getPhone());
            etSmalltext.setText(bean.getSmalltext());
            etPname.setText(bean.getPname());
            etCname.setText(bean.getCname());
        } else {
            btnSubmit.setText("发布");
            // the city chosen on the home page
            etPname.setText(SharedPreUtils.getString("Privce"));
            etCname.setText(SharedPreUtils.getString("city"));
            etPhone.setText(user.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_submit:
                if (Constants.SPORT.equals(xqType)) {
                    // The edited event's aid goes out as the id parameter. A new event sends no id
                    // at all.
                    sendData("MEditInfoLizhi", bean.getAid());
                } else {
                    sendData("MAddInfoLizhi", null);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Checks the form and posts it; aid is the edited event's id, null for a new one.
     */
    private void sendData(String type, String aid) {
        MyUtitls.hideKeyboard(this);
        String title = etTitle.getText().toString().trim();
        String stime = etStime.getText().toString().trim();
        String place = etPlace.getText().toString().trim();
        String number = etNumber.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String smalltext = etSmalltext.getText().toString().trim();
        String pname = etPname.getText().toString().trim();
        String cname = etCname.getText().toString().trim();
        // If any trimmed field is blank, the method stops before anything is parsed or sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(stime) || TextUtils.isEmpty(place)
                || TextUtils.isEmpty(number) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(smalltext)
                || TextUtils.isEmpty(pname) || TextUtils.isEmpty(cname)) {
            Toast.makeText(this, "请填写完整的运动信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Date date;
        try {
            // Strict parsing rejects out-of-range parts such as month 13 or minute 75 with
            // ParseException, instead of rolling them into the next unit.
            timeFormat.setLenient(false);
            date = timeFormat.parse(stime);
        } catch (ParseException e) {
            Toast.makeText(this, "时间格式：yyyy-MM-dd HH:mm", Toast.LENGTH_SHORT).show();
            return;
        }

        MyProgressDialog.dialogShow(this);
        // Blocks a second submit while the request is pending. Both callbacks make the button
        // clickable again.
        btnSubmit.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("enews", type);
        if (aid != null) {
            params.put("id", aid);
        }
        params.put("classid", CLASSID);
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        params.put("title", title);
        // Milliseconds become whole seconds; integer division drops the remainder, e.g.
        // 1500123456789 ms is sent as "1500123456".
        params.put("stime", String.valueOf(date.getTime() / 1000));
        params.put("place", place);
        params.put("number", number);
        params.put("phone", phone);
        params.put("smalltext", smalltext);
        params.put("pname", pname);
        params.put("cname", cname);
        AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                btnSubmit.setClickable(true);
                String json = new String(responseBody);
                Log.e("创建运动", json);
                try {
                    JSONObject obj = new JSONObject(json);
                    int zt = obj.getInt("zt");
                    String ts = obj.getString("text");
                    Toast.makeText(AddXiangyueActivity.this, ts, Toast.LENGTH_SHORT).show();
                    // Only zt 1 counts as success. Any other value leaves the form open with the
                    // server's message so the user can correct and resend.
                    if (zt == 1) {
                        xiangyue = true;
                        FaTeiActivity.fatie = true;
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is only logged. The dialog is already
                    // hidden and the button re-enabled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                btnSubmit.setClickable(true);
                Toast.makeText(AddXiangyueActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unix seconds as a string to "yyyy-MM-dd HH:mm".
     */
    private String formatTime(String seconds) {
        // The stored stime must be decimal seconds, or Long.parseLong throws
        // NumberFormatException. It is multiplied by 1000 to give the milliseconds Date expects.
        return timeFormat.format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
