/*
 * Final step of login-password recovery. It takes a new password of at least six trimmed
 * characters and lets the user toggle whether it is masked. It then posts the password with the
 * phone number, the SMS code and, for step 1, the ID suffix that
 * FragmentForgetLoginPwdForInputSmsCode stored on ActivityLoginPwdForget. A success code shows a
 * tip and posts a delayed message to the handler, which finishes the activity two seconds later.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 忘记登录密码
 */
public class FragmentForgetLoginPwdForSetPwd extends BaseFragment implements View.OnClickListener {

	TextView pwdIcon;

	ClearEditText loginPwdInput;

	CheckBox pwdVisibilityCheck;

	/**
	 * Enabled only while the watcher sees at least six trimmed characters.
	 */
	Button nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_forget_login_pwd_set_pwd, container, false);
		initViews(layout);
		return layout;
	}

	public void initViews(View layout) {
		pwdIcon = (TextView) layout.findViewById(R.id.icon_login_pwd);
		loginPwdInput = (ClearEditText) layout.findViewById(R.id.input_login_pwd);
		loginPwdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String pwd = loginPwdInput.getText().toString().trim();
				// Any trimmed length of six or more enables next; for example "abc12" (five
				// characters) disables it.
				if (pwd != null && pwd.length() >= 6) {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.selector_bg_red_radius_12);
				} else {
					nextButton.setEnabled(false);
					nextButton.setBackgroundColor(getResources().getColor(R.color.color_cc));
				}
			}
		});

		pwdVisibilityCheck = (CheckBox) layout.findViewById(R.id.icon_pwd_visibility);
		pwdVisibilityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Switching between the visible-password and password variations unmasks or
					// masks the text, and the checkbox background is swapped to match.
					loginPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwdVisibilityCheck.setBackgroundResource(R.drawable.icon_pwd_visible);
				} else {
					loginPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pwdVisibilityCheck.setBackgroundResource(R.drawable.icon_pwd_invisible);
				}
				// 设置ClearEditText光标始终处于字符串末尾
				CharSequence charSequence = loginPwdInput.getText();
				// Selection.setSelection needs a Spannable, so other CharSequence types are left
				// as they are.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});

		nextButton = (Button) layout.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Repeats the watcher's six-character minimum so the request never goes out with a
			// shorter password.
			if (loginPwdInput.getText().toString().trim().length() < 6) {
				showWarningTip("登录密码长度必须在6～16位");
			} else {
				// The activity's token field holds the ID suffix saved by the SMS-code step; it
				// travels here under the onceToken parameter name.
				requestSetPwd(((ActivityLoginPwdForget) getActivity()).phone, ((ActivityLoginPwdForget) getActivity()).smsCode, loginPwdInput.getText().toString().trim(), ((ActivityLoginPwdForget) getActivity()).token);
			}
			break;
		}
	}

	/**
	 * Message 1 finishes the host activity; sendEmptyMessageDelayed in requestSetPwd uses it to
	 * close the flow after a delay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			int what = message.what;

			switch (what) {
			case 1:
				getActivity().finish();
			}
		}
	};

	public void requestSetPwd(String phone, String smsCode, String loginPwd, String onceToken) {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.find.pwd.set");
		params.put("mobile", phone);
		params.put("checkcode", smsCode);
		params.put("password", loginPwd);
		// The condition reduces to step == 1; only then is the ID suffix sent as identitycard,
		// matching what the validation request sent in the previous step.
		if (((ActivityLoginPwdForget) getActivity()).step != 0 && ((ActivityLoginPwdForget) getActivity()).step == 1) {
			params.put("identitycard", onceToken);
		}
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				showProgress(false);
				try {
					String result = new String(responseBody, "utf-8");
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						if (obj.getInt("code") == 0) {
							showWarningTip("登录密码设置成功");
							// Two-second delay before message 1 finishes the activity, leaving the
							// success tip on screen meanwhile.
							handler.sendEmptyMessageDelayed(1, 2000);
						} else {
							showWarningTip(obj.getString("msg"));
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					// Unparseable JSON shows the generic error tip, while an encoding error is
					// only printed.
					e.printStackTrace();
					showErrorTip();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showProgress(false);
				showErrorTip();
			}

			@Override
			public void onStart() {
				showProgress(true);
			}

			@Override
			public void onFinish() {

			}

		}, "mz.app.find.pwd.set");
	}
}
