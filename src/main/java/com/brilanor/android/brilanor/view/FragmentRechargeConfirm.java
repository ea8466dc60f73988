/*
 * Second step of a bank-card recharge: shows the card, amount and phone taken from
 * ActivityRecharge's bankInfo, runs a 60-second countdown on the resend button, and submits the
 * 6-digit SMS code. updateViews runs when the view is built and again whenever the fragment is
 * unhidden, and each run restarts the countdown. onDestroy cancels the timer through cancelTimer.
 * Both requests add a "sign" entry over the other parameters and post to app.serverUrl, and
 * ConfirmResendCallback and ConfirmVerifyCallback receive the results.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.util.LogUtil;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentRechargeConfirm extends BaseFragment implements View.OnClickListener {
    // 交易金额
    private TextView bankAmountText;
    TextView phoneDescript;
    private ClearEditText inputYzm;
    TextView btnGetYzm;
    private TextView btnCommit;

    /**
     * Null means no countdown is running. cancelTimer resets it to null.
     */
    ResendCountDownTimer countDownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_recharge_confirm, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    public void initViews(View rootView) {
        bankAmountText = (TextView) rootView.findViewById(R.id.text_bankcard_amount);
        phoneDescript = (TextView) rootView.findViewById(R.id.text_phone_descript);
        inputYzm = (ClearEditText) rootView.findViewById(R.id.input_yzm);
        btnGetYzm = (TextView) rootView.findViewById(R.id.btn_get_yzm);
        btnCommit = (TextView) rootView.findViewById(R.id.btn_commit);
        btnGetYzm.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Filling the texts also starts the first countdown, so the resend button is disabled as
        // soon as the view exists.
        updateViews();
    }

    public void updateViews() {
        StringBuilder htmlBuilder = new StringBuilder();
        // Html.fromHtml turns the font tags into colored spans: the "sent to" label in light grey
        // and the phone number in dark grey.
        htmlBuilder.append("<font color='#999999'>").append(getResources().getString(R.string.has_send_sign)).append("</font>");
        htmlBuilder.append("<font color='#333333'>").append(((ActivityRecharge) getActivity()).bankInfo.getPhone()).append("</font>");
        phoneDescript.setText(Html.fromHtml(htmlBuilder.toString()));
        // The amount line takes the form "使用 <bank>(<card no>)支付 <amount>元"; with an amount of
        // "0.01" it ends in "支付 0.01元".
        bankAmountText.setText("使用 " + ((ActivityRecharge) getActivity()).bankInfo.getBankName()
                + "(" + ((ActivityRecharge) getActivity()).bankInfo.getBankCardNo() + ")支付 "
                + ((ActivityRecharge) getActivity()).amount + "元");
        // Both branches leave a freshly started 60-second timer; any running timer is cancelled
        // first so that two timers never update the button at once.
        if(countDownTimer==null){
            // The timer runs 60 000 ms and ticks every 1000 ms.
            countDownTimer = new ResendCountDownTimer(60 * 1000, 1000, btnGetYzm);
            countDownTimer.start();
        }else {
            countDownTimer.cancel();
            countDownTimer = new ResendCountDownTimer(60 * 1000, 1000, btnGetYzm);
            countDownTimer.start();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // The code is trimmed before the exact 6-character check, so " 123456 " is
                // accepted and sent as "123456".
                if (inputYzm.getText().toString().trim().length() != 6) {
                    showWarningTip("请输入正确的验证码");
                } else {
                    verifyPayCode(UserSession.getInstance().getSessionId(), ((ActivityRecharge) getActivity()).remark, inputYzm.getText().toString().trim());
                }
                break;
            case R.id.btn_get_yzm://重新获取验证码
                // The code field is cleared and the phone description hidden before the resend
                // request; this handler does not restart the countdown.
                inputYzm.setText("");
                phoneDescript.setVisibility(View.GONE);
                resendSms(UserSession.getInstance().getSessionId(), ((ActivityRecharge) getActivity()).bankInfo.getNoOrder());
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible refreshes all texts from the activity's current values and restarts the
        // countdown.
        if(!hidden){
            updateViews();
        }
    }

    /**
     * Drives the resend button: the constructor disables it, each tick shows the remaining whole
     * seconds, and onFinish re-enables it with red styling and the text "重发".
     */
    class ResendCountDownTimer extends CountDownTimer {
        private TextView countdownButton;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval, TextView countBtn) {
            super(millisInFuture, countDownInterval);
            countdownButton = countBtn;
            countBtn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            countdownButton.setEnabled(true);
            countdownButton.setBackgroundResource(R.drawable.selector_bg_white_stroke_red_radius_12);
            countdownButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_common_red));
            countdownButton.setText("重发");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.mzlog(millisUntilFinished + "");
            countdownButton.setEnabled(false);
            // Integer division truncates, so 45 300 ms remaining shows "重新发送(45)".
            countdownButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            countdownButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_99));
        }
    }

    public void resendSms(String sessionId, String orderNo) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.resend.sms");
        params.put("sessionId", sessionId);
        params.put("noOrder", orderNo);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl,
                params, new ConfirmResendCallback(this), "mz.app.order.pay.resend.sms");
    }

    /**
     * <p>
     * 取消计时器
     */
    private void cancelTimer() {
        // With no timer running this does nothing; afterwards the field is null, so the next
        // updateViews takes its first branch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void verifyPayCode(String sessionId, String orderNo, String verificationCode) {
        HashMap<String, String> params = RequestParams.create();
        // The order number sent is the activity's remark, matching the verify call in
        // FragmentRechargeBank, while resendSms is called with bankInfo's order number.
        params.put("method", "mz.app.order.pay.verify");
        params.put("sessionId", sessionId);
        params.put("noOrder", orderNo);
        params.put("verifyCode", verificationCode);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl,
                params, new ConfirmVerifyCallback(this), "mz.app.order.pay.verify");
    }
}
