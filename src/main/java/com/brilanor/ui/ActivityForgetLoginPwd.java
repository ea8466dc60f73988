/*
 * Hosts the three-step forgotten-login-password flow in one activity by swapping three fragments
 * inside the fl_content container. Step A's completion callback calls switchToStepB, and step B's
 * callback calls switchToStepC, so the steps only move forward. Each fragment is created on first
 * use and is afterwards only shown or hidden, so it keeps its state between switches. The back
 * button and the system back key both ask for confirmation before finishing, and onResume and
 * onPause pair page-start and page-end analytics under page id "9".
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivityForgetLoginPwd extends BaseFragmentActivity implements
		View.OnClickListener,
		FragmentForgetLoginPwdSetpA.UsernameOrPhoneCompleteListListener,
		FragmentForgetLoginPwdSetpB.ForgetLoginPwdSetpBCompleteListListener {
	private TextView btn_back;
	/**
	 * Public so that other classes, such as the step fragments, can reach them; no method in this
	 * class reads or writes phone, verifyStatus or verificode.
	 */
	public String phone = "";
	public int verifyStatus = 0;
	public String verificode = "";
	private TextView title;

	private FragmentForgetLoginPwdSetpA step_a;
	private FragmentForgetLoginPwdSetpB step_b;
	private FragmentForgetLoginPwdSetpC step_c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pay_pwd);
		app.addActivity(this);
		initView();
		switchToStepA();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityForgetLoginPwd");
		// With no stored userId the event is still sent, with user id 0.
		StatisticsUtils.PageStart("9",mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityForgetLoginPwd");
		StatisticsUtils.PageEnd("9",mSharedPreferences.getInt("userId", 0));
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");
		title=(TextView) findViewById(R.id.title);
		title.setText("忘记登录密码");
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * This overload takes a String and writes to the custom title view, not the window title.
	 */
	public void setTitle(String text){
		title.setText(text);
		
	}

	public void switchToStepA() {
		// A new transaction is built for every switch, and the current step is added or shown
		// while the other steps are hidden.
		ft = fm.beginTransaction();
		if (step_a == null) {
			step_a = new FragmentForgetLoginPwdSetpA();
			ft.add(R.id.fl_content, step_a);
		} else {
			ft.show(step_a);
		}
		if (step_b != null) {
			ft.hide(step_b);
		}
		if (step_c != null) {
			ft.hide(step_c);
		}
		ft.commit();
		// The listener is set again after each switch, so a step_a created just above also gets
		// its callback.
		step_a.setUsernameOrPhoneCompleteListListener(this);
	}

	public void switchToStepB() {
		ft = fm.beginTransaction();
		if (step_a != null) {
			ft.hide(step_a);
		}
		if (step_b == null) {
			step_b = new FragmentForgetLoginPwdSetpB();
			ft.add(R.id.fl_content, step_b);
		} else {
			ft.show(step_b);
		}
		if (step_c != null) {
			ft.hide(step_c);
		}
		ft.commit();
		step_b.setForgetLoginPwdSetpBCompleteListListener(this);
	}

	public void switchToStepC() {
		ft = fm.beginTransaction();
		if (step_a != null) {
			ft.hide(step_a);
		}
		if (step_b != null) {
			ft.hide(step_b);
		}
		if (step_c == null) {
			step_c = new FragmentForgetLoginPwdSetpC();
			ft.add(R.id.fl_content, step_c);
		} else {
			ft.show(step_c);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// "继续" only dismisses the dialog, while "放弃" finishes the activity at whatever step
			// the flow has reached.
			showAlertDialog("提示", "你目前还没有找回登录密码，确定要放弃当前的操作吗？", "继续",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					}, "放弃", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showAlertDialog("提示", "你目前还没有找回登录密码，确定要放弃当前的操作吗？", "继续",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}, "放弃", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
	}

	/**
	 * The username or phone argument is not used here; the only effect is moving to step B.
	 */
	@Override
	public void onUsernameOrPhoneCompleteListListener(
			String username_or_phone) {
		switchToStepB();
	}

	@Override
	public void onForgetLoginPwdSetpBCompleteListListener(boolean success,
			String username_or_phone) {
		// Moves to step C whether success is true or false.
		switchToStepC();
	}

}
