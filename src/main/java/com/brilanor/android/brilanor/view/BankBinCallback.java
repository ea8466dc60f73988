/*
 * Serves whichever of two form fragments constructed it; only that fragment's field is set. Each
 * branch tests bankFragment first and falls back to nameBankFragment.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;

/**
 * 卡号所属银行：显示在新卡充值表单上；不支持的卡隐藏银行信息并提示
 */
class BankBinCallback extends HttpClient.HttpCallback<BankCardInfo> {

    private FragmentRechargeBank bankFragment;
    private FragmentRechargeNameBank nameBankFragment;

    BankBinCallback(FragmentRechargeBank fragment) {
        bankFragment = fragment;
    }

    BankBinCallback(FragmentRechargeNameBank fragment) {
        nameBankFragment = fragment;
    }

    @Override
    public void onSuccess(BankCardInfo info) {
        show(info);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Passing null hides the bank info before the warning appears, so a failed lookup does not
        // leave an earlier card's bank showing.
        show(null);
        (bankFragment != null ? bankFragment : nameBankFragment).showWarningTip(msg);
    }

    private void show(BankCardInfo info) {
        if (bankFragment != null) {
            bankFragment.showBankInfo(info);
        } else {
            nameBankFragment.showBankInfo(info);
        }
    }
}
