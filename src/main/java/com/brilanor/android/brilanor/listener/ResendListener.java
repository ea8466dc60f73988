/*
 * Single callback that the verify code dialog calls when its resend button is tapped.
 */
package com.brilanor.android.brilanor.listener;

/**
 * 验证码框的“重发”：再发一次短信验证码
 */
public interface ResendListener {
    void onResend();
}
