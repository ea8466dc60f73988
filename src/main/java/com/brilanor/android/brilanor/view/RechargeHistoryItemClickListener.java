/*
 * Turns a tap on a recharge history row into the detail screen. The static open method copies
 * eight string fields of a record into a Bundle. It then starts the given activity class with that
 * Bundle as an extra.
 */
package com.brilanor.android.brilanor.view;

import android.app.Activity;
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
        // position indexes activity.records directly, so records must be the same list the adapter
        // shows. Header rows would shift the index.
        open(activity, activity.records.get(position), ActivityRechargeInfo.class);
    }

    /** 打开 info 界面，记录的各字段放在 "bundle" 里（提现记录同样用它） */
    static void open(Activity activity, RechargeRecord record, Class<?> info) {
        // The detail screen reads these exact keys, so renaming one here leaves that field empty
        // there.
        Bundle bundle = new Bundle();
        bundle.putString("moneyOrder", record.getMoneyOrder());
        bundle.putString("noOrder", record.getNoOrder());
        bundle.putString("createTime", record.getCreateTime());
        bundle.putString("statusOrder", record.getStatusOrder());
        bundle.putString("bankName", record.getBankName());
        bundle.putString("bankCardNo", record.getBankCardNo());
        bundle.putString("infoOrder", record.getInfoOrder());
        bundle.putString("nameGoods", record.getNameGoods());
        // The Intent is built on the passed activity, so open needs a live Activity rather than a
        // bare Context.
        activity.startActivity(new Intent(activity, info).putExtra("bundle", bundle));
    }
}
