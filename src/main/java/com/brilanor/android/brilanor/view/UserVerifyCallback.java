/*
 * Handles the real-name status reply for the new-card recharge form. It either fills in masked
 * identity fields or swaps in the real-name form.
 */
package com.brilanor.android.brilanor.view;

import com.alibaba.fastjson.JSONObject;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.util.TextUtils;

/**
 * 实名状态：已认证时在新卡充值表单上显示姓名与身份证号，未认证时改为实名认证充值
 */
class UserVerifyCallback extends HttpClient.HttpCallback<JSONObject> {

    private final FragmentRechargeBank fragment;

    UserVerifyCallback(FragmentRechargeBank fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // fastjson's getIntValue gives 0 for a missing key, so a reply without verifyStatus goes
        // to the real-name form.
        if (data.getIntValue("verifyStatus") == 1) {
            // The name and ID number pass through TextUtils masking before they are displayed.
            fragment.textRealName.setText(TextUtils.shieldingUserName(data.getString("realName")));
            fragment.textIdentNum.setText(TextUtils.shieldingIdentNum(data.getString("identNum")));
        } else {
            ((ActivityRecharge) fragment.getActivity()).showNameBankFragment();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.showWarningTip(msg);
    }
}
