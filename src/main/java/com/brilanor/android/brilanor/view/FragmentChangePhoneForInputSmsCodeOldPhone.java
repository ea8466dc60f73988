/*
 * Verifies the account's current phone before a number change. The number comes from the stored
 * "mobile" preference, not from typed input. The user enters only the SMS code and, when the
 * stored "verify" flag is 1, the last eight characters of an ID number. The code button checks the
 * stored number and requests a once token, which requestSmsCode takes along with the number. The
 * next button checks the inputs and posts the old-mobile validation with the session ID. initViews
 * and onClick both read the "verify" flag, the first to decide what to show and the second to
 * decide what to require.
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
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentChangePhoneForInputSmsCodeOldPhone extends BaseFragment implements View.OnClickListener {

    LinearLayout identLayout;
    ClearEditText identInput;
    TextView identHint;
    TextView msgText;
    ClearEditText codeInput;
    TextView getCodeButton;
    TextView nextButton;
    OldPhoneResendTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_change_phone_for_old, container, false);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View rootView) {


        msgText = (TextView) rootView.findViewById(R.id.text_msg);

        codeInput = (ClearEditText) rootView.findViewById(R.id.input_yzm);
        codeInput.addTextChangedListener(new OldPhoneCodeWatcher(this));
        getCodeButton = (TextView) rootView.findViewById(R.id.btn_get_yzm);
        getCodeButton.setOnClickListener(this);
        // The message text starts hidden; nothing else in this class shows it.
        msgText.setVisibility(View.GONE);





        identLayout = (LinearLayout)rootView.findViewById(R.id.ll_ident);
        identInput = (ClearEditText) rootView.findViewById(R.id.input_ident_num);
        identInput.addTextChangedListener(new OldPhoneIdentWatcher(this));
        identHint = (TextView) rootView.findViewById(R.id.ident_discript);
        // A "verify" value of exactly 1 shows the ID input and its hint; any other value hides
        // both.
        if(SpUtils.getInt(app, "verify") == 1){

            identLayout.setVisibility(View.VISIBLE);
            identHint.setVisibility(View.VISIBLE);

        }else{
            identLayout.setVisibility(View.GONE);
            identHint.setVisibility(View.GONE);

        }

        nextButton = (TextView) rootView.findViewById(R.id.btn_next);
        // The next button is wired last, after codeInput and identInput exist, since onClick reads
        // both.
        nextButton.setOnClickListener(this);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * The null check makes repeated calls harmless, and clearing the field releases the timer and
     * its button.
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
                // The stored number is validated, so a bad stored value shows the warning and
                // blocks the request even though the user typed nothing.
                if (!PhoneValidator.isValid(SpUtils.getString(app, "mobile"))) {
                    showWarningTip("你的手机号码有误");
                    return;
                }

                requestOnceToken();
                break;
            case R.id.btn_next:
                // The code is checked before the ID number, so a wrong-length code is reported
                // first; the cast requires the host to be ActivityChangePhone.
                if (codeInput.getText().toString().trim().length() != 6) {
                    ((ActivityChangePhone)getActivity()).showErrorTip("请输入正确的短信验证码");
                    return;
                }
                // 校验原手机号和验证码
                // 控制身份证号码输入

                if(SpUtils.getInt(app, "verify") == 1){

                    // The trimmed ID input must be exactly 8 characters: 7 or 18 are both
                    // rejected.
                    if (identInput.getText().toString().trim().length() != 8) {
                        ((ActivityChangePhone)getActivity()).showErrorTip("请输入您的身份证号码末8位");
                        return;
                    }
                    requestValidateOldMobile(SpUtils.getString(app, "mobile"), codeInput.getText().toString().trim(),identInput.getText().toString().trim());
                }else{
                    // Passing null tells requestValidateOldMobile to leave out the identitycard
                    // field entirely.
                    requestValidateOldMobile(SpUtils.getString(app, "mobile"), codeInput.getText().toString().trim(),null);
                }



                break;
        }
    }


    public void requestOnceToken() {

        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.once.token");

        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new OldPhoneOnceTokenCallback(this), "mz.app.once.token");
    }


    /**
     * 获取cellphone 验证码
     *
     * @param cellphone 手机号
     * @param onceToken 身份令牌
     */
    public void requestSmsCode(String cellphone, String onceToken) {
        HashMap<String, String> params = RequestParams.create();

        // This step uses a different method name from the new-phone screen's code request,
        // although the fields are the same.
        params.put("method", "mz.app.smscode.get");
        params.put("mobile", cellphone);
        params.put("onceToken", onceToken);
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new OldPhoneSmsCodeCallback(this), "mz.app.smscode.get");
    }

    public void requestValidateOldMobile(String mobile, String checkCode, String identityCard) {
        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.change.old.mobile.valid");
        params.put("oldMobile", mobile);
        params.put("checkcode", checkCode);
        // identitycard is added only for a non-null value. onClick passes either a trimmed
        // 8-character string or null, so an empty value never reaches the server.
        if(identityCard != null){
            params.put("identitycard", identityCard);
        }

        params.put("sessionId", UserSession.getInstance().getSessionId());
        // The signature goes in after the optional identitycard, so it covers that field whenever
        // it is present.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new OldPhoneValidateCallback(this), "mz.app.change.old.mobile.valid");
    }

    class OldPhoneResendTimer extends CountDownTimer {

        private TextView button;

        /**
         * The constructor disables the button immediately, before the first tick arrives.
         */
        public OldPhoneResendTimer(long millisInFuture, long countDownInterval, TextView button) {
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
            // Integer division gives whole seconds: 4999 ms left shows 重新发送(4).
            button.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_99));
        }
    }
}
