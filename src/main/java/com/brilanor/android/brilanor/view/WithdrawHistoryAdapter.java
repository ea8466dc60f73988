/*
 * Binds one WithdrawRecord to a row, using the same three text ids as the recharge history rows.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;

import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.model.WithdrawListData.WithdrawRecord;

import java.util.List;

/**
 * 提现记录的一项：金额、到账卡、时间
 */
class WithdrawHistoryAdapter extends CommonAdapter<WithdrawRecord> {

    WithdrawHistoryAdapter(ActivityWithdrawHistory activity, Context context, List<WithdrawRecord> records, int itemLayoutId) {
        super(context, records, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, WithdrawRecord record) {
        // The amount is concatenated as it is, so 50.00 shows as 提现 50.00元.
        helper.setText(R.id.text_title, "提现 " + record.getMoneyOrder() + "元");
        // Shows the bank name and card number as received, with the card number in brackets.
        helper.setText(R.id.text_value, record.getBankName() + "(" + record.getBankCardNo() + ")");
        helper.setText(R.id.text_time, record.getCreateTime());
    }
}
