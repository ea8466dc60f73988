/*
 * Picks the payment card from the card list that loads when the recharge page opens, and stores it
 * in activity.bankCard. It then starts the order-number request, whose handler chooses the first
 * screen from bankCard.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;

import java.util.ArrayList;

/**
 * 充值页打开时的卡列表：有卡时取默认卡（没有默认卡取第一张）为付款卡，然后取订单号。
 */
class RechargeBankCardListResponseHandler extends HttpClient.HttpCallback<ArrayList<BankCardInfo>> {

    private final ActivityRecharge activity;

    RechargeBankCardListResponseHandler(ActivityRecharge activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<BankCardInfo> cards) {
        if (cards != null) {
            for (BankCardInfo card : cards) {
                // The first card is taken while none is chosen, and any later card with def 1
                // replaces it. [A def 0, B def 1, C def 0] ends on B. If two cards have def 1, the
                // later one wins.
                if (activity.bankCard == null || card.getDef() == 1) {
                    activity.bankCard = card;
                }
            }
        }
        // This runs with no cards or with a null list as well, so the no-card screen is still
        // reached.
        activity.loadNoOrder();
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.showInfoToast(msg);
    }
}
