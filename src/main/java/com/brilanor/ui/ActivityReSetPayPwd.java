/*
 * Runs a two-step flow for resetting a forgotten trade password inside one container, fl_content.
 * The first fragment (SMS step) is added in onCreate. When it reports completion through its
 * next-listener callback, it is hidden and the second fragment (name authentication) is added or
 * shown in its place. Both the title back button and the system back key ask for confirmation
 * before finishing. Page start and end are reported on resume and pause.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivityReSetPayPwd extends BaseFragmentActivity implements View.OnClickListener,FragmentReSetPwdRegisterSms.FragmentReSetPwdRegisterSmsNextListener{

	private TextView btn_back;
	private TextView title;

	
	private FragmentReSetPwdRegisterSms step_a;
	private FragmentReSetPwdNameAuthentication step_b;
	
	public String verificode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pay_pwd);
		// Registered with the application here and removed again in onDestroy, so each call has
		// its matching removal.
		app.addActivity(this);
		initView();
		switchToStepA();
		// Must come after switchToStepA, because step_a is only created inside that call and is
		// null before it.
		step_a.setFragmentReSetPwdRegisterSmsNextListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityReSetPayPwd");
		// The page id "33" is reported together with the stored userId, which is 0 when none has
		// been saved.
		StatisticsUtils.PageStart("33", mSharedPreferences.getInt("userId", 0));
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityReSetPayPwd");
		StatisticsUtils.PageEnd("33", mSharedPreferences.getInt("userId", 0));
	}
	
	/**
	 * 初始化UI
	 */
	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");
		title = (TextView) findViewById(R.id.title);
		title.setText("忘记交易密码");
		btn_back.setOnClickListener(this);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.title.setText(title);
	}
	
	/**
	 * 显示第一步的Fragment
	 */
	public void switchToStepA() {
		// step_a is created and added only on the first call; later calls show the instance
		// already attached, so its input is kept.
		ft = fm.beginTransaction();
		if (step_a == null) {
			step_a = new FragmentReSetPwdRegisterSms();
			ft.add(R.id.fl_content, step_a);
		} else {
			ft.show(step_a);
		}
		ft.commit();
	}
	
	/**
	 * 显示第二步的Fragment
	 */
	public void switchToStepB() {
		ft = fm.beginTransaction();
		// step_a is hidden, not removed, so it stays attached with its state if it is shown again;
		// this relies on step A having been created first.
		ft.hide(step_a);
		if (step_b == null) {
			step_b = new FragmentReSetPwdNameAuthentication();
			ft.add(R.id.fl_content, step_b);
		} else {
			ft.show(step_b);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			showAlertDialog("提示", "你目前还没有修改交易密码，确定要放弃当前的操作吗？", "继续",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "放弃",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;

		default:
			break;
		}
	}
	
	/**
	 * 重写返回键方法
	 */
	@Override
	public void onBackPressed() {
		// Same confirmation as the title back button: "继续" only dismisses the dialog, and only
		// "放弃" finishes the activity.
		showAlertDialog("提示", "你目前还没有修改交易密码，确定要放弃当前的操作吗？", "继续",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "放弃",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	/**
	 * 第一步的接口回调
	 */
	@Override
	public void onFragmentRegisterStepANextListener(String phone, String code) {
		// Advancing to the second step is the only action taken when the first step reports
		// completion.
		switchToStepB();
	}
}
