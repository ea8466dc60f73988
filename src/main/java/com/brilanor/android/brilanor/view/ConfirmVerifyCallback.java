/*
 * On success the activity switches to its success page. On failure the confirm page stays open for
 * another code, with the server message as a warning.
 */
package com.brilanor.android.brilanor.view;

import com.alibaba.fastjson.JSONObject;
import com.brilanor.android.brilanor.http.HttpClient;

/**
 * 确认页的验证码通过即充值成功
 */
class ConfirmVerifyCallback extends HttpClient.HttpCallback<JSONObject> {

    private final FragmentRechargeConfirm fragment;

    ConfirmVerifyCallback(FragmentRechargeConfirm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        ((ActivityRecharge) fragment.getActivity()).showSuccessFragment();
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.showWarningTip(msg);
    }
}
