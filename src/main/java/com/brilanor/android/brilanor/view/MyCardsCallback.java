/*
 * Refills the fragment's existing card list in place instead of assigning a new one, so the list
 * object the fragment holds stays the same; a null reply leaves it empty.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;

import java.util.ArrayList;

/**
 * 选卡页的卡列表
 */
class MyCardsCallback extends HttpClient.HttpCallback<ArrayList<BankCardInfo>> {

    private final FragmentRechargeBankCardList fragment;

    MyCardsCallback(FragmentRechargeBankCardList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<BankCardInfo> cards) {
        fragment.bankCards.clear();
        if (cards != null) {
            fragment.bankCards.addAll(cards);
        }
        fragment.bankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String msg) {
        // isAdded skips the tip when the reply arrives after the fragment has left its activity.
        if (fragment.isAdded()) {
            fragment.showWarningTip(msg);
        }
    }
}
