package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brilanor.android.brilanor.entity.RechargeEntities.RechargeRecord;

/**
 * 点一条充值记录：打开充值详情，记录放在 "bundle" 里
 */
class RechargeHistoryItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityRechargeHistory activity;

    RechargeHistoryItemClickListener(ActivityRechargeHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RechargeRecord record = activity.records.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("moneyOrder", record.getMoneyOrder());
        bundle.putString("noOrder", record.getNoOrder());
        bundle.putString("createTime", record.getCreateTime());
        bundle.putString("statusOrder", record.getStatusOrder());
        bundle.putString("bankName", record.getBankName());
        bundle.putString("bankCardNo", record.getBankCardNo());
        bundle.putString("infoOrder", record.getInfoOrder());
        bundle.putString("nameGoods", record.getNameGoods());
        activity.startActivity(new Intent(activity, ActivityRechargeInfo.class).putExtra("bundle", bundle));
    }
}
