/*
 * The cast ties this listener to a fragment hosted by ActivityRecharge; a click asks that activity
 * to switch to the new-card form.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;

/**
 * 选卡页的“添加银行卡”：用新卡充值
 */
class AddBankClickListener implements View.OnClickListener {

    private final FragmentRechargeBankCardList fragment;

    AddBankClickListener(FragmentRechargeBankCardList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ActivityRecharge) fragment.getActivity()).showBankFragment();
    }
}
