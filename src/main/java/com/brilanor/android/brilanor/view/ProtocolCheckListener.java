/*
 * Re-runs the recharge form's submit check whenever the agreement box is ticked or unticked.
 */
package com.brilanor.android.brilanor.view;

import android.widget.CompoundButton;

/**
 * “我已阅读并同意”：与输入框一样重新判断提交按钮是否可点
 */
class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final FragmentRechargeBank fragment;

    ProtocolCheckListener(FragmentRechargeBank fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // afterTextChanged gets null here, so it must not depend on its argument.
        fragment.afterTextChanged(null);
    }
}
