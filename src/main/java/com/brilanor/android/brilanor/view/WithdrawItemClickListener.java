/*
 * Opens the withdraw detail for a tapped row by reusing RechargeHistoryItemClickListener.open with
 * ActivityWithdrawInfo.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一条提现记录：打开提现详情，记录放在 "bundle" 里
 */
class WithdrawItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityWithdrawHistory activity;

    WithdrawItemClickListener(ActivityWithdrawHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.items directly, so items must be the adapter's list.
        RechargeHistoryItemClickListener.open(activity, activity.items.get(position), ActivityWithdrawInfo.class);
    }
}
