/*
 * Collects a new phone number and a six-character SMS code, then posts them for server validation
 * under the current session. The code button checks the typed number with PhoneValidator and posts
 * a once-token request. requestSmsCode needs that token together with the number, and each
 * callback object built here receives this fragment. Every request starts from the map
 * RequestParams.create returns, adds a method name and the fields it needs, and puts the signature
 * last. NewPhoneResendTimer runs the countdown on the resend button, and onDestroy cancels
 * whatever timer countDownTimer holds.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentChangePhoneForInputSmsCodeNewPhone extends BaseFragment implements View.OnClickListener {


    ClearEditText codeInput;
    TextView getCodeButton;
    ClearEditText phoneInput;
    TextView nextButton;

    // 重发操作
    NewPhoneResendTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout rootView = (LinearLayout)inflater.inflate(R.layout.fragment_change_phone_for_new, container, false);
        // initViews must run before the view is returned, because onClick reads phoneInput and
        // codeInput and would hit null fields otherwise.
        initViews(rootView);
        return rootView;
    }

    public void initViews(View rootView) {
        phoneInput = (ClearEditText)rootView.findViewById(R.id.input_phone_new);
        phoneInput.addTextChangedListener(new NewPhoneInputWatcher(this));
        nextButton = (TextView)rootView.findViewById(R.id.btn_next);


        codeInput = (ClearEditText)rootView.findViewById(R.id.input_yzm);
        codeInput.addTextChangedListener(new NewPhoneCodeWatcher(this));
        getCodeButton = (TextView)rootView.findViewById(R.id.btn_get_yzm);

        // Click listeners are attached only after every field onClick reads has been assigned;
        // both buttons share the single onClick below and are told apart by view id.
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending countdown from calling onTick or onFinish, which touch
        // the button and getActivity, after the fragment has been destroyed.
        cancelTimer();
    }

    /**
     * The null check makes repeated calls harmless, and clearing the field drops the timer along
     * with the button it holds.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_yzm:
                // The number is trimmed before validation, so surrounding spaces neither fail the
                // check nor reach the request.
                if (!PhoneValidator.isValid(phoneInput.getText().toString().trim())) {
                    showWarningTip("你的手机号码有误");
                    return;
                }
                // 获取onceToken, 然后获取验证码
                requestOnceToken();
                break;
            case R.id.btn_next:
                // 校验新手机号和验证码
                if (!PhoneValidator.isValid(phoneInput.getText().toString().trim())) {
                    showWarningTip("你的手机号码有误");
                    return;
                }
                // Only the trimmed length is checked, so any six characters pass here and the
                // server decides whether the code matches; the cast requires the host activity to
                // be an ActivityChangePhone.
                if (codeInput.getText().toString().trim().length() != 6) {
                    ((ActivityChangePhone)getActivity()).showErrorTip("请输入正确的短信验证码");
                    return;
                }
                // Both inputs are read and trimmed again, giving the same strings that passed the
                // checks above.
                requestValidateNewMobile(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
                break;


        }
    }



    public void requestOnceToken() {

        // The token request carries only the RequestParams defaults plus the method name: no
        // mobile number and no sessionId.
        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.once.token");

        // The signature is computed over the map as it stands, so it has to be added after every
        // other field.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new NewPhoneOnceTokenCallback(this), "mz.app.once.token");
    }


    /**
     * 获取cellphone 验证码
     *
     * @param cellphone 手机号
     * @param onceToken 身份令牌
     */
    public void requestSmsCode(String cellphone, String onceToken) {
        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.change.mobile.code.get");
        params.put("mobile", cellphone);
        params.put("onceToken", onceToken);
        // The sessionId ties the code request to the logged-in user held by UserSession.
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new NewPhoneSmsCodeCallback(this), "mz.app.change.mobile.code.get");
    }


    public void requestValidateNewMobile(String mobile, String checkCode) {
        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.change.mobile.valid");
        params.put("mobile", mobile);
        params.put("checkcode", checkCode);
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        // The callback also receives mobile, so the number that was validated is at hand when the
        // response arrives.
        HttpClient.post(app.serverUrl, params, new NewPhoneValidateCallback(this, mobile), "mz.app.change.mobile.valid");
    }

    /**
     * As an inner class the timer can call getActivity for colours; its constructor disables the
     * button at once, so it cannot be tapped again before the first tick.
     */
    class NewPhoneResendTimer extends CountDownTimer {

        private TextView button;

        public NewPhoneResendTimer(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            button.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button is re-enabled with red styling and the resend
            // label.
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.selector_bg_white_stroke_red_radius_12);
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_common_red));
            button.setText("重发");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.debug("" + millisUntilFinished);
            button.setEnabled(false);
            // Integer division drops the fraction: with 59800 ms left the label reads 重新发送(59).
            // Each tick also re-disables the button.
            button.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_99));
        }
    }
}
