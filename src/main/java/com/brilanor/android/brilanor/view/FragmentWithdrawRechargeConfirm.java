/*
 * Runs the SMS code check for a payment order inside ActivityWithdraw. bindViews wires the code
 * input and two buttons, then starts a 60-second ResendCountDownTimer that keeps the resend button
 * disabled while showing the remaining seconds. The resend button clears the input and posts a
 * signed resend request; on success the same timer restarts. The commit button needs exactly six
 * characters, then posts a signed verify request with the order number from the host's
 * withdrawData, and on success moves to the next page. onDestroy cancels the timer.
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
import com.brilanor.android.brilanor.http.ResponseDataHandler;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.util.LogUtil;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

/**
 * 功能：充值确认
 */
public class FragmentWithdrawRechargeConfirm extends BaseFragment implements View.OnClickListener {

    /**
     * This timer is created in bindViews, restarted by resendSms and cancelled and cleared in
     * onDestroy.
     */
    ResendCountDownTimer countDownTimer;

    private TextView cardAmountText;

    private TextView phoneDescriptText;

    private ClearEditText verifyCodeInput;

    TextView getCodeButton;

    private TextView commitButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_recharge_confirm, container, false);
        bindViews(layout);
        return layout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // the button and calling getActivity() after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }


    public void bindViews(View rootView) {
        cardAmountText = (TextView) rootView.findViewById(R.id.text_bankcard_amount);
        phoneDescriptText = (TextView) rootView.findViewById(R.id.text_phone_descript);
        verifyCodeInput = (ClearEditText) rootView.findViewById(R.id.input_yzm);

        getCodeButton = (TextView) rootView.findViewById(R.id.btn_get_yzm);
        commitButton = (TextView) rootView.findViewById(R.id.btn_commit);

        getCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);


        // The timer runs 60000 ms with a tick every 1000 ms, so the button shows a falling seconds
        // count until onFinish re-enables it.
        countDownTimer = new ResendCountDownTimer(60000, 1000, getCodeButton);
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_commit:
                // The trimmed code must be exactly 6 characters, so both 5 and 7 characters are
                // rejected.
                if (verifyCodeInput.getText().toString().trim().length() != 6) {
                    showWarningTip("请输入正确的验证码");
                    return;
                }
                verifyCode(UserSession.getInstance().getSessionId(),
                        ((ActivityWithdraw) getActivity()).withdrawData.getNoOrder(),
                        verifyCodeInput.getText().toString().trim());
                break;
            case R.id.btn_get_yzm:

                // The input is cleared before the request is sent, whether or not the resend then
                // succeeds.
                verifyCodeInput.setText("");
                resendSms(UserSession.getInstance().getSessionId(),
                        ((ActivityWithdraw) getActivity()).withdrawData.getNoOrder());

                break;
            default:
                break;


        }

    }

    /**
     * 重新发送
     *
     * @param sessionId
     * @param noOrder
     */
    public void resendSms(String sessionId, String noOrder) {
        // This builds the same kind of signed map as verifyCode, with the method name, session id
        // and order number. Only success is handled.
        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.order.pay.resend.sms");
        params.put("sessionId", sessionId);
        params.put("noOrder", noOrder);

        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);


        HttpClient.post(app.serverUrl, params, new ResponseDataHandler() {

            @Override
            public void onSuccess(String statusCode, String data, HashMap<String, String> header) {
                if (null == getActivity()) {
                    return;
                }
                // Calling start() on the same timer counts again from the full 60 seconds, with
                // the button disabled meanwhile.
                getCodeButton.setEnabled(false);
                countDownTimer.start();
            }

        }, "mz.app.order.pay.resend.sms");
    }

    /**
     * 校验验证码
     *
     * @param sessionId
     * @param noOrder
     * @param verifyCode
     */
    public void verifyCode(String sessionId, String noOrder, String verifyCode) {
        // This posts the session id, order number and entered code, signed over all three plus the
        // method name.
        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.order.pay.verify");
        params.put("sessionId", sessionId);
        params.put("noOrder", noOrder);
        params.put("verifyCode", verifyCode);

        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);


        HttpClient.post(app.serverUrl, params, new ResponseDataHandler() {

            @Override
            public void onSuccess(String statusCode, String data, HashMap<String, String> header) {
                if (null == getActivity()) {
                    return;
                }
                ((ActivityWithdraw) getActivity()).nextPager();
            }

        }, "mz.app.order.pay.verify");
    }

    /**
     * The constructor disables the button at once, so it is unusable even before the first tick
     * arrives.
     */
    class ResendCountDownTimer extends CountDownTimer {
        private TextView button;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval, TextView btn) {
            super(millisInFuture, countDownInterval);
            this.button = btn;
            button.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the count ends, the button is enabled again, gets a red stroke background and
            // red text, and is relabelled for resending.
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.selector_bg_white_stroke_red_radius_12);
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_common_red));
            button.setText("重发");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.mzlog(millisUntilFinished + "");
            button.setEnabled(false);
            // Integer division drops the remainder, so 45300 ms shows 45.
            button.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_99));

        }
    }
}
