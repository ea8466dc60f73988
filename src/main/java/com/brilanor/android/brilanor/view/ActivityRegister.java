/*
 * Runs a five-step registration flow inside a single container, R.id.fl_content. The steps are:
 * phone, SMS code, password, gesture lock and success. Each show method opens a fragment
 * transaction, hides the other four step fragments, adds the target on its first display or shows
 * it again, and commits. Step changes arrive as StepChangeEvent numbers 1 to 5, delivered on the
 * main thread. The public phone, smsCode, password and userInfo fields keep values on the activity
 * across steps. When the activity is destroyed, a pending fragment marker is set only if a session
 * id is stored.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;

import com.brilanor.R;
import com.brilanor.android.brilanor.event.model.StepChangeEvent;
import com.brilanor.android.brilanor.model.ForgetPwdInfo;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;
import com.brilanor.android.brilanor.util.SpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityRegister extends BaseFragmentActivity {
	int currentStep = 0;

	/**
	 * Each step fragment is created on its first display and then reused, so a step keeps its
	 * fragment instance while hidden. Null means that step has never been shown.
	 */
	FragmentRegisterForInputPhone phoneFragment;
	FragmentRegisterForInputSmsCode smsCodeFragment;
	FragmentRegisterForSetPwd setPwdFragment;
	FragmentRegisterForSetGuestureLock gestureLockFragment;
	FragmentRegisterForSuccess successFragment;

	public ForgetPwdInfo userInfo = null;
	public String phone = "";
	public String smsCode = "";
	public String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		setupToolbar();
		setupContent();

		updateButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The stored session id must be both non-null and non-empty. In any other case the app's
		// pending fragment is left as it was.
		if (SpUtils.getString(app, "sessionId") != null
				&& !SpUtils.getString(app, "sessionId").equals("")) {
			app.setPendingFragment("RECOMMNEND_FRAGMENT");
		}
	}

	@Override
	protected void setupToolbar() {
		initToolbarViews();
	}

	@Override
	protected void setupContent() {
		super.setupContent();
	}

	@Override
	protected void initToolbarViews() {
		super.initToolbarViews();
	}

	@Override
	public String getTitleText() {
		return getString(R.string.register);
	}

	/**
	 * Despite its name, this shows step 1, the phone input. It runs from onCreate and again for
	 * event step 1. All four other fragments are hidden before the phone fragment is added or
	 * shown, so at most one step is visible after the commit.
	 */
	public void updateButtons() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (smsCodeFragment != null) {
			fragmentTransaction.hide(smsCodeFragment);
		}

		if (setPwdFragment != null) {
			fragmentTransaction.hide(setPwdFragment);
		}

		if (gestureLockFragment != null) {
			fragmentTransaction.hide(gestureLockFragment);
		}

		if (successFragment != null) {
			fragmentTransaction.hide(successFragment);
		}

		if (phoneFragment == null) {
			phoneFragment = new FragmentRegisterForInputPhone();
			fragmentTransaction.add(R.id.fl_content, phoneFragment);
		} else {
			fragmentTransaction.show(phoneFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * Despite its name, this shows step 2, the SMS code input. It uses the same hide-others,
	 * add-once-then-show pattern as the phone step.
	 */
	public void hasTitleView() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (phoneFragment != null) {
			fragmentTransaction.hide(phoneFragment);
		}

		if (setPwdFragment != null) {
			fragmentTransaction.hide(setPwdFragment);
		}

		if (gestureLockFragment != null) {
			fragmentTransaction.hide(gestureLockFragment);
		}

		if (successFragment != null) {
			fragmentTransaction.hide(successFragment);
		}

		if (smsCodeFragment == null) {
			smsCodeFragment = new FragmentRegisterForInputSmsCode();
			fragmentTransaction.add(R.id.fl_content, smsCodeFragment);
		} else {
			fragmentTransaction.show(smsCodeFragment);
		}
		fragmentTransaction.commit();

	}

	/**
	 * Shows step 3, password setup. It leaves the toolbar untouched, unlike steps 4 and 5.
	 */
	public void showSetPwdStep() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (phoneFragment != null) {
			fragmentTransaction.hide(phoneFragment);
		}

		if (smsCodeFragment != null) {
			fragmentTransaction.hide(smsCodeFragment);
		}

		if (gestureLockFragment != null) {
			fragmentTransaction.hide(gestureLockFragment);
		}

		if (successFragment != null) {
			fragmentTransaction.hide(successFragment);
		}

		if (setPwdFragment == null) {
			setPwdFragment = new FragmentRegisterForSetPwd();
			fragmentTransaction.add(R.id.fl_content, setPwdFragment);
		} else {
			fragmentTransaction.show(setPwdFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * Shows step 4, the gesture lock. After the fragment commit it reconfigures the toolbar:
	 * previous and home are enabled, the next button gets the text "跳过" with a
	 * RegisterSkipListener, the title changes, and backClickListener is cleared. initToolbarViews
	 * runs last, after all of these setters.
	 */
	public void showGestureLockStep() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (phoneFragment != null) {
			fragmentTransaction.hide(phoneFragment);
		}

		if (smsCodeFragment != null) {
			fragmentTransaction.hide(smsCodeFragment);
		}

		if (setPwdFragment != null) {
			fragmentTransaction.hide(setPwdFragment);
		}

		if (successFragment != null) {
			fragmentTransaction.hide(successFragment);
		}

		if (gestureLockFragment == null) {
			gestureLockFragment = new FragmentRegisterForSetGuestureLock();
			fragmentTransaction.add(R.id.fl_content, gestureLockFragment);
		} else {
			fragmentTransaction.show(gestureLockFragment);
		}

		fragmentTransaction.commit();
		this.setPreviousEnabled(true);
		this.setHomeEnabled(true);
		this.setNextText("跳过");
		this.setTitle("设置您的手势密码");
		this.setNextClickListener(new RegisterSkipListener(this));
		backClickListener = null;
		initToolbarViews();
	}

	/**
	 * Shows step 5, success. The next button is relabelled with a RegisterCompleteListener and
	 * backClickListener is cleared. Unlike step 4, it does not call setPreviousEnabled or
	 * setHomeEnabled.
	 */
	public void showSuccessStep() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (phoneFragment != null) {
			fragmentTransaction.hide(phoneFragment);
		}

		if (smsCodeFragment != null) {
			fragmentTransaction.hide(smsCodeFragment);
		}

		if (setPwdFragment != null) {
			fragmentTransaction.hide(setPwdFragment);
		}

		if (gestureLockFragment != null) {
			fragmentTransaction.hide(gestureLockFragment);
		}

		if (successFragment == null) {
			successFragment = new FragmentRegisterForSuccess();
			fragmentTransaction.add(R.id.fl_content, successFragment);
		} else {
			fragmentTransaction.show(successFragment);
		}

		fragmentTransaction.commit();

		this.setNextText("完成");
		this.setTitle("注册成功");
		this.setNextClickListener(new RegisterCompleteListener(this));
		backClickListener = null;
		initToolbarViews();
	}

	/**
	 * Maps the event's step number to a show method. For example, step 3 calls showSetPwdStep. Any
	 * other value, such as 0 or 6, changes nothing and the current fragment stays visible.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StepChangeEvent event) {
		if (event.getStep() == 1) {
			updateButtons();
		} else if (event.getStep() == 2) {
			this.hasTitleView();
		} else if (event.getStep() == 3) {
			showSetPwdStep();
		} else if (event.getStep() == 4) {
			showGestureLockStep();
		} else if (event.getStep() == 5) {
			showSuccessStep();
		}
	}
}
