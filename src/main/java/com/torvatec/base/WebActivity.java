/*
 * Screen that shows a WebFragment built from a URL, title, ad URL and message array. start packs
 * the four values into the Intent under the KEY_ constants, and initVariables reads them back into
 * fields. initViews inflates the layout and puts the fragment into lv_fragment_container, so
 * initVariables must run before initViews.
 */
package com.torvatec.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torvatec.R;

/**
 * <攻略详情>
 */
public class WebActivity extends BaseActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_AD_URL = "ad_url";
    private static final String KEY_MSG = "msg";
    private String title;
    private String url;
    private String adurl;
    private String[] mMsg;

    public static void start(Context context, String url, String title,String ad_url,String[] msg) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra(KEY_URL, url);
        starter.putExtra(KEY_TITLE, title);
        starter.putExtra(KEY_AD_URL, ad_url);
        starter.putExtra(KEY_MSG, msg);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        title = intent.getStringExtra(KEY_TITLE);
        adurl = intent.getStringExtra(KEY_AD_URL);
        // Extras that were not passed come back as null and go to WebFragment.newInstance as null.
        mMsg = intent.getStringArrayExtra(KEY_MSG);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.my_activity_web);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes any fragment already in the container, and commit schedules the change
        // rather than applying it at once.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        WebFragment fragment = WebFragment.newInstance(url, title,adurl,mMsg);
        //Replace the contents of a container with the contents of the fragment
        fragmentTransaction.replace(R.id.lv_fragment_container, fragment);
        //Complete the changes added above
        fragmentTransaction.commit();
    }

    @Override
    protected void loadData() {

    }
}
