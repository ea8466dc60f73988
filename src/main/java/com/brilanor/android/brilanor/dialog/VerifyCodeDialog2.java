/*
 * Dialog for entering an SMS verification code, with a resend button that stays locked for 60
 * seconds after each show or resend. show clears the input and starts the countdown, and tapping
 * resend calls the ResendListener and restarts it. Confirm and help taps go to the
 * VerifyCodeListener. The single timer field is cancelled before each new countdown and when the
 * dialog stops, so only one timer updates the button at a time.
 */
package com.brilanor.android.brilanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.listener.ResendListener;

/**
 * 短信验证码框：说明、验证码输入、确定、重发（显示后 60 秒才可点）与“收不到验证码”
 */
public class VerifyCodeDialog2 extends Dialog implements View.OnClickListener {

    private final TextView messageText;
    private final EditText codeInput;
    private final TextView resendButton;
    private SmsCodeActions.VerifyCodeListener verifyCodeListener;
    private ResendListener resendListener;
    private CountDownTimer timer;

    public VerifyCodeDialog2(Context context) {
        super(context, R.style.Dialog);
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.dialog_verify_code);
        messageText = (TextView) findViewById(R.id.text_msg);
        codeInput = (EditText) findViewById(R.id.input_yzm);
        resendButton = (TextView) findViewById(R.id.btn_get_yzm);
        resendButton.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setVerifyCodeListener(SmsCodeActions.VerifyCodeListener listener) {
        verifyCodeListener = listener;
    }

    public void setResendListener(ResendListener listener) {
        resendListener = listener;
    }

    /** 显示时清空验证码，开始重发倒计时 */
    @Override
    public void show() {
        super.show();
        // Clearing on every show means a dialog opened again never shows the previous code.
        codeInput.setText("");
        startCountdown();
    }

    /** 停止倒计时并关闭 */
    public void dismissDialog() {
        if (timer != null) {
            timer.cancel();
        }
        // dismiss also leads to onStop, which cancels the timer a second time; calling cancel
        // again does no harm.
        dismiss();
    }

    /** 关闭（含返回键或点击外部）时停止倒计时 */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    /** 只是隐藏，倒计时继续 */
    public void hideDialog() {
        // hide does not stop the dialog, so onStop is not called and the timer is left running.
        hide();
    }

    private void startCountdown() {
        // Cancelling first stops an old timer from enabling the button partway through the new
        // countdown.
        if (timer != null) {
            timer.cancel();
        }
        resendButton.setEnabled(false);
        // Ticks once a second for 60 seconds. The label uses integer division, so 59,400 ms
        // remaining shows as 59.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                resendButton.setEnabled(true);
                resendButton.setText("重发");
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (verifyCodeListener != null) {
                    // Passes the button view and the untrimmed text. The dialog does not check the
                    // code and stays open.
                    verifyCodeListener.onCodeEntered(v, codeInput.getText().toString());
                }
                break;
            case R.id.btn_get_yzm:
                if (resendListener != null) {
                    resendListener.onResend();
                }
                // The countdown restarts whether or not a resend listener is set.
                startCountdown();
                break;
            case R.id.btn_help:
                if (verifyCodeListener != null) {
                    verifyCodeListener.onHelpClick(v);
                }
                break;
            default:
                break;
        }
    }
}
