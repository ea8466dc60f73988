/*
 * Hosts a three-step flow for changing the bound phone number: a check of the old phone, a check
 * of the new one, and a success page, each a fragment placed in R.id.fl_content. Each switchTo
 * method runs one transaction on the shared fm/ft pair. It hides the other two steps, then adds
 * its own fragment under a fixed tag on first use or shows the existing one. After recreation,
 * onCreate finds the fragments again by those tags before deciding whether to start the first
 * step. Leaving by the title-bar button or the system back key goes through the same confirmation
 * dialog.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.umeng.analytics.MobclickAgent;

public class ActivityChangeBindPhone extends BaseFragmentActivity implements View.OnClickListener{
	
	private TextView btn_back,title;
	public FragmentChangeBindPhoneCheckOldPhone mFragmentChangeBindPhoneCheckOldPhone;
	public FragmentChangeBindPhoneCheckNewPhone mFragmentChangeBindPhoneCheckNewPhone;
	public FragmentChangeBindPhoneBindSuccess mFragmentChangeBindPhoneBindSuccess;
	public String old_phone = "";
	/**
	 * These tags are used both when each step is added and when it is looked up after recreation,
	 * so the two uses must match.
	 */
	private static final String TAG_CHECK_OLD_PHONE = "check_old_phone";
	private static final String TAG_CHECK_NEW_PHONE = "check_new_phone";
	private static final String TAG_BIND_SUCCESS = "bind_success";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bind_phone);
		app.addActivity(this);
		initView();
		// After recreation the fragment manager has already restored the fragments under their
		// tags; putting them back into the fields keeps the switch methods from adding a second
		// copy of a step.
		if (savedInstanceState != null) {
			mFragmentChangeBindPhoneCheckOldPhone = (FragmentChangeBindPhoneCheckOldPhone) fm.findFragmentByTag(TAG_CHECK_OLD_PHONE);
			mFragmentChangeBindPhoneCheckNewPhone = (FragmentChangeBindPhoneCheckNewPhone) fm.findFragmentByTag(TAG_CHECK_NEW_PHONE);
			mFragmentChangeBindPhoneBindSuccess = (FragmentChangeBindPhoneBindSuccess) fm.findFragmentByTag(TAG_BIND_SUCCESS);
		}
		// Opens on the old-phone check step unless restored steps already exist.
		if (mFragmentChangeBindPhoneCheckOldPhone == null) {
			switchToFragmentChangeBindPhoneCheckOldPhone();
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
		MobclickAgent.onResume(ActivityChangeBindPhone.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ActivityChangeBindPhone.this);
	}
	
	public void initView(){
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");
		title = (TextView) findViewById(R.id.title);
		title.setText("更换绑定手机号");
		
		btn_back.setOnClickListener(this);
	}
	
	public void switchToFragmentChangeBindPhoneCheckOldPhone() {
		// ft is reassigned on every switch because a committed transaction cannot be reused.
		ft = fm.beginTransaction();
		if (mFragmentChangeBindPhoneCheckNewPhone != null) {
			ft.hide(mFragmentChangeBindPhoneCheckNewPhone);
		}
		if (mFragmentChangeBindPhoneBindSuccess != null) {
			ft.hide(mFragmentChangeBindPhoneBindSuccess);
		}

		// Creating and tagging the fragment only on first use keeps one instance per step; later
		// calls just show it, so the step keeps its state between switches.
		if (this.mFragmentChangeBindPhoneCheckOldPhone == null) {
			mFragmentChangeBindPhoneCheckOldPhone = new FragmentChangeBindPhoneCheckOldPhone();
			ft.add(R.id.fl_content, mFragmentChangeBindPhoneCheckOldPhone, TAG_CHECK_OLD_PHONE);
		} else {
			ft.show(mFragmentChangeBindPhoneCheckOldPhone);
		}
		// commit schedules the transaction on the main thread instead of applying it at once.
		ft.commit();
	}
	
	public void switchToFragmentChangeBindPhoneCheckNewPhone() {
		ft = fm.beginTransaction();
		if (mFragmentChangeBindPhoneCheckOldPhone != null) {
			ft.hide(mFragmentChangeBindPhoneCheckOldPhone);
		}
		if (mFragmentChangeBindPhoneBindSuccess != null) {
			ft.hide(mFragmentChangeBindPhoneBindSuccess);
		}

		if (this.mFragmentChangeBindPhoneCheckNewPhone == null) {
			mFragmentChangeBindPhoneCheckNewPhone = new FragmentChangeBindPhoneCheckNewPhone();
			ft.add(R.id.fl_content, mFragmentChangeBindPhoneCheckNewPhone, TAG_CHECK_NEW_PHONE);
		} else {
			ft.show(mFragmentChangeBindPhoneCheckNewPhone);
		}
		ft.commit();
	}
	
	public void switchToFragmentChangeBindPhoneBindSuccess() {
		ft = fm.beginTransaction();
		if (mFragmentChangeBindPhoneCheckOldPhone != null) {
			ft.hide(mFragmentChangeBindPhoneCheckOldPhone);
		}
		if (mFragmentChangeBindPhoneCheckNewPhone != null) {
			ft.hide(mFragmentChangeBindPhoneCheckNewPhone);
		}

		// Same pattern as the other steps; after this transaction only the success step is
		// visible.
		if (this.mFragmentChangeBindPhoneBindSuccess == null) {
			mFragmentChangeBindPhoneBindSuccess = new FragmentChangeBindPhoneBindSuccess();
			ft.add(R.id.fl_content, mFragmentChangeBindPhoneBindSuccess, TAG_BIND_SUCCESS);
		} else {
			ft.show(mFragmentChangeBindPhoneBindSuccess);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// In this class btn_back is the only view given this listener, so the dialog is shown
		// without checking the view id: the first button dismisses it and the second finishes the
		// activity.
		showAlertDialog("提示", "你目前还没有绑定新的手机号码，确定要放弃当前的操作吗？", 
				"继续",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},
				"放弃",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour so the system key also asks before leaving; finish
		// is called only from the dialog's second button.
		showAlertDialog("提示", "你目前还没有绑定新的手机号码，确定要放弃当前的操作吗？", 
						"继续",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						},
						"放弃",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Nothing beyond the default state is saved; the three step fields are found again by tag in
	 * onCreate after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
