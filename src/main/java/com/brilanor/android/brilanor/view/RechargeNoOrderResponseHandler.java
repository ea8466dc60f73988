/*
 * This is the second step of opening the recharge page. It stores the fetched order number in
 * activity.remark, then chooses the first screen from activity.bankCard, which the card-list
 * handler sets before loadNoOrder is called.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.OrderNo;

/**
 * 取到订单号后显示第一屏：有付款卡时为充值表单，没有卡时为添加银行卡充值。
 */
class RechargeNoOrderResponseHandler extends HttpClient.HttpCallback<OrderNo> {

    private final ActivityRecharge activity;

    RechargeNoOrderResponseHandler(ActivityRecharge activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderNo order) {
        // order is used without a null check, so a successful reply must carry a body. The number
        // is stored before either screen is shown.
        activity.remark = order.getNoOrder();
        if (activity.bankCard != null) {
            activity.showRechargeFragment();
        } else {
            activity.showBankFragment();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.showInfoToast(msg);
    }
}
