package com.app.lanqiuyouyue.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.utils.Constants;
import com.app.lanqiuyouyue.utils.ImageLoader;

/**
 * 个人资料: shows the logged-in user's profile as the login reply filled UserInfo (head picture,
 * user name, real name, phone, email, group, integral, signature).
 */
public class PeopleDataActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_data);
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        title.setText("个人资料");
        TextView back = (TextView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.tv_share).setVisibility(View.GONE);

        UserInfo user = UserInfo.getUserInfo();
        ImageLoader.LoaderCircleNetHead(this, Constants.UU + user.getUserpic(),
                (ImageView) findViewById(R.id.people_head));
        show(R.id.people_username, "用户名：", user.getUsername());
        show(R.id.people_truename, "昵称：", user.getTruename());
        show(R.id.people_phone, "手机：", user.getPhone());
        show(R.id.people_email, "邮箱：", user.getEmail());
        show(R.id.people_groupname, "等级：", user.getGroupname());
        show(R.id.people_integral, "积分：", user.getIntegral());
        show(R.id.people_saytext, "签名：", user.getSaytext());
    }

    /**
     * Puts label and value into the TextView id; a value the login reply did not give shows
     * as empty.
     */
    private void show(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + (value == null ? "" : value));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
