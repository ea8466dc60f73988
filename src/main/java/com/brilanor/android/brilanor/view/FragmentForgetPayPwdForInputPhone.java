/*
 * First step of pay-password recovery. It sends an SMS code to the mobile number saved in
 * preferences, then verifies that code together with the last eight ID digits when the stored
 * "verify" flag is 1. Requesting a code first validates the number with PhoneValidator, then
 * chains a one-time token request into a signed SMS request carrying the session id. Only a
 * success code creates and starts a 60-second countdown on the resend button. Pressing next posts
 * the inputs, and on success the host ActivityPayPwdForget swaps STEP_1 for
 * FragmentForgetPayPwdForSetPwd.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.util.LogUtils;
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
 * 忘记交易密码 - 输入短信验证码
 */
public class FragmentForgetPayPwdForInputPhone extends BaseFragment implements View.OnClickListener {

	LinearLayout identLayout;

	ClearEditText identNumInput;

	ClearEditText yzmInput;

	TextView getYzmButton;

	TextView nextButton;

	/**
	 * Null until an SMS request succeeds, and each success assigns a new instance; cancelTimer
	 * stops and clears it on destroy.
	 */
	PayPwdCountDown countDownTimer;

	TextView textMsg;
	TextView identDiscript;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_forget_pay_pwd_input_phone, container, false);
		initViews(layout);
		return layout;
	}

	public void initViews(View layout) {
		textMsg = (TextView) layout.findViewById(R.id.text_msg);

		yzmInput = (ClearEditText) layout.findViewById(R.id.input_yzm);
		yzmInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Exactly six trimmed characters enable next. The ID watcher below needs exactly
				// eight, and the field edited last decides the button's state, so onClick
				// re-checks both.
				String yzm = yzmInput.getText().toString().trim();
				if (yzm != null && yzm.length() == 6) {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.selector_bg_red_radius_12);
				} else {
					nextButton.setEnabled(false);
					nextButton.setBackgroundColor(getResources().getColor(R.color.color_cc));
				}
			}
		});

		getYzmButton = (TextView) layout.findViewById(R.id.btn_get_yzm);
		getYzmButton.setOnClickListener(this);

		// The "sent to" message stays hidden here, since no code has been sent yet when this view
		// appears.
		textMsg.setVisibility(View.GONE);

		identLayout = (LinearLayout) layout.findViewById(R.id.ll_ident);
		identNumInput = (ClearEditText) layout.findViewById(R.id.input_ident_num);
		identNumInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String yzm = identNumInput.getText().toString().trim();
				if (yzm != null && yzm.length() == 8) {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.selector_bg_red_radius_12);
				} else {
					nextButton.setEnabled(false);
					nextButton.setBackgroundColor(getResources().getColor(R.color.color_cc));
				}
			}
		});

		identDiscript = (TextView) layout.findViewById(R.id.ident_discript);

		// A stored "verify" value of 1 shows the ID row and its description; any other value hides
		// both, and onClick then skips the ID check.
		if (SpUtils.getInt(app, "verify") == 1) {
			identLayout.setVisibility(View.VISIBLE);
			identDiscript.setVisibility(View.VISIBLE);
		} else {
			identLayout.setVisibility(View.GONE);
			identDiscript.setVisibility(View.GONE);
		}

		// Assigned after the watchers are registered; they only read it on later text changes.
		nextButton = (TextView) layout.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTimer();
	}

	private void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (yzmInput.getText().toString().trim().length() != 6) {
				((ActivityPayPwdForget) getActivity()).showWarningTip("请输入正确的短信验证码");
			} else {
				// With verify set, a trimmed ID of exactly eight characters is required; otherwise
				// a null idCode tells requestValidCode to leave identitycard out.
				if (SpUtils.getInt(app, "verify") == 1) {
					if (identNumInput.getText().toString().trim().length() != 8) {
						((ActivityPayPwdForget) getActivity()).showWarningTip("请输入您的身份证号码末8位");
					} else {
						requestValidCode(SpUtils.getString(app, "mobile"), yzmInput.getText().toString().trim(), identNumInput.getText().toString().trim());
					}
				} else {
					requestValidCode(SpUtils.getString(app, "mobile"), yzmInput.getText().toString().trim(), null);
				}
			}
			break;
		case R.id.btn_get_yzm:
			// The stored number is checked before any network call; an invalid one only shows a
			// tip.
			if (PhoneValidator.isValidPhone(SpUtils.getString(app, "mobile"))) {
				requestOnceToken();
			} else {
				showWarningTip("你的手机号码有误");
			}
			break;
		}
	}

	public void requestOnceToken() {
		// First stage of sending a code: the token from data.onceToken is passed into
		// requestSmsCode. Progress covers only this stage, and parse errors are printed without
		// sending an SMS.
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.once.token");
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				showProgress(false);
				try {
					String result = new String(responseBody, "utf-8");
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						JSONObject dataObj = obj.getJSONObject("data");
						requestSmsCode(SpUtils.getString(app, "mobile"), dataObj.getString("onceToken"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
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

		}, "mz.app.once.token");
	}

	public void requestSmsCode(String phone, String onceToken) {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.smscode.get");
		params.put("mobile", phone);
		params.put("onceToken", onceToken);
		// Unlike the login flow, the SMS request here also carries the stored session id.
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
							// 启动倒计时
							countDownTimer = new PayPwdCountDown(60000L, 1000L, getYzmButton);
							countDownTimer.start();
						} else {
							showWarningTip(obj.getString("msg"));
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

		}, "mz.app.smscode.get");
	}

	public void requestValidCode(String mobile, String smsCode, String idCode) {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.find.paypwd.valid.code");
		params.put("mobile", mobile);
		params.put("checkcode", smsCode);
		// A null idCode leaves identitycard out of the map, so it is not part of the signature
		// either.
		if (idCode != null) {
			params.put("identitycard", idCode);
		}
		params.put("sessionId", SpUtils.getString(app, "sessionId"));
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						// Success stores nothing on the activity, because the next step sends only
						// the new password and the session id.
						if (obj.getInt("code") == 0) {
							((ActivityPayPwdForget) getActivity()).removeModule(((ActivityPayPwdForget) getActivity()).STEP_1, false);
							((ActivityPayPwdForget) getActivity()).loadModule(((ActivityPayPwdForget) getActivity()).STEP_2, FragmentForgetPayPwdForSetPwd.class, "", R.anim.right_in, R.anim.hold);
						} else {
							((ActivityPayPwdForget) getActivity()).showWarningTip(obj.getString("msg"));
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				((ActivityPayPwdForget) getActivity()).showErrorTip();
			}

			// The activity's progress indicator is shown on start and hidden in onFinish, which
			// the library calls after either success or failure.
			@Override
			public void onStart() {
				((ActivityPayPwdForget) getActivity()).showProgress(true);
			}

			@Override
			public void onFinish() {
				((ActivityPayPwdForget) getActivity()).showProgress(false);
			}

		}, "mz.app.find.paypwd.valid.code");
	}

	/**
	 * Same behaviour as the login flow's countdown: disabled at construction, a seconds label on
	 * each tick (59400 ms shows 59), and re-enabled with the red-outline style and resend text at
	 * the end.
	 */
	class PayPwdCountDown extends CountDownTimer {

		private TextView button;

		public PayPwdCountDown(long millisInFuture, long countDownInterval, TextView button) {
			super(millisInFuture, countDownInterval);
			this.button = button;
			button.setEnabled(false);
		}

		@Override
		public void onFinish() {
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.selector_bg_white_stroke_red_radius_12);
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_common_red));
			button.setText("重发");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			LogUtils.log("" + millisUntilFinished);
			button.setEnabled(false);
			button.setText("重新发送(" + millisUntilFinished / 1000L + ")");
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_99));
		}
	}
}
