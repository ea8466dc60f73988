package com.brilanor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;

import java.util.HashMap;

/**
 * Step B of the forgot-password flow: checks the SMS code and, when verifyStatus is 1, the last 8
 * characters of the ID number. The resend button runs a 60-second countdown. The hosting activity
 * must be ActivityForgetLoginPwd.
 */
public class FragmentForgetLoginPwdSetpB extends BaseFragment implements View.OnClickListener, MZApplication.GetSmsVerifiCodeListener, MZApplication.ForgotPasswordActListener {
    private TextView icon_yzm;
    private TextView btn_get_yzm;
    private EditText input_yzm;
    private TextView btn_next;
    private ForgetLoginPwdSetpBCompleteListListener mForgetLoginPwdSetpBCompleteListListener;

    private String username = "";
    private String phone = "";

    private int i = 60;

    private LinearLayout ll_msg;
    private TextView text_msg;

    private LinearLayout ll_ident;
    private TextView icon_ident_num;
    private TextView input_ident_num;
    private TextView ident_discript;

    public void setForgetLoginPwdSetpBCompleteListListener(
            ForgetLoginPwdSetpBCompleteListListener l) {
        mForgetLoginPwdSetpBCompleteListListener = l;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The verification result listener is set once here. The SMS listener is set on every
        // resume because step A registers for it as well.
        app.setForgotPasswordActListener(this);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        app.setGetSmsVerifiCodeListener(this);

        // Focuses the code field and forces the soft keyboard open on each resume.
        input_yzm.setFocusable(true);
        input_yzm.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) input_yzm.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示输入法
        inputManager.showSoftInput(input_yzm, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_forget_login_pwd_step_b, container, false);


        ll_msg = (LinearLayout) ll.findViewById(R.id.ll_msg);
        text_msg = (TextView) ll.findViewById(R.id.text_msg);

        icon_yzm = (TextView) ll.findViewById(R.id.icon_yzm);
        btn_get_yzm = (TextView) ll.findViewById(R.id.btn_get_yzm);
        input_yzm = (EditText) ll.findViewById(R.id.input_yzm);
        btn_next = (TextView) ll.findViewById(R.id.btn_next);


        btn_get_yzm.setOnClickListener(this);
        btn_next.setOnClickListener(this);


        input_yzm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().trim().length() > 0) {
                    icon_yzm.setEnabled(true);
                } else {
                    icon_yzm.setEnabled(false);
                }

                // Next is enabled only at exactly 6 trimmed characters.
                if (input_yzm.getText().toString().trim().length() == 6) {//验证码监听
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }


            }
        });


        ll_ident = (LinearLayout) ll.findViewById(R.id.ll_ident);
        icon_ident_num = (TextView) ll.findViewById(R.id.icon_ident_num);
        input_ident_num = (TextView) ll.findViewById(R.id.input_ident_num);
        ident_discript = (TextView) ll.findViewById(R.id.ident_discript);

        input_ident_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Untrimmed length here, unlike the code field.
                if (s.toString().length() > 0) {
                    icon_ident_num.setEnabled(true);
                } else {
                    icon_ident_num.setEnabled(false);
                }

            }
        });

        // verifyStatus and phone were written by step A before switching here; 1 means the ID
        // number fields are shown.
        if (((ActivityForgetLoginPwd) getActivity()).verifyStatus == 1) {//身份证验证
            ll_ident.setVisibility(View.VISIBLE);
            ident_discript.setVisibility(View.VISIBLE);
        } else {
            ll_ident.setVisibility(View.GONE);
            ident_discript.setVisibility(View.GONE);
        }
        ll_msg.setVisibility(View.VISIBLE);
        text_msg.setText("短信验证码已经发送到" + ((ActivityForgetLoginPwd) getActivity()).phone);//发送验证码成功

        // Starts the countdown because step A has just sent a code. The first message shows 60
        // after one second, and i drops to 59 for the next.
        Message m = new Message();
        m.what = i;
        mHandler.sendMessageDelayed(m, 1000);

        i--;

        return ll;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_next://开始验证
                showDialogForProgress(
                        "正在验证，请稍候!");
                HashMap hm_jiaoyan = new HashMap();
                hm_jiaoyan.put("mobile", ((ActivityForgetLoginPwd) getActivity()).phone);
                hm_jiaoyan.put("verifiCode", input_yzm.getText().toString().trim());
                // When ID verification is required, exactly 8 trimmed characters must be entered
                // or no request is sent.
                if (((ActivityForgetLoginPwd) getActivity()).verifyStatus == 1) {//身份证验证
                    if (input_ident_num.getText().toString().trim().length() != 8) {
                        closeDialog();
                        showMsg("请输入身份证末8位");
                        return;
                    } else {
                        hm_jiaoyan.put("identNum", input_ident_num.getText().toString().trim());
                    }
                }

                httpRequestForPost(hm_jiaoyan, MZApplication.verif,
                        "FragmentForgetLoginPwdSetpA_verif");

                break;
            // Resends to the phone saved by step A, with the same type and source values step A
            // uses.
            case R.id.btn_get_yzm:// 获取验证码


                showDialogForProgress("正在发送验证码...");
                HashMap hm = new HashMap();
                hm.put("phone", ((ActivityForgetLoginPwd) getActivity()).phone);
                hm.put("type", "3");
                hm.put("source", "3");
                httpRequestForPost(hm, MZApplication.APP_Sms_VerifiCode,
                        "FragmentForgetLoginPwdSetpA_getSMS");

                break;
        }

    }

    /**
     * Each message carries the number to show, then the next one is queued with the shared counter
     * i, which is decremented afterwards. For example, 60, 59, down to 1 are shown a second apart,
     * and the message with 0 resets i to 60 and re-enables the button.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            if (msg.what > 0) {
                btn_get_yzm.setEnabled(false);
                btn_get_yzm.setText("重发(" + msg.what + ")");
                Message m = new Message();
                m.what = i;
                mHandler.sendMessageDelayed(m, 1000);

                i--;

            } else {
                i = 60;
                btn_get_yzm.setEnabled(true);
                btn_get_yzm.setText("获取验证码");

            }

        }

    };


    @Override
    public void onGetSMSAuthenticationListener(boolean success, String msg, String verificode, int verifyStatus) {
        closeDialog();
        if (success) {
            ((ActivityForgetLoginPwd) getActivity()).verifyStatus = verifyStatus;
            // A successful resend may change verifyStatus, so the ID fields are re-evaluated and
            // the countdown restarted.
            ll_msg.setVisibility(View.VISIBLE);
            if (verifyStatus == 1) {//身份证验证
                ll_ident.setVisibility(View.VISIBLE);
                ident_discript.setVisibility(View.VISIBLE);
            } else {
                ll_ident.setVisibility(View.GONE);
                ident_discript.setVisibility(View.GONE);
            }
            text_msg.setText("短信验证码已经发送到" + ((ActivityForgetLoginPwd) getActivity()).phone);

            Message m = new Message();
            m.what = i;
            mHandler.sendMessageDelayed(m, 1000);

            i--;
        } else {
            showMsg(msg);
        }
    }


    @Override
    public void onForgotPasswordActListener(boolean success, String msg) {
        closeDialog();
        // The entered code is kept on the activity as verificode before switching to step C.
        if (success) {
            ((ActivityForgetLoginPwd) getActivity()).verificode = input_yzm.getText().toString().trim();
            ((ActivityForgetLoginPwd) getActivity()).switchToStepC();
        } else {
            showMsg(msg);
        }
    }


    public interface ForgetLoginPwdSetpBCompleteListListener {
        void onForgetLoginPwdSetpBCompleteListListener(boolean success,
                                                       String msg);
    }


}
