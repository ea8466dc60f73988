/*
 * Final step of pay-password recovery. It reads a new pay password and lets the user toggle
 * masking. When the trimmed password is 6 to 16 characters and passes
 * PhoneValidator.isValidPassword, it posts the password with the stored session id. A success code
 * shows a tip and finishes the host activity at once, and other codes show the server's msg.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 忘记交易密码 - 设置新密码
 */
public class FragmentForgetPayPwdForSetPwd extends BaseFragment implements View.OnClickListener {

	ClearEditText pwdInput;

	CheckBox pwdVisibilityCheck;

	TextView nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_forget_pay_pwd_set_pwd, container, false);
		initViews(layout);
		return layout;
	}

	public void initViews(View layout) {
		pwdInput = (ClearEditText) layout.findViewById(R.id.input_login_pwd);
		pwdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// This watcher does nothing, so next does not track the input; it is enabled
			// unconditionally in initViews and all checks happen in onClick.
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		pwdVisibilityCheck = (CheckBox) layout.findViewById(R.id.icon_pwd_visibility);
		pwdVisibilityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwdVisibilityCheck.setBackgroundResource(R.drawable.icon_pwd_visible);
				} else {
					pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pwdVisibilityCheck.setBackgroundResource(R.drawable.icon_pwd_invisible);
				}
				// 设置ClearEditText光标始终处于字符串末尾
				CharSequence charSequence = pwdInput.getText();
				// Only Spannable text supports Selection.setSelection; the cursor is moved to the
				// end of the current length.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});

		nextButton = (TextView) layout.findViewById(R.id.btn_next);
		nextButton.setEnabled(true);
		nextButton.setOnClickListener(this);
	}

	public void requestSetPayPwd() {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.find.paypwd.set");
		// Only the trimmed password and the session id are sent; the SMS check done in the
		// previous step is not repeated here.
		params.put("payPassword", pwdInput.getText().toString().trim());
		params.put("sessionId", SpUtils.getString(app, "sessionId"));
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						if (obj.getInt("code") == 0) {
							showWarningTip("支付密码设置成功");
							// Unlike the login flow, the activity closes right after the tip is
							// shown, with no delay.
							getActivity().finish();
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
				showErrorTip();
			}

			@Override
			public void onStart() {
				// Progress is shown here and hidden in onFinish, which runs after both success and
				// failure.
				showProgress(true);
			}

			@Override
			public void onFinish() {
				showProgress(false);
			}
		}, "mz.app.find.paypwd.set");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// The length must be 6 to 16 inclusive after trimming, so 5 or 17 characters fail, and
			// then the character rule of isValidPassword is applied. For example, "  abc123  "
			// counts as six characters.
			if (pwdInput.getText().toString().trim().length() < 6 || pwdInput.getText().toString().trim().length() > 16
					|| !PhoneValidator.isValidPassword(pwdInput.getText().toString().trim())) {
				showWarningTip("请输入6~16位字母或数字的交易密码");
			} else {
				requestSetPayPwd();
			}
			break;
		}
	}
}
