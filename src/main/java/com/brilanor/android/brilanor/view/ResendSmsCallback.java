/*
 * Reports the result of resending the recharge verification code as a tip on the fragment that
 * asked.
 */
package com.brilanor.android.brilanor.view;

import com.alibaba.fastjson.JSONObject;
import com.brilanor.android.brilanor.http.HttpClient;

/**
 * 重发充值验证码的结果
 */
class ResendSmsCallback extends HttpClient.HttpCallback<JSONObject> {

    /**
     * The field is typed as BaseFragment so one callback serves both recharge forms; the two
     * constructors accept only those two fragments.
     */
    private final BaseFragment fragment;

    ResendSmsCallback(FragmentRechargeBank fragment) {
        this.fragment = fragment;
    }

    ResendSmsCallback(FragmentRechargeNameBank fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The reply body is not read, so every success shows the same tip.
        fragment.showInfoTip("验证码已重新发送");
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.showWarningTip(msg);
    }
}
