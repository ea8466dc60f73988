/*
 * Fills one recharge history row from a RechargeRecord, using the row layout id given to the base
 * adapter.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;

import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.entity.RechargeEntities.RechargeRecord;

import java.util.List;

/**
 * 充值记录的一项：金额、付款卡、时间
 */
class RechargeHistoryAdapter extends CommonAdapter<RechargeRecord> {

    RechargeHistoryAdapter(ActivityRechargeHistory activity, Context context, List<RechargeRecord> records, int itemLayoutId) {
        super(context, records, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, RechargeRecord record) {
        // The amount is concatenated as it is, so 100.00 shows as 充值 100.00元.
        helper.setText(R.id.text_title, "充值 " + record.getMoneyOrder() + "元");
        // Shows the bank name followed by the card number in brackets, for example Bank(1234).
        helper.setText(R.id.text_value, record.getBankName() + "(" + record.getBankCardNo() + ")");
        helper.setText(R.id.text_time, record.getCreateTime());
    }
}
