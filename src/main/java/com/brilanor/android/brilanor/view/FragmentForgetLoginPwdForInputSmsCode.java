/*
 * Runs the SMS-code step of login-password recovery. It shows the phone number held by the hosting
 * ActivityLoginPwdForget and starts a 60-second resend countdown as soon as its view is built.
 * Resending chains two signed POSTs: one fetches a one-time token, and that token is passed into
 * the request for a new code, which then restarts the same countdown object. Pressing next checks
 * the code with the server, plus the last eight ID digits when the activity's step is 1. On
 * success it stores the code on the activity and swaps this module for the set-password fragment.
 * The activity's phone, step, token and smsCode fields carry state between this fragment and the
 * next.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.util.LogUtils;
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
 * 忘记登录密码 - 输入短信验证码
 */
public class FragmentForgetLoginPwdForInputSmsCode extends BaseFragment implements View.OnClickListener {

	/**
	 * Row holding the ID-number input; hidden when the activity's step is 0 and shown when it is
	 * 1.
	 */
	LinearLayout identLayout;

	ClearEditText identNumInput;

	ClearEditText yzmInput;

	private TextView getYzmButton;

	/**
	 * Created once in onCreateView and reused for every resend; cancelTimer sets it to null, so an
	 * SMS response that arrives after destruction skips the restart.
	 */
	SmsCodeCountDown countDownTimer;

	private TextView safeTextView;

	private TextView textMsg;

	Button nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_forget_login_pwd_input_sms_code, container, false);
		initViews(layout);

		// getYzmButton must already be assigned by initViews, because the constructor disables it
		// at once. The countdown starts here without any request from this fragment, so resend
		// stays disabled for the first 60000 ms, ticking every 1000 ms.
		countDownTimer = new SmsCodeCountDown(60000L, 1000L, getYzmButton);
		countDownTimer.start();
		return layout;
	}

	public void initViews(View layout) {
		textMsg = (TextView) layout.findViewById(R.id.text_msg);
		// The cast requires ActivityLoginPwdForget as host; any other activity makes this throw
		// ClassCastException, and the same holds for every cast below.
		textMsg.setText("短信验证码已发送至" + ((ActivityLoginPwdForget) getActivity()).phone);

		identLayout = (LinearLayout) layout.findViewById(R.id.ll_ident);
		identNumInput = (ClearEditText) layout.findViewById(R.id.input_ident_num);
		identNumInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This watcher and the code watcher both set nextButton, so the field edited last
				// decides its state; onClick re-checks both lengths before sending anything.
				// nextButton is assigned later in initViews but is only read here on later text
				// changes.
				String idcardNum = identNumInput.getText().toString().trim();
				if (idcardNum != null && idcardNum.length() != 0) {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.selector_bg_red_radius_12);
				} else {
					nextButton.setEnabled(false);
					nextButton.setBackgroundColor(getResources().getColor(R.color.color_cc));
				}
			}
		});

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
				String yzm = yzmInput.getText().toString().trim();
				// Exactly six trimmed characters enable next; for example "12345" or "1234567"
				// disables it and greys the background.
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
		nextButton = (Button) layout.findViewById(R.id.btn_next);

		// A step value other than 0 or 1 leaves the row at the visibility set in the layout.
		if (((ActivityLoginPwdForget) getActivity()).step == 0) {
			identLayout.setVisibility(View.GONE);
		} else if (((ActivityLoginPwdForget) getActivity()).step == 1) {
			identLayout.setVisibility(View.VISIBLE);
		}

		getYzmButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		safeTextView = (TextView) layout.findViewById(R.id.safeTv);
		// A non-empty string stored under "safeText" is shown as the banner; an empty or absent
		// value removes the view from the layout.
		if (TextUtils.isEmpty(SpUtils.readString(getActivity(), "safeText"))) {
			safeTextView.setVisibility(View.GONE);
		} else {
			safeTextView.setVisibility(View.VISIBLE);
			safeTextView.setText(SpUtils.readString(getActivity(), "safeText"));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Checks run in order: code length first, then, only for step 1, an ID suffix of
			// exactly eight characters. The trimmed suffix is saved into the activity's token
			// field before the request, because the set-password step later sends it as
			// identitycard.
			if (yzmInput.getText().toString().trim().length() != 6) {
				showWarningTip("请输入正确的短信验证码");
			} else {
				if (((ActivityLoginPwdForget) getActivity()).step == 1) {
					if (identNumInput.getText().toString().trim().length() != 8) {
						showWarningTip("请输入您的身份证号码末8位");
					} else {
						((ActivityLoginPwdForget) getActivity()).token = identNumInput.getText().toString().trim();
						requestValidCode(((ActivityLoginPwdForget) getActivity()).phone, yzmInput.getText().toString().trim());
					}
				} else {
					requestValidCode(((ActivityLoginPwdForget) getActivity()).phone, yzmInput.getText().toString().trim());
				}
			}
			break;
		case R.id.btn_get_yzm:
			requestOnceToken();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops later ticks from touching the button and calling getActivity()
		// after the fragment is gone.
		cancelTimer();
	}

	private void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public void requestOnceToken() {
		// First stage of a resend: the token is read from data.onceToken and passed straight into
		// requestSmsCode. Progress is shown only for this stage, and a parse error is printed with
		// no SMS request made.
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.once.token");
		// The signature is computed from the map as filled at this point, so every other parameter
		// must be put before "sign".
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
						requestSmsCode(((ActivityLoginPwdForget) getActivity()).phone, dataObj.getString("onceToken"));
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
		params.put("method", "mz.app.find.pwd.code.get");
		params.put("mobile", phone);
		params.put("onceToken", onceToken);
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						// Code 0 restarts the existing countdown from the full 60 seconds; any
						// other code shows the server's msg. A network failure in this stage shows
						// nothing.
						if (obj.getInt("code") == 0) {
							// 启动倒计时
							if (countDownTimer != null) {
								countDownTimer.start();
							}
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

		}, "mz.app.find.pwd.code.get");
	}

	public void requestValidCode(String phone, final String smsCode) {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.find.pwd.valid.code");
		params.put("mobile", phone);
		params.put("checkcode", smsCode);
		// Step 0 sends no ID. Step 1 adds the trimmed ID input as identitycard before signing, so
		// the signed parameter set differs by step.
		if (((ActivityLoginPwdForget) getActivity()).step == 0) {
			// do nothing
		} else if (((ActivityLoginPwdForget) getActivity()).step == 1) {
			params.put("identitycard", identNumInput.getText().toString().trim());
		}
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					if (result != null) {
						JSONObject obj = new JSONObject(result);
						// On success the verified code is kept on the activity for the
						// set-password request. STEP_1 is removed and STEP_2 is loaded with
						// FragmentForgetLoginPwdForSetPwd using the right-in animation.
						if (obj.getInt("code") == 0) {
							((ActivityLoginPwdForget) getActivity()).smsCode = smsCode;
							((ActivityLoginPwdForget) getActivity()).removeModule(((ActivityLoginPwdForget) getActivity()).STEP_1, false);
							((ActivityLoginPwdForget) getActivity()).loadModule(((ActivityLoginPwdForget) getActivity()).STEP_2, FragmentForgetLoginPwdForSetPwd.class, "", R.anim.right_in, R.anim.hold);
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
				showErrorTip();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

		}, "mz.app.find.pwd.valid.code");
	}

	/**
	 * Drives the resend button's look: disabled from construction, a seconds label on each tick,
	 * and re-enabled with the red-outline style and the resend text when time runs out.
	 */
	class SmsCodeCountDown extends CountDownTimer {

		private TextView button;

		public SmsCodeCountDown(long millisInFuture, long countDownInterval, TextView button) {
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
			// Integer division truncates; for example 59400 ms left shows 59 in the label.
			button.setText("重新发送(" + millisUntilFinished / 1000L + ")");
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_99));
		}

	}
}
