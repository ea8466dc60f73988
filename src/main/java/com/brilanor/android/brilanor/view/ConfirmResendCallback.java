/*
 * On success phoneDescript is made visible again and an info tip confirms the resend. On failure
 * the server message shows as a warning.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brilanor.android.brilanor.http.HttpClient;

/**
 * 确认页重发验证码：成功后重新显示验证码发往的手机号
 */
class ConfirmResendCallback extends HttpClient.HttpCallback<JSONObject> {

    private final FragmentRechargeConfirm fragment;

    ConfirmResendCallback(FragmentRechargeConfirm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        fragment.phoneDescript.setVisibility(View.VISIBLE);
        fragment.showInfoTip("验证码已重新发送");
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.showWarningTip(msg);
    }
}
