/*
 * Success stores the new order number in the activity's remark and shows nothing. Failure shows
 * the server message as an error tip and leaves remark unchanged.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.OrderNo;

/**
 * 选卡页取的新订单号，记到充值页上
 */
class NoOrderCallback extends HttpClient.HttpCallback<OrderNo> {

    private final FragmentRechargeBankCardList fragment;

    NoOrderCallback(FragmentRechargeBankCardList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OrderNo order) {
        ((ActivityRecharge) fragment.getActivity()).remark = order.getNoOrder();
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.showErrorTip(msg);
    }
}
