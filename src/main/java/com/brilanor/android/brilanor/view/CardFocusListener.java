/*
 * Asks its FragmentRechargeBank to look up the card's bank when the watched input loses focus
 * while holding a card number.
 */
package com.brilanor.android.brilanor.view;

import android.text.TextUtils;
import android.view.View;

/**
 * 卡号输入框失去焦点时按卡号查所属银行
 */
class CardFocusListener implements View.OnFocusChangeListener {

    private final FragmentRechargeBank fragment;

    CardFocusListener(FragmentRechargeBank fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String cardNo = fragment.inputCard.getText().toString().trim();
        // Gaining focus, or input that is blank after trimming, starts no lookup.
        if (!hasFocus && !TextUtils.isEmpty(cardNo)) {
            fragment.queryBankCardBin(cardNo);
        }
    }
}
