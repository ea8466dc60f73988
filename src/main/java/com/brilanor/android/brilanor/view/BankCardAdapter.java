/*
 * Fills each list row from one card through CommonAdapter's convert callback. The title adds 默认
 * only when def equals 1.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;

import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;

import java.util.List;

/**
 * 充值选卡列表的一项：银行与卡号、预留手机号、限额
 */
class BankCardAdapter extends CommonAdapter<BankCardInfo> {

    BankCardAdapter(FragmentRechargeBankCardList fragment, Context context, List<BankCardInfo> cards, int itemLayoutId) {
        super(context, cards, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, BankCardInfo card) {
        helper.setText(R.id.text_title, card.getBankName() + "(" + card.getBankCardNo() + ")" + (card.getDef() == 1 ? " 默认" : ""));
        // The phone goes through shieldingPhone instead of being shown as stored.
        helper.setText(R.id.text_value, "预留手机号:" + com.brilanor.util.TextUtils.shieldingPhone(card.getPhone()));
        // Example: limits 5000 and 20000 show as 限额单笔5000元  单日20000元.
        helper.setText(R.id.text_time, "限额单笔" + card.getPaymentSingleLimit() + "元  单日" + card.getPaymentDayLimit() + "元");
    }
}
