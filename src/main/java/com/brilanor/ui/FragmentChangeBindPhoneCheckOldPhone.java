/*
 * Verifies the currently bound phone before it is changed. The screen shows the stored number
 * passed through TextUtils.shieldingPhone and sends an SMS code to that number. It then submits
 * the code to the validPhone endpoint, adding an 8-character identity number when the user's
 * verifyStatus is 1. Results return through the application listeners registered in onCreate and
 * cleared in onDestroy. A successful code request runs a 60-second resend countdown on mHandler,
 * and a successful validation hands the shown number to ActivityChangeBindPhone and switches to
 * the new-phone step.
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
import com.brilanor.util.TextUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 类功能说明： 验证旧手机号界面
 * 
 */
public class FragmentChangeBindPhoneCheckOldPhone extends BaseFragment implements
		View.OnClickListener, MZApplication.GetSmsVerifiCodeListener, MZApplication.ReplacePhoneActListener {

	private TextView input_old_phone;
	private ClearEditText input_sms_code;
	private TextView btn_send_sms_code;
	private TextView btn_next;
	private ClearEditText input_ident_num;
	private TextView ident_discript;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.setGetSmsVerifiCodeListener(this);
		app.setReplacePhoneActListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_change_bind_phone_check_old_phone, container,
				false);

		input_old_phone = (TextView) ll.findViewById(R.id.input_old_phone);
		input_sms_code = (ClearEditText) ll.findViewById(R.id.input_sms_code);
		btn_send_sms_code = (TextView) ll.findViewById(R.id.btn_send_sms_code);
		btn_send_sms_code.setOnClickListener(this);
		input_ident_num = (ClearEditText) ll.findViewById(R.id.input_ident_num);
		ident_discript = (TextView) ll.findViewById(R.id.ident_discript);
		btn_next = (TextView) ll.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		input_old_phone.setText(TextUtils.shieldingPhone(mSharedPreferences
				.getString("phone", "")));
		//用户如果已经通过了实名认证，那么需要输入身份证号码
		if (mSharedPreferences.getInt("verifyStatus", 0) == 1) {
			// Visibility is fixed here from verifyStatus when the view is created; onClick later
			// uses that visibility to decide whether identNum is sent.
			input_ident_num.setVisibility(View.VISIBLE);
			ident_discript.setVisibility(View.VISIBLE);
		}else{
			//否则不需要输入身份证号码
			input_ident_num.setVisibility(View.GONE);
			ident_discript.setVisibility(View.GONE);
		}

		input_sms_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Unlike the new-phone screen, this check trims the code before testing for six
				// characters, so surrounding spaces do not count.
				if (input_sms_code.getText().toString().trim().length() == 6) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		input_sms_code.setFocusable(true);
		input_sms_code.requestFocus();
		InputMethodManager iMM = (InputMethodManager) input_sms_code
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		return ll;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		// Clearing both listeners stops the application from calling back into this destroyed
		// fragment.
		app.setGetSmsVerifiCodeListener(null);
		app.setReplacePhoneActListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentChangeBindPhoneCheckOldPhone");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentChangeBindPhoneCheckOldPhone");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_next:
			if(mSharedPreferences.getInt("verifyStatus", 0) ==1){
				// With verifyStatus 1, an identity number of any length other than 8 stops here:
				// break leaves the switch before the progress dialog or the request.
				if(input_ident_num.getText().toString().trim().length() != 8){
					showMsg("请输入您的身份证号码末8位");
					break;
				}
			}
			showDialogForProgress("正在校验...");
			HashMap<String, String> hm_ValidSms = new HashMap<String, String>();
			hm_ValidSms.put("userId",
					mSharedPreferences.getInt("userId", 0) + "");
			hm_ValidSms.put("oldPhone", mSharedPreferences
					.getString("phone", ""));

			hm_ValidSms.put("verifiCode", input_sms_code.getText().toString());
			
			// This is keyed on visibility rather than verifyStatus, so it matches what the user
			// was shown; identNum is sent untrimmed even though its length was checked trimmed.
			if(input_ident_num.getVisibility() != View.GONE){
				hm_ValidSms.put("identNum", input_ident_num.getText().toString());
			}
			
			httpRequestForPost(hm_ValidSms, MZApplication.validPhone,
					"FragmentChangeBindPhoneCheckOldPhone_ValidSms");
			break;

		case R.id.btn_send_sms_code:
			// The code goes to the stored phone, not to anything typed; an empty stored value is
			// sent as an empty string.
			showDialogForProgress("正在发送短信校验码");
			HashMap<String, String> hm_OrderSms = new HashMap<String, String>();
			hm_OrderSms
					.put("phone", mSharedPreferences.getString("phone", ""));
			hm_OrderSms.put("type", "29");
			hm_OrderSms.put("source", "29");
			httpRequestForPost(hm_OrderSms, MZApplication.APP_Sms_VerifiCode,
					"FragmentChangeBindPhoneCheckOldPhone_OrderSms");
			break;

		default:
			break;
		}
	}

	/**
	 * Seconds left in the resend countdown, shown on the button and decremented once per tick.
	 */
	private int i = 60;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every tick carries what=517 and the remaining count in its data bundle, so
			// removeMessages(517) can cancel a running countdown. Trace: a count of 60 shows
			// "重发(60秒)" and posts 59 one second later. A count of 1 shows 1 second and posts 0,
			// which re-enables the button and resets i to 60.
			int message = msg.getData().getInt("message");
			if (message > 0) {
				btn_send_sms_code.setEnabled(false);
				btn_send_sms_code.setText("重发(" + i + "秒)");
				i--;
				Message m = new Message();
				Bundle b_new = new Bundle();
				b_new.putInt("message", i);
				m.what = 517;
				m.setData(b_new);
				FragmentChangeBindPhoneCheckOldPhone.this.mHandler
						.sendMessageDelayed(m, 1000);
			} else {
				mHandler.removeMessages(517);
				i = 60;
				btn_send_sms_code.setEnabled(true);
				btn_send_sms_code.setText("获取验证码");
			}
		};
	};

	@Override
	public void onGetSMSAuthenticationListener(boolean result, String msg,
			String verificode, int verifyStatus) {
		closeDialog();
		if (result) {
			showMsgForSuccess("短信验证码已下发，请注意查收！");
			// 防止重复倒计时
			mHandler.removeMessages(517);
			// Starting again from 60 means a resend during a countdown restarts the full minute
			// rather than continuing it.
			i = 60;
			Message m = new Message();
			m.what = 517;
			Bundle b = new Bundle();
			b.putInt("message", i);
			m.setData(b);
			mHandler.sendMessageDelayed(m, 1000);
			btn_send_sms_code.setEnabled(false);
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onReplacePhoneActListener(boolean result, String msg) {
		closeDialog();
		// On success the activity receives the displayed text from input_old_phone, which is what
		// TextUtils.shieldingPhone returned, not the raw stored number.
		if (result) {
			((ActivityChangeBindPhone) getActivity()).old_phone = input_old_phone
					.getText().toString(); 
			((ActivityChangeBindPhone) getActivity())
					.switchToFragmentChangeBindPhoneCheckNewPhone();
		} else {
			showMsg(msg);
		}
	}

}
