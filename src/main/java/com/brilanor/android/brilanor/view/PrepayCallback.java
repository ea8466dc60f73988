/*
 * Carries the amount and phone from the form to the verify dialog, because the order reply is only
 * stored on the activity. One fragment field is set, chosen by which constructor was used.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.CardRecord;

/**
 * 新卡充值下单：记下订单与卡，弹出验证码框（验证码已发往填写的手机号）
 */
class PrepayCallback extends HttpClient.HttpCallback<CardRecord> {

    private FragmentRechargeBank bankFragment;
    private FragmentRechargeNameBank nameBankFragment;
    /**
     * Taken from the form when the request is made, so the dialog shows what the user entered
     * rather than values from the reply.
     */
    private final String amount;
    private final String phone;

    PrepayCallback(FragmentRechargeBank fragment, String amount, String phone) {
        bankFragment = fragment;
        this.amount = amount;
        this.phone = phone;
    }

    PrepayCallback(FragmentRechargeNameBank fragment, String realName, String amount, String phone) {
        nameBankFragment = fragment;
        this.amount = amount;
        this.phone = phone;
    }

    @Override
    public void onSuccess(CardRecord record) {
        // Either fragment fits here because both are BaseFragment and only getActivity is needed.
        // The reply is saved as bankInfo before the dialog opens, so later steps can read the
        // order from the activity.
        BaseFragment fragment = bankFragment != null ? bankFragment : nameBankFragment;
        ((ActivityRecharge) fragment.getActivity()).bankInfo = record;
        if (bankFragment != null) {
            bankFragment.showVerifyDialog(amount, phone);
        } else {
            nameBankFragment.showVerifyDialog(amount, phone);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        (bankFragment != null ? bankFragment : nameBankFragment).showWarningTip(msg);
    }
}
