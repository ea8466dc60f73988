/*
 * Only switches the activity back to the recharge form. Unlike an item click, it posts no event
 * and leaves bankCard unchanged.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;

/**
 * 选卡页回到充值表单，付款卡不变
 */
class BankClickListener implements View.OnClickListener {

    private final FragmentRechargeBankCardList fragment;

    BankClickListener(FragmentRechargeBankCardList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ActivityRecharge) fragment.getActivity()).showRechargeFragment();
    }
}
