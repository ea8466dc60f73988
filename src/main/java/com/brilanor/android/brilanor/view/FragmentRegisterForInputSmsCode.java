/*
 * Registration step where the user types the SMS code sent to the phone number held on
 * ActivityRegister. When the view is built, a 60-second countdown starts and keeps the resend
 * button disabled. Tapping resend first fetches a one-time token, then asks for a new SMS with it
 * and restarts the countdown on success. Tapping next checks that the code has six characters and
 * asks the server to validate it. On success the code is written onto ActivityRegister and the
 * password step opens. The countDownTimer field is shared by view creation, resend and destroy,
 * and cancelTimer runs before each replacement.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

/**
 * 输入短信验证码
 */
public class FragmentRegisterForInputSmsCode extends BaseFragment implements View.OnClickListener {
     /**
      * Its text alone decides whether nextButton is enabled, through the watcher set in initViews.
      */
     ClearEditText codeInput;
    Button nextButton;
    private TextView messageView;
    private ClearEditText identNumInput;
    private LinearLayout identLayout;
    private TextView getCodeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_register_input_sms_code, container, false);
        initViews(rootLayout);
        //增加计时器
        countDownTimer=new SmsCountDownTimer(60 * 1000,1000,getCodeButton);
        countDownTimer.start();
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so onTick and onFinish no longer call getActivity() for colours once the
        // fragment is gone.
        cancelTimer();
    }

    /**
     * The null check lets this run more than once. Setting the field to null marks that no timer
     * is running.
     */
    private void cancelTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
    public void initViews(View containerView) {
        messageView =(TextView) containerView.findViewById(R.id.text_msg);
        // The host must be ActivityRegister, because this cast runs for every view setup.
        messageView.setText("短信验证码已发送至"+((ActivityRegister)getActivity()).phone);
        identLayout = (LinearLayout) containerView.findViewById(R.id.ll_ident);
        identNumInput = (ClearEditText) containerView.findViewById(R.id.input_ident_num);
        codeInput = (ClearEditText) containerView.findViewById(R.id.input_yzm);//获取验证码输入框
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables next. The six-character rule is only checked in
                // onClick, so "123" enables the button but then shows the warning.
                if (editable.toString().isEmpty()) {
                    nextButton.setEnabled(false);
                }else{
                    nextButton.setEnabled(true);
                }
            }
        });
        getCodeButton = (TextView) containerView.findViewById(R.id.btn_get_yzm);
        nextButton = (Button) containerView.findViewById(R.id.btn_next);

        //　点击监听
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_yzm:
                //获取验证码
                requestOnceToken();

                break;
            case R.id.btn_next:

                // The length is measured after trimming, so " 123456 " passes as six characters.
                if(codeInput.getText().toString().trim().length()!=6){
                    showWarningTip("请输入正确的短信验证码");
                }else {
                    verifySmsCode(((ActivityRegister)getActivity()).phone, codeInput.getText().toString().trim());
                }
                break;

        }
    }
    /**
     * This is the first of two chained requests. The token comes back as retmsg and is passed to
     * requestSmsCode. On failure the resend button is enabled again so the user can retry.
     */
    public void requestOnceToken() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.once.token");
        // The signature is computed from the map as it stands, so every other parameter is put in
        // before it.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new ResultHandler() {
            @Override
            public void onRequestFailed(int retcode, String retmsg) {
                showErrorTip("操作失败");
                getCodeButton.setEnabled(true);
            }

            @Override
            public void onRequestSucceed(String retmsg) {
                super.onRequestSucceed(retmsg);
                // 一次性token请求成功之后。发起验证码请求
                requestSmsCode(((ActivityRegister)getActivity()).phone,retmsg);
            }
        }, "mz.app.once.token");
    }

    /**
     * On success the old countdown is cancelled and a fresh 60-second one is started, which
     * disables the button again. On failure only a tip is shown.
     */
    public void requestSmsCode(String modebile,String onceToken){
        HashMap<String,String> params=RequestParams.create();
        params.put("method","mz.app.register.code.get");
        params.put("mobile",modebile);
        params.put("onceToken",onceToken);
        params.put("sign",SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new ResultHandler() {
            @Override
            public void onRequestSucceed(String retmsg) {
                super.onRequestSucceed(retmsg);
                // Cancelling first leaves only one timer driving getCodeButton. Otherwise two
                // timers would overwrite each other's text.
                cancelTimer();
                countDownTimer=new SmsCountDownTimer(60 * 1000,1000,getCodeButton);
                countDownTimer.start();

            }

            @Override
            public void onRequestFailed(int retcode, String retmsg) {
                super.onRequestFailed(retcode, retmsg);
                showErrorTip("请求验证码失败");
            }
        },"mz.app.register.code.get");
    }

    /**
     * checkCode is final because the success handler below keeps it after the request returns.
     */
    public void verifySmsCode(String mobile,final String checkCode){
        HashMap<String,String> params=RequestParams.create();
        params.put("method","mz.app.sms.code.valid");
        params.put("mobile",mobile);
        params.put("checkcode",checkCode);
        params.put("sign",SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new ResultHandler() {
            @Override
            public void onRequestFailed(int retcode, String retmsg) {
                super.onRequestFailed(retcode, retmsg);
                showErrorTip(retmsg);
            }
            @Override
            public void onRequestSucceed(String retmsg) {
                super.onRequestSucceed(retmsg);
                // 校验通过，验证码写回注册页面，并跳转下一页
                ((ActivityRegister)getActivity()).smsCode=checkCode;
                jumpToFragmentByClass(FragmentRegisterForSetPwd.class, null, true);

            }
        },"mz.app.sms.code.valid");
    }

     SmsCountDownTimer countDownTimer;
    /**
     * This is an inner, non-static class so its callbacks can call getActivity() for colours. It
     * keeps the button disabled and grey while counting, then re-enables it with the red style and
     * "重发".
     */
    class SmsCountDownTimer extends CountDownTimer{

        private TextView button;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval,TextView button) {
            super(millisInFuture, countDownInterval);
            this.button=button;
            // The button is disabled as soon as the timer is constructed, even before start() is
            // called.
            this.button.setEnabled(false);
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
            LogUtils.log(millisUntilFinished+"");
            button.setEnabled(false);
            // Integer division drops the fraction: 45,600 ms left shows "重新发送(45)".
            button.setText("重新发送("+(millisUntilFinished/1000)+")");
            button.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_99));
        }

    }
}
