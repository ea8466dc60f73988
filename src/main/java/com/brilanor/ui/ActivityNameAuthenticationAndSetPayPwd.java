/*
 * Runs a two-step account setup: stored flags decide whether the real-name verification fragment
 * or the pay-password fragment is shown in fl_content. The state image marks which step is active.
 * The intent extras contentId and productName are kept in public fields. A non-zero contentId also
 * shows a prompt asking the user to complete their information.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivityNameAuthenticationAndSetPayPwd extends
		BaseFragmentActivity implements View.OnClickListener {
	private TextView btn_back;

	private ImageView state;

	private FragmentNameAuthentication mFragmentNameAuthentication;
	private FragmentSetPayPwd mFragmentSetPayPwd;
	
	public int contentId = 0;
	public String productName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nameauthentication_setpaypwd);
		app.addActivity(this);
		initView();
		
		// contentId defaults to 0 when the extra is absent, which suppresses the prompt below;
		// productName is null when its extra is absent.
		contentId = getIntent().getIntExtra("contentId", 0);
		productName = getIntent().getStringExtra("productName");
		
		int isVerify = mSharedPreferences.getInt("isVerify", 0);// 是否实名认证 0
																// 未认证、
																// 1已认证
		int isPayPassword = mSharedPreferences.getInt("isPayPassword", 0);// 是否设置交易密码
																			// 0
																			// 未设置
																			// 1已设置
		if (isVerify == 0) {
			// Verification takes priority, so an unverified user sees step A even without a pay
			// password. When both flags are 1, no fragment is added and fl_content stays empty.
			switchToStepA();
		} else if (isPayPassword == 0) {
			switchToStepB();
		}
		
		if(contentId != 0){
			showMsg("请完善您的信息！");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Page start and page end use the same page code and user id, so each visit is recorded as
		// a pair.
		StatisticsUtils.PageStart("23", mSharedPreferences.getInt(
				"userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatisticsUtils.PageEnd("23", mSharedPreferences.getInt(
				"userId", 0));
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		state = (ImageView) findViewById(R.id.state);
	}

	public void switchToStepA() {
		state.setBackgroundResource(R.drawable.state_1);
		// ft and fm are inherited fields; each switch opens and commits its own transaction.
		ft = fm.beginTransaction();
		// The fragment is added on the first call only; later calls show the existing instance
		// instead of adding a second copy.
		if (mFragmentNameAuthentication == null) {
			mFragmentNameAuthentication = new FragmentNameAuthentication();
			ft.add(R.id.fl_content, mFragmentNameAuthentication);
		} else {
			ft.show(mFragmentNameAuthentication);
		}
		ft.commit();
	}

	public void switchToStepB() {
		// state_2 marks the second step on the progress image.
		state.setBackgroundResource(R.drawable.state_2);
		ft = fm.beginTransaction();
		if (mFragmentSetPayPwd == null) {
			mFragmentSetPayPwd = new FragmentSetPayPwd();
			ft.add(R.id.fl_content, mFragmentSetPayPwd);
		} else {
			ft.show(mFragmentSetPayPwd);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
