/*
 * Runs the first step of resetting the trading password: it requests an SMS code, counts down
 * before a resend is allowed, and checks the entered code with the server. After a successful SMS
 * request, a Handler posts one message per second that shows the remaining seconds on the resend
 * button, then re-enables the button when the count reaches zero. For users whose stored
 * verifyStatus is 1, an ID number field is also shown and sent. The app object reports results
 * through the two registered listeners. A successful check stores the code on the host
 * ActivityReSetPayPwd and switches it to step B.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentReSetPwdRegisterSms extends BaseFragment implements
		View.OnClickListener, MZApplication.GetSmsVerifiCodeListener,
		MZApplication.ForgetTradingPasswordActListener,
		View.OnFocusChangeListener {

	private LinearLayout ll_msg;// 提示消息
	private TextView text_msg;// 提示消息

	private TextView icon_yzm;// 验证码前的图标
	private TextView btn_get_yzm;// 获取验证码
	private ClearEditText input_yzm;// 验证码输入框
	private TextView btn_next;// 下一步
	
	private TextView icon_ident_num;//身份证号前的图标
	private ClearEditText input_ident_num;//身份证号输入框
	private TextView ident_discript;// 身份证号说明文字

	private FragmentReSetPwdRegisterSmsNextListener mFragmentReSetPwdRegisterSmsNextListener;

	public void setFragmentReSetPwdRegisterSmsNextListener(
			FragmentReSetPwdRegisterSmsNextListener l) {
		this.mFragmentReSetPwdRegisterSmsNextListener = l;
	}

	public interface FragmentReSetPwdRegisterSmsNextListener {
		void onFragmentRegisterStepANextListener(String phone, String verificode);
	}

	/** 短信验证码倒计时 **/
	private int countdown = 60;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_reset_pay_pwd_register_sms, container, false);

		ll_msg = (LinearLayout) ll.findViewById(R.id.ll_msg);
		text_msg = (TextView) ll.findViewById(R.id.text_msg);

		icon_yzm = (TextView) ll.findViewById(R.id.icon_yzm);
		btn_get_yzm = (TextView) ll.findViewById(R.id.btn_get_yzm);
		input_yzm = (ClearEditText) ll.findViewById(R.id.input_yzm);
		btn_next = (TextView) ll.findViewById(R.id.btn_next);
		
		icon_ident_num = (TextView) ll.findViewById(R.id.icon_ident_num);
		input_ident_num = (ClearEditText) ll.findViewById(R.id.input_ident_num);
		ident_discript = (TextView) ll.findViewById(R.id.ident_discript);
		
		
		btn_get_yzm.setOnClickListener(this);
		input_yzm.setOnFocusChangeListener(this);
		btn_next.setOnClickListener(this);

		input_yzm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon is enabled for any non-blank input, but the next button only when the
				// trimmed code has exactly 6 characters.
				if (input_yzm.getText().toString().trim().length() > 0) {
					icon_yzm.setEnabled(true);
				} else {
					icon_yzm.setEnabled(false);
				}

				if (input_yzm.getText().toString().trim().length() == 6) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}
		});
		
		input_ident_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses the untrimmed length, so whitespace alone still enables the icon.
				if (s.toString().length() > 0) {
					icon_ident_num.setEnabled(true);
				} else {
					icon_ident_num.setEnabled(false);
				}
			}
		});


		// Registers this fragment with the app, so SMS and verification results arrive through the
		// two callbacks below.
		app.setGetSmsVerifiCodeListener(this);
		app.setForgetTradingPasswordActListener(this);
		
		// The ID number field and its description are shown only when the stored verifyStatus is
		// 1; otherwise they are hidden and identNum is not sent.
		if(mSharedPreferences.getInt("verifyStatus", 0) == 1){//已经验证身份
			input_ident_num.setVisibility(View.VISIBLE);
			ident_discript.setVisibility(View.VISIBLE);
		}else{
			input_ident_num.setVisibility(View.GONE);
			ident_discript.setVisibility(View.GONE);
		}

		return ll;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> hm;
		switch (v.getId()) {
		case R.id.btn_next:// 下一步
			showDialogForProgress("正在验证，请稍候!");
			
			HashMap<String, String> hm_ = new HashMap<String, String>();
			hm_.put("mobile", mSharedPreferences.getString("phone", ""));
			if(mSharedPreferences.getInt("verifyStatus", 0) == 1){//已经验证身份
				// Requires exactly 8 trimmed characters. The dialog is closed before the early
				// return so the progress spinner does not stay on screen.
				if(input_ident_num.getText().toString().trim().length() != 8){
					closeDialog();
					showMsg("请填写正确的身份证号码。");
					return;
				}
				hm_.put("identNum", input_ident_num.getText().toString().trim());
			}
			hm_.put("verifiCode", input_yzm.getText().toString().trim());
			// The result arrives through onForgetTradingPasswordActListener.
			this.httpRequestForPost(hm_, MZApplication.forgetTradingPassword, "forgetTradingPassword");
			break;
		case R.id.btn_get_yzm:// 获取验证码
			hm = new HashMap<String, String>();
			hm.put("phone", mSharedPreferences.getString("phone", ""));
			hm.put("type", "" + 15);
			hm.put("source", "15");
			httpRequestForPost(hm, MZApplication.APP_Sms_VerifiCode,
					"app.APP_Sms_VerifiCode");
			// The dialog is shown after the request is posted and is closed in
			// onGetSMSAuthenticationListener.
			showDialogForProgress("正在请求，请等待!");
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetSMSAuthenticationListener(boolean success, String msg,
			String verificode, int verifyStatus) {
		closeDialog();
		if (success) {
			ll_msg.setVisibility(View.VISIBLE);
			text_msg.setText("短信验证码已发送至"
					+ mSharedPreferences.getString("phone", ""));

			// Removing pending messages first keeps a repeated successful request from running two
			// countdown chains. The first message carries the current countdown, 60 on a fresh
			// start, and arrives after one second.
			mHandler.removeCallbacksAndMessages(null);
			Message m = new Message();
			m.what = countdown;
			mHandler.sendMessageDelayed(m, 1000);
			countdown--;
		} else {
			showMsg(msg);
			ll_msg.setVisibility(View.GONE);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// For example, message 60 shows "(60)" and schedules 59, and so on down to message 1,
			// which schedules 0. Message 0 restores the button about 61 seconds after the first
			// was posted.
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
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.input_yzm:
			// When focus changes, the next button is enabled for any non-blank code, while the
			// text watcher requires exactly 6 characters.
			if (input_yzm.getText().toString().trim().length() > 0) {
				btn_next.setEnabled(true);
			} else {
				btn_next.setEnabled(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onForgetTradingPasswordActListener(boolean success, String msg) {
		closeDialog();
		// The code is saved on the host activity for the password step to send. Both casts require
		// the host to be ActivityReSetPayPwd.
		if(success){			
			((ActivityReSetPayPwd) getActivity()).verificode = input_yzm
					.getText().toString().trim();
			((ActivityReSetPayPwd) getActivity()).switchToStepB();
		}else{
			showMsg(msg);
		}
		
	}

}
