/*
 * Shows the user's real-name verification state, fetched with the same establish request and tag
 * as ActivityNameAuthenticationInfo. The reply, delivered to
 * onNameAuthenticationApplyTimeListener, sets a status message and saves verifyStatus and realName
 * to preferences. It also shows masked forms of the name and ID number. Tapping the help line
 * opens the phone dialer. onDestroy clears the application's listener before removing the
 * activity.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.TextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActivityNameAuthenticationSuccess extends BaseFragmentActivity implements
		View.OnClickListener, MZApplication.NameAuthenticationApplyTimeListener {
	private TextView back, msg;
	
	private TextView user_name, sfz_code, message_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_authentication_success);
		app.addActivity(this);
		app.setNameAuthenticationApplyTimeListener(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the application's reference to this activity, so a destroyed screen is no longer
		// registered as the listener.
		app.setNameAuthenticationApplyTimeListener(null);
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityNameAuthenticationSuccess"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityNameAuthenticationSuccess");
	}

	public void initView() {
		this.back = (TextView) findViewById(R.id.btn_back);
		this.back.setText("返回");
		this.back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("实名认证");
		msg = (TextView) findViewById(R.id.msg);
		user_name = (TextView) findViewById(R.id.user_name);
		sfz_code = (TextView) findViewById(R.id.sfz_code);
		message_phone  = (TextView) findViewById(R.id.message_phone);
		message_phone.setOnClickListener(this);
		// fromHtml renders the font tag, so the hotline appears in colour; onClick dials the same
		// number.
		message_phone.setText(Html.fromHtml("<html>获取更多帮助，请致电禾木客服<font color=\"#2ea8ff\">400-555-0123</font></html>"));
		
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
		case R.id.message_phone:
			Uri uri = Uri.parse("tel:"+"4005550123");
			// ACTION_DIAL only fills in the dialer, and the user still places the call, so no call
			// permission is used.
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		}
	}

	@Override
	public void onNameAuthenticationApplyTimeListener(boolean success,
			String msg, long applyTime, String identNum, String realName,
			int verifyStatus) {
		closeDialog();
		if (success) {
			// 实名认证状态  0-未实名认证  1-已实名认证 2-审核中
			if (verifyStatus == 0) {
				this.msg.setText("您还未实名认证！");
			} else if (verifyStatus == 1) {
				this.msg.setText("您已实名认证！");
			} else if (verifyStatus == 2) {
				this.msg.setText("您的实名认证正在审核中！");
			}
			// Two separate edits, each committed synchronously; verifyStatus is saved even when
			// its code matched none of the cases above.
			mSharedPreferences.edit().putInt("verifyStatus", verifyStatus).commit();
			mSharedPreferences.edit().putString("realName", realName).commit();
			// Masking is done by the project's own TextUtils, not Android's class of the same
			// name.
			user_name.setText(TextUtils.shieldingUserName(realName));
			sfz_code.setText(TextUtils.shieldingIdentNum(identNum));
		} else {
			// Only the status text changes on failure; the name and ID fields keep whatever they
			// showed before.
			this.msg.setText("数据查询失败，请稍候再试！");
		}
	}
}
