/*
 * Reads the chosen card from the fragment's bankCards by list position, then hands it to the
 * activity in two ways: an EventBus post and a direct field write.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;
import android.widget.AdapterView;

import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 选中一张卡：先把它发给充值表单（表单比较新旧卡，换了银行时重取订单号），再记为付款卡并回到表单。
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

    private final FragmentRechargeBankCardList fragment;

    BankItemClickListener(FragmentRechargeBankCardList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankCardInfo card = fragment.bankCards.get(position);
        // Posted before bankCard is reassigned, so a subscriber that reads the activity's bankCard
        // still sees the old card and can compare it with the posted one.
        EventBus.getDefault().post(card);
        ActivityRecharge activity = (ActivityRecharge) fragment.getActivity();
        activity.bankCard = card;
        activity.showRechargeFragment();
    }
}
