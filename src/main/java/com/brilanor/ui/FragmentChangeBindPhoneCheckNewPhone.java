/*
 * Collects a new phone number and the SMS code sent to it, then asks the server to replace the
 * member's phone. Both requests go through httpRequestForPost, and their results come back through
 * the two application listeners registered in onCreate. A successful code request starts a
 * 60-second countdown on mHandler that keeps the resend button disabled. A successful replacement
 * saves the new number in preferences and tells ActivityChangeBindPhone to show the success
 * screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 类功能说明： 验证新手机号界面
 * 
 * 
 */
public class FragmentChangeBindPhoneCheckNewPhone extends BaseFragment implements
		View.OnClickListener ,MZApplication.GetSmsVerifiCodeListener,MZApplication.ReplacePhoneActChangeListener{
	private EditText input_new_phone;
	private EditText input_sms_code;
	private TextView btn_send_sms_code;
	private TextView btn_next;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.setGetSmsVerifiCodeListener(this);
		app.setReplacePhoneActChangeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout. fragment_change_bind_phone_check_new_phone, container,false);
		
		input_new_phone = (EditText) ll.findViewById(R.id.input_new_phone);
		input_sms_code = (EditText) ll.findViewById(R.id.input_sms_code);
		btn_send_sms_code = (TextView) ll.findViewById(R.id.btn_send_sms_code);
		btn_send_sms_code.setOnClickListener(this);
		btn_next = (TextView) ll.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		input_sms_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next is enabled only at exactly six characters, counted without trimming, so a
				// seventh character or any deletion disables it again.
				if(input_sms_code.getText().toString().length() ==6){
					btn_next.setEnabled(true);
				}else{
					btn_next.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		input_new_phone.setFocusable(true);
		input_new_phone.requestFocus();
		InputMethodManager iMM = (InputMethodManager) input_new_phone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Toggling the soft keyboard right after focusing the number field brings the keyboard up
		// without a tap.
		iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		return ll;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick, so handleMessage cannot touch the button after the
		// fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentChangeBindPhoneCheckNewPhone");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentChangeBindPhoneCheckNewPhone");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_next:		
			showDialogForProgress("正在绑定新的手机号码");
			HashMap<String, String> hm_change = new HashMap<>();
			hm_change.put("userId", mSharedPreferences.getInt("userId", 0)+"");
			hm_change.put("oldPhone", mSharedPreferences.getString("phone", "")+"");
			hm_change.put("verifiCode", input_sms_code.getText().toString()+"");
			hm_change.put("phone", input_new_phone.getText().toString().trim()+"");
			httpRequestForPost(hm_change, MZApplication.replaceMemberPhone, "FragmentChangeBindPhoneCheckOldPhone_OrderSms");
			break;

		case R.id.btn_send_sms_code:	
			// Only a trimmed number of exactly 11 characters is sent; anything else just shows a
			// prompt and makes no request.
			if(input_new_phone.getText().toString().trim().length() !=11){
				showMsg("请输入您新的手机号码！");
			} else {
				showDialogForProgress("正在发送短信校验码");
				HashMap<String, String> hm_OrderSms = new HashMap<>();
				hm_OrderSms.put("phone", input_new_phone.getText().toString().trim());
				// These fixed type and source values differ from the ones the old-phone screen
				// sends for its code request.
				hm_OrderSms.put("type", "30");
				hm_OrderSms.put("source", "30");
				httpRequestForPost(hm_OrderSms, MZApplication.APP_Sms_VerifiCode, "FragmentChangeBindPhoneCheckOldPhone_OrderSms");
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Seconds left in the resend countdown; set back to 60 whenever a countdown starts or ends.
	 */
	private int i = 60 ;
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The message code doubles as the counter: the first tick arrives with 517, and later
			// ones carry the decremented i. Trace: at i=60 it shows "重发(60秒)" and posts what=59.
			// At i=1 it shows 1 second and posts what=0, which takes the else branch, re-enables
			// the button and resets i to 60.
			if(msg.what >0){
				btn_send_sms_code.setEnabled(false);
				btn_send_sms_code.setText("重发("+i+"秒)");
				i--;
				Message m = new Message();
				m.what = i;
				FragmentChangeBindPhoneCheckNewPhone.this.mHandler.sendMessageDelayed(m, 1000);
			}else{
				i=60;
				btn_send_sms_code.setEnabled(true);
				btn_send_sms_code.setText("获取验证码");
			}
		};
	};

	@Override
	public void onGetSMSAuthenticationListener(boolean result, String msg,String verificode, int verifyStatus) {
		closeDialog();
		// The progress dialog is closed first; the rest is then skipped when the fragment is no
		// longer attached to an activity.
		if (getActivity() == null) {
			return;
		}
		if(result){
			showMsgForSuccess("短信已下发到"+input_new_phone.getText().toString()+"，请注意查收");
			mHandler.removeMessages(517);
			i = 60;
			Message m = new Message();
			m.what = 517;
			Bundle b = new Bundle();
			b.putInt("message", i);
			m.setData(b);
			// The first tick is delayed one second; until then the button is disabled by the line
			// below but keeps its old label.
			mHandler.sendMessageDelayed(m, 1000);
			btn_send_sms_code.setEnabled(false);
		}else {
			showMsg(msg);
		}
	}
	
	@Override
	public void onReplacePhoneActChangeListener(boolean result, String msg) {
		closeDialog();
		if (getActivity() == null) {
			return;
		}
		if(result){
			// commit writes synchronously, so the success screen, which reads "phone" through
			// mSharedPreferences, shows the new number.
			mSharedPreferences.edit().putString("phone", input_new_phone.getText().toString().trim()).commit();
			((ActivityChangeBindPhone)getActivity()).switchToFragmentChangeBindPhoneBindSuccess();
		}else{
			showMsg(msg);
		}
			
	}

}
