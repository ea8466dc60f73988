/*
 * Holds only the callback interface through which the SMS code dialog reports a confirm tap with
 * the entered code, or a help tap.
 */
package com.brilanor.android.brilanor.dialog;

import android.view.View;

/**
 * 短信验证码框的操作
 */
public class SmsCodeActions {

    public interface VerifyCodeListener {
        /** 点了确定，code 为输入的验证码 */
        void onCodeEntered(View dialog, String code);

        /** 点了“收不到验证码” */
        void onHelpClick(View view);
    }
}
