/*
 * About screen that shows the app version name, prefixed with "V ", from VersionUtils and closes
 * on the back button.
 */
package com.app.lanqiuyouyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.activity.base.BaseActivity2;
import com.app.lanqiuyouyue.utils.VersionUtils;

public class GuanyuActivity extends BaseActivity2 implements  View.OnClickListener{


	@Override
	protected void initVariables() {

	}


	@Override
	protected void initViews(Bundle savedInstanceState) {

	}


	@Override
	protected void initLoadData() {

	}


	/**
	 * Builds its layout in onCreate; the overridden base hooks above are left empty.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu1);
		initTitleUI();
		TextView mTextView=(TextView) findViewById(R.id.tv_version);
		mTextView.setText("V "+VersionUtils.getCurrVersionName(this));
		// Only iv_back has a case in onClick; clicks on these two rows reach the default branch.
		findViewById(R.id.more_about).setOnClickListener(this);
		findViewById(R.id.more_invite).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	private void initTitleUI() {

		TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
		tvTitle.setText("关于");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}	
}
