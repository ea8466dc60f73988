/*
 * The second registration step shows which phone the code went to, checks a 6-character code with
 * the server and offers a rate-limited resend. A Handler message chain drives a once-per-second
 * countdown that keeps the resend button disabled. The fragment registers for the send and verify
 * callbacks in onResume. A successful verify stores the code in ActivityRegister and moves on to
 * step C.
 */
package com.brilanor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

public class FragmentRegisterStepB extends BaseFragment implements View.OnClickListener, MZApplication.GetSmsVerifiCodeListener, MZApplication.SMSAuthenticationListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentRegisterStepB");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentRegisterStepB");
		// Registering here instead of in onCreate means this fragment takes over both callbacks
		// whenever it becomes visible.
		app.setSMSAuthenticationListener(this);
		app.setGetSmsVerifiCodeListener(this);
		// Puts focus on the code field and toggles the soft keyboard so the user can type straight
		// away.
		input_yzm.setFocusable(true);
		input_yzm.requestFocus();
		((InputMethodManager) input_yzm.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private TextView icon_yzm;
	private TextView btn_get_yzm;
	private ClearEditText input_yzm;
	private TextView btn_next;

	private LinearLayout ll_msg;
	private TextView text_msg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_register_step_b, container, false);
		ll_msg = (LinearLayout) ll.findViewById(R.id.ll_msg);
		text_msg = ((TextView) ll.findViewById(R.id.text_msg));

		icon_yzm = (TextView) ll.findViewById(R.id.icon_yzm);
		btn_get_yzm = (TextView) ll.findViewById(R.id.btn_get_yzm);
		input_yzm = (ClearEditText) ll.findViewById(R.id.input_yzm);
		btn_next = (TextView) ll.findViewById(R.id.btn_next);

		btn_get_yzm.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		input_yzm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() > 0) {
					icon_yzm.setEnabled(true);
				} else {
					icon_yzm.setEnabled(false);
				}
				// Next is enabled only for exactly 6 trimmed characters.
				if (input_yzm.getText().toString().trim().length() == 6) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}
		});

		ll_msg.setVisibility(View.VISIBLE);
		text_msg.setVisibility(View.VISIBLE);
		// The phone comes from ActivityRegister, where step A stored it before switching.
		text_msg.setText("短信验证码已发送至" + ((ActivityRegister) getActivity()).phone);

		// Starts the first countdown as soon as the view is built, because step A has just sent a
		// code.
		Message m = new Message();
		m.what = countdown;
		mHandler.sendMessageDelayed(m, 1000);
		countdown--;

		return ll;
	}

	public void setPhoneAndCode(String phone, String code) {

	}

	/**
	 * Holds the next value to show; it runs down to -1 during a countdown and is reset to 60 when
	 * the chain ends.
	 */
	private int countdown = 60;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Example: the first message carries 60 and shows "重发(60)", then schedules 59, and so
			// on down to 1. The next message carries 0, which resets countdown and re-enables the
			// button, about 61 seconds after the start.
			if (msg.what > 0) {
				btn_get_yzm.setEnabled(false);
				btn_get_yzm.setText("重发(" + msg.what + ")");
				Message m = new Message();
				m.what = countdown;
				mHandler.sendMessageDelayed(m, 1000);
				countdown--;
			} else {
				countdown = 60;
				btn_get_yzm.setEnabled(true);
				btn_get_yzm.setText("重发");
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			showDialogForProgress("正在验证，请稍候!");
			HashMap<String, String> hm_jiaoyan = new HashMap<String, String>();
			hm_jiaoyan.put("type", "28");
			// The phone comes from ActivityRegister, not from this screen.
			hm_jiaoyan.put("phone", ((ActivityRegister) getActivity()).phone);
			hm_jiaoyan.put("verifiCode", input_yzm.getText().toString().trim());
			httpRequestForPost(hm_jiaoyan, MZApplication.APP_Register_Sms, "FragmentRegisterStepB_verif");
			break;
		case R.id.btn_get_yzm:
			// This is the same persisted rate-limit check as in step A, applied to resends.
			long register_verification_first_time = app.sp_app.getLong("register_verification_first_time", 0);
			int register_verification_count = app.sp_app.getInt("register_verification_count", 0);
			long now_date = new Date().getTime();
			if (register_verification_first_time != 0 && (now_date - register_verification_first_time) < app.timeout_register_verification
					&& register_verification_count >= app.max_count_register_verification) {
				((ActivityRegister) getActivity()).showDialogForVerificationCode();
			} else {
				showDialogForProgress("正在发送验证码...");
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("phone", ((ActivityRegister) getActivity()).phone);
				hm.put("type", "28");
				hm.put("source", "28");
				httpRequestForPost(hm, MZApplication.APP_Sms_VerifiCode, "FragmentRegisterStepB_getSMS");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetSMSAuthenticationListener(boolean _ret, String _msg, String verificode, int verifyStatus) {
		// Checks for detachment before closing the dialog; closeDialog is reached only while the
		// activity exists.
		if (getActivity() == null) {
			return;
		}
		closeDialog();
		if (_ret) {
			ll_msg.setVisibility(View.VISIBLE);
			text_msg.setText("短信验证码已经发送到" + ((ActivityRegister) getActivity()).phone);
			// Clears any pending countdown message first so that two chains cannot run at once and
			// skip numbers.
			mHandler.removeCallbacksAndMessages(null);
			Message m = new Message();
			// Uses the current countdown value, which has been reset to 60 once the previous chain
			// has finished.
			m.what = countdown;
			mHandler.sendMessageDelayed(m, 1000);
			countdown--;
		} else {
			showMsg(_msg);
		}
	}

	@Override
	public void onSMSAuthenticationListener(boolean _ret, String _msg) {
		if (getActivity() == null) {
			return;
		}
		closeDialog();
		// The code is kept in ActivityRegister because step C sends it with the password.
		if (_ret) {
			((ActivityRegister) getActivity()).verificode = input_yzm.getText().toString().trim();
			((ActivityRegister) getActivity()).switchToStepC();
		} else {
			showMsg(_msg);
		}
	}
}
