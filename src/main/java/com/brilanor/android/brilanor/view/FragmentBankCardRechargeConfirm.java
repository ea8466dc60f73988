/*
 * Confirms a card payment with an SMS code. It shows the bank name, card number and amount taken
 * from the host ActivityBankCardManage, lets the user ask for a new code, and submits the code for
 * verification. A ResendCountDownTimer started when the view is built keeps the resend button
 * disabled for 60 seconds and counts down on it, and onDestroy cancels it. Both requests use the
 * session id read through SpUtils and the host's order number, and their replies go to callback
 * objects built with this fragment.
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
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentBankCardRechargeConfirm extends BaseFragment implements View.OnClickListener {
    private TextView amountView;
    private TextView phoneHintView;
    private ClearEditText codeEdit;
    TextView getCodeButton;
    private TextView commitButton;
    /**
     * Null when no countdown is running; initViews and onDestroy both set it back to null after
     * cancelling.
     */
    ResendCountDownTimer countDownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_recharge_confirm, container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks that would call getActivity() and restyle the button after
        // the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void initViews(View base) {
        amountView = (TextView) base.findViewById(R.id.text_bankcard_amount);
        phoneHintView = (TextView) base.findViewById(R.id.text_phone_descript);
        codeEdit = (ClearEditText) base.findViewById(R.id.input_yzm);
        getCodeButton = (TextView) base.findViewById(R.id.btn_get_yzm);
        commitButton = (TextView) base.findViewById(R.id.btn_commit);
        // Example: with bank name X, card number 1234 and amount 100, the label reads 使用X(1234)支付
        // 100元. The host activity must already hold cardRecord and amountText.
        amountView.setText("使用" + ((ActivityBankCardManage) getActivity()).cardRecord.getBankName() +
                "(" + ((ActivityBankCardManage) getActivity()).cardRecord.getBankCardNo() + ")" +
                "支付 " + ((ActivityBankCardManage) getActivity()).amountText + "元");
        getCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // starts the 60 second resend countdown, or stops a running one
        if (countDownTimer == null) {
            // 60000 ms in total with 1000 ms ticks gives a countdown of about 60 seconds, shown on
            // the button in whole seconds.
            countDownTimer = new ResendCountDownTimer(60000, 1000, getCodeButton);
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_yzm:
                // The old input is cleared before a new code is requested, so a stale code is not
                // left in the field.
                codeEdit.setText("");
                resendSms(SpUtils.getValue(app, "sessionId"), ((ActivityBankCardManage) getActivity()).cardRecord.getNoOrder());
                break;
            case R.id.btn_commit:
                // The trimmed code must be exactly six characters, and that same trimmed text is
                // what gets sent.
                if (codeEdit.getText().toString().trim().length() != 6) {
                    showToast("请输入正确的验证码");
                    return;
                }
                verifyCode(((ActivityBankCardManage) getActivity()).cardRecord.getNoOrder(), codeEdit.getText().toString().trim());
                break;
        }
    }

    public void resendSms(String sessionId, String noOrder) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.resend.sms");
        params.put("sessionId", sessionId);
        params.put("noOrder", noOrder);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new RechargeResendSmsCallback(this), "mz.app.order.pay.resend.sms");
    }

    public void verifyCode(String noOrder, String verifyCode) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.verify");
        params.put("sessionId", SpUtils.getValue(app, "sessionId"));
        params.put("noOrder", noOrder);
        params.put("verifyCode", verifyCode);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new RechargeVerifyCallback(this), "mz.app.order.pay.verify");
    }

    /**
     * Inner, non-static class, so it can call the fragment's getActivity() to resolve colors while
     * it drives the resend button's look.
     */
    class ResendCountDownTimer extends CountDownTimer {
        private TextView buttonView;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval, TextView buttonView) {
            super(millisInFuture, countDownInterval);
            this.buttonView = buttonView;
            // Disabling the button in the constructor blocks taps before the first tick arrives.
            buttonView.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // At the end, the button is enabled again and restyled with a red stroke background,
            // red text and a resend label.
            buttonView.setEnabled(true);
            buttonView.setBackgroundResource(R.drawable.selector_bg_white_stroke_red_radius_12);
            buttonView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_common_red));
            buttonView.setText("重发");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.debug(millisUntilFinished + "");
            buttonView.setEnabled(false);
            // Integer division floors the remaining time, so at 42500 ms the label shows 42.
            buttonView.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
            buttonView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_99));
        }
    }

}
