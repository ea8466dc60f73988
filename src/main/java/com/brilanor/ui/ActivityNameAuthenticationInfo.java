/*
 * Confirms that a real-name verification request has been received. It shows a notice containing
 * the stored phone number and queries the server for the application's details. The reply arrives
 * through onNameAuthenticationApplyTimeListener, which closes the progress dialog and then either
 * fills in the formatted apply time or closes the screen. Both buttons simply finish the activity.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActivityNameAuthenticationInfo extends BaseFragmentActivity implements
		View.OnClickListener, MZApplication.NameAuthenticationApplyTimeListener {
	private TextView back, btn_commit, text_applytime,
			text_naameauthentication_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_authentication_info);
		app.addActivity(this);
		app.setNameAuthenticationApplyTimeListener(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityNameAuthenticationInfo"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityNameAuthenticationInfo");
	}

	public void initView() {
		this.back = (TextView) findViewById(R.id.btn_back);
		this.back.setText("返回");
		this.back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("申请已受理");
		text_naameauthentication_msg = (TextView) findViewById(R.id.text_naameauthentication_msg);
		// If the phone preference is absent, the sentence is shown with a blank number.
		text_naameauthentication_msg.setText("我们将在两个工作日内完成审核，并通过手机号码"+mSharedPreferences.getString("phone", "")+"将结果通知您。");
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		text_applytime = (TextView) findViewById(R.id.text_applytime);

		// Repeats the registration made in onCreate with the same listener, immediately before the
		// request is sent.
		this.app.setNameAuthenticationApplyTimeListener(this);
		// The dialog stays up until the callback calls closeDialog, whether the query succeeded or
		// failed.
		showDialogForProgress("正在查询...");
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("userId", mSharedPreferences.getInt("userId", 0) + "");
		httpRequestForPost(mHashMap, MZApplication.establish,
				"ActivityNameAuthenticationInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_commit:
			finish();
			break;
		}
	}

	@Override
	public void onNameAuthenticationApplyTimeListener(boolean success,
			String msg, long applyTime, String identNum, String realName,
			int verifyStatus) {
		closeDialog();
		if (success) {
			// applyTime is formatted by TimeUtils into a date and month string.
			text_applytime.setText(TimeUtils.timeForDateAndMonth(applyTime));
		} else {
			// A failed query closes the screen instead of leaving the apply time blank.
			finish();
		}
	}
}
