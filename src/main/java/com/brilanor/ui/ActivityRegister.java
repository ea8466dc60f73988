/*
 * Runs a three-step registration in one container, R.id.fl_content, where switchToStepA/B/C hide
 * the other step fragments and then either add the target under its tag or show it again. Step A
 * hands the phone and code back through the listener callback, which moves to step B and passes
 * them on. The title-bar back button and the system back key both ask for confirmation before
 * finishing. The right-hand title button goes to login and is shown when the caller passes isLogin
 * 1. A separate verification-code dialog checks the typed input and, on a match, resets two
 * registration values in app preferences.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.AlertDialogForVerificationCode;
import com.umeng.analytics.MobclickAgent;

public class ActivityRegister extends BaseFragmentActivity implements
		View.OnClickListener, FragmentRegisterStepA.FragmentRegisterStepANextListener {
	private TextView btn_back, btn_share;
	public String phone = "", verificode = "";
	/**
	 * Each step stays null until it is first added or restored by tag; the switch methods test
	 * these fields to choose between add and show.
	 */
	private FragmentRegisterStepA step_a;
	private FragmentRegisterStepB step_b;
	private FragmentRegisterStepC step_c;
	private AlertDialogForVerificationCode.Builder AlertDialogForVerificationCode_Builder;
	private AlertDialogForVerificationCode mAlertDialogForVerificationCode;
	// 为1时显示标题栏右侧的登录按钮
	private int isLogin = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		app.addActivity(this);
		// Read before initView(), which uses it to decide whether to make the login button
		// visible.
		isLogin = getIntent().getIntExtra("isLogin", 0);
		initView();
		// After recreation the FragmentManager has already re-added the fragments, so they are
		// looked up by the tags the switch methods use; leaving the fields null would make
		// switchToStepA add a second step A on top of the restored one.
		if (savedInstanceState != null) {
			step_a = (FragmentRegisterStepA) fm.findFragmentByTag("step_a");
			step_b = (FragmentRegisterStepB) fm.findFragmentByTag("step_b");
			step_c = (FragmentRegisterStepC) fm.findFragmentByTag("step_c");
		}
		if (step_a == null)
			switchToStepA();
		// Must run after step_a has been created by switchToStepA() or restored above.
		step_a.setFragmentRegisterStepANextListener(this);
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
		// The user id falls back to 0 when none is stored; PageEnd in onPause sends the same pair.
		StatisticsUtils.PageStart("31", mSharedPreferences.getInt(
				"userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatisticsUtils.PageEnd("31", mSharedPreferences.getInt(
				"userId", 0));
	}

	public void initView() {
		btn_back = (TextView) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("返回");
		((TextView) this.findViewById(R.id.title)).setText("注册");
		btn_share = (TextView) this.findViewById(R.id.btn_share);
		// Clearing the compound drawables leaves the button showing only its text.
		btn_share.setCompoundDrawables(null, null, null, null);
		// Only ever made visible here; when isLogin is not 1 it keeps whatever visibility the
		// layout gives it.
		if (isLogin == 1)
			btn_share.setVisibility(View.VISIBLE);
		btn_share.setOnClickListener(this);
		btn_share.setText("登录");
		btn_share.setTextColor(getResources()
				.getColor(R.color.app_red_new));
	}

	public void switchToStepA() {
		// Each switch starts a new transaction and commits it at the end; fragments are hidden,
		// not removed, so returning to a step shows the same instance.
		ft = fm.beginTransaction();
		if (step_b != null)
			ft.hide(step_b);
		if (step_c != null)
			ft.hide(step_c);
		if (step_a == null) {
			step_a = new FragmentRegisterStepA();
			ft.add(R.id.fl_content, step_a, "step_a");
		} else
			ft.show(step_a);
		ft.commit();
	}

	public void switchToStepB() {
		// Same pattern as switchToStepA, with step B as the target.
		ft = fm.beginTransaction();
		if (step_a != null)
			ft.hide(step_a);
		if (step_c != null)
			ft.hide(step_c);
		if (step_b == null) {
			step_b = new FragmentRegisterStepB();
			ft.add(R.id.fl_content, step_b, "step_b");
		} else
			ft.show(step_b);
		ft.commit();
	}

	public void switchToStepC() {
		ft = fm.beginTransaction();
		if (step_a != null)
			ft.hide(step_a);
		if (step_b != null)
			ft.hide(step_b);
		if (step_c == null) {
			step_c = new FragmentRegisterStepC();
			ft.add(R.id.fl_content, step_c, "step_c");
		} else
			ft.show(step_c);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 点击标题栏中的返回按钮
			showAlertDialog("提示", "你目前还没有完成注册操作，确定要放弃当前的操作吗？", "继续",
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
		case R.id.btn_share:
			// Finishing after starting login keeps registration off the back stack.
			Intent toLogin = new Intent(this, ActivityLogin.class);
			startActivity(toLogin);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
			// super.onBackPressed() is not called, so the back key leaves only through the
			// dialog's "放弃" button; "继续" just dismisses it.
			showAlertDialog("提示", "你目前还没有完成注册操作，确定要放弃当前的操作吗？", "继续",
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

	@Override
	public void onFragmentRegisterStepANextListener(String phone, String code) {
		// switchToStepB() must come first: on the first pass it creates step_b, which would
		// otherwise still be null when setPhoneAndCode is called.
		switchToStepB();
		step_b.setPhoneAndCode(phone, code);
	}

	public void showDialogForVerificationCode() {
		AlertDialogForVerificationCode_Builder = new AlertDialogForVerificationCode.Builder(
				this)
				.setTitle("验证")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The builder field is read at click time, so the check uses the builder
						// from the latest call; on a match both preference values are zeroed
						// before the dialog is cancelled.
						if ((AlertDialogForVerificationCode_Builder)
								.getCode()
								.equals((AlertDialogForVerificationCode_Builder)
										.getInputString())) {
							app.sp_app.edit()
									.putInt("register_verification_count", 0)
									.commit();
							app.sp_app
									.edit()
									.putLong("register_verification_first_time",
											0L).commit();
							arg0.cancel();
						} else {
							showMsg("验证码错误！");
						}
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				});
		mAlertDialogForVerificationCode = AlertDialogForVerificationCode_Builder
				.create();
		mAlertDialogForVerificationCode.setOwnerActivity(this);
		WindowManager.LayoutParams params = mAlertDialogForVerificationCode
				.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mAlertDialogForVerificationCode.show();
	}

}
