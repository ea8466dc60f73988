/*
 * Like the other two-fragment callbacks here, one field is set by whichever constructor was used,
 * and each path checks bankFragment first.
 */
package com.brilanor.android.brilanor.view;

import com.alibaba.fastjson.JSONObject;
import com.brilanor.android.brilanor.http.HttpClient;

/**
 * 验证码通过即充值成功：关闭验证码框，显示充值成功
 */
class PayVerifyCallback extends HttpClient.HttpCallback<JSONObject> {

    private FragmentRechargeBank bankFragment;
    private FragmentRechargeNameBank nameBankFragment;

    PayVerifyCallback(FragmentRechargeBank fragment) {
        bankFragment = fragment;
    }

    PayVerifyCallback(FragmentRechargeNameBank fragment) {
        nameBankFragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The verify dialog is dismissed before the activity switches to its success page.
        if (bankFragment != null) {
            bankFragment.dismissVerifyDialog();
        } else {
            nameBankFragment.dismissVerifyDialog();
        }
        ((ActivityRecharge) (bankFragment != null ? bankFragment : nameBankFragment).getActivity()).showSuccessFragment();
    }

    /**
     * The verify dialog stays open on failure, so the user can enter the code again after reading
     * the warning.
     */
    @Override
    public void onFailure(int code, String msg) {
        (bankFragment != null ? bankFragment : nameBankFragment).showWarningTip(msg);
    }
}
