/*
 * The last registration step collects a password and posts it to the register endpoint together
 * with the phone and verification code kept in ActivityRegister. Next is enabled once the trimmed
 * password has at least 6 characters. The result comes back through onRegisterListener, registered
 * in onCreate. On success it opens ActivityLogin with the new credentials and closes the
 * registration activity.
 */
package com.brilanor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.HashMap;

public class FragmentRegisterStepC extends BaseFragment implements View.OnClickListener, MZApplication.RegisterListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate so the listener is in place before any register request can be
		// posted from onClick.
		app.setRegisterListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentRegisterStepC");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentRegisterStepC");
		// Focuses the password field and toggles the soft keyboard when the step appears.
		input_login_pwd.setFocusable(true);
		input_login_pwd.requestFocus();
		((InputMethodManager) input_login_pwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private TextView icon_login_pwd;
	private ClearEditText input_login_pwd;
	private TextView btn_next;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_register_step_c, container, false);
		icon_login_pwd = (TextView) ll.findViewById(R.id.icon_login_pwd);
		input_login_pwd = (ClearEditText) ll.findViewById(R.id.input_login_pwd);
		btn_next = (TextView) ll.findViewById(R.id.btn_next);

		btn_next.setOnClickListener(this);

		input_login_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next is enabled at 6 or more characters, counted after trimming.
				if (input_login_pwd.getText().toString().trim().length() >= 6) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon reflects only whether any non-blank text exists, separate from the
				// 6-character Next rule above.
				if (s.toString().trim().length() > 0) {
					icon_login_pwd.setEnabled(true);
				} else {
					icon_login_pwd.setEnabled(false);
				}
			}
		});

		return ll;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// The progress dialog is closed in onRegisterListener whichever way the result goes.
			showDialogForProgress("正在注册，请稍候!");
			HashMap<String, String> hm_jiaoyan = new HashMap<String, String>();
			// The password is trimmed here just as it is when counted for the Next button, so what
			// is sent matches what was validated.
			hm_jiaoyan.put("password", input_login_pwd.getText().toString().trim());
			hm_jiaoyan.put("phone", ((ActivityRegister) getActivity()).phone);
			// Phone and code both come from the earlier steps through ActivityRegister; this
			// request's key is spelled "verificode".
			hm_jiaoyan.put("verificode", ((ActivityRegister) getActivity()).verificode);
			hm_jiaoyan.put("type", "28");
			httpRequestForPost(hm_jiaoyan, MZApplication.APP_REQUEST_REGISTER, "FragmentRegisterStepC_register");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegisterListener(boolean ret, String msg) {
		closeDialog();
		if (ret) {
			// Action 9 hands the login screen both the phone and the entered password; step A's
			// already-registered path uses action 10 with the phone only.
			Intent toLogin = new Intent(getActivity(), ActivityLogin.class);

			toLogin.putExtra("user_name", ((ActivityRegister) getActivity()).phone);
			toLogin.putExtra("user_password", input_login_pwd.getText().toString().trim());

			toLogin.putExtra("action", 9);
			getActivity().startActivity(toLogin);
			// Finishing the registration activity removes all three steps from the back stack.
			getActivity().finish();
		} else {
			showMsg(msg);
		}
	}
}
