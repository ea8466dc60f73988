/*
 * Card step of ActivityWantInvestment: each row shows a card from the activity's bankList, and a
 * tap hands that card to the pay step. A footer row switches to adding a card.
 */
package com.brilanor.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.bean.BankCardBean;

import java.util.List;

/**
 * 投资 - 选择支付方式：列出已有银行卡，点选后回到输入金额界面；也可添加新银行卡
 */
public class FragmentWangtInvestmentStepForSelectBankCard extends FragmentTextList {

	@Override
	void addFooter(ListView list) {
		TextView add = new TextView(getActivity());
		add.setText("添加银行卡");
		add.setGravity(Gravity.CENTER);
		add.setPadding(0, 40, 0, 40);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityWantInvestment) getActivity()).switchToFragmentWangtInvestmentStepForAddBankCard();
			}
		});
		list.addFooterView(add);
	}

	@Override
	void onItemClick(int position) {
		ActivityWantInvestment activity = (ActivityWantInvestment) getActivity();
		// The footer row's position equals bankList.size(), so taps on it are ignored here.
		if (position >= activity.bankList.size())
			return;
		BankCardBean card = activity.bankList.get(position);
		activity.switchToFragmentWangtInvestmentStepForPay();
		activity.mFragmentWangtInvestmentStepForPay.setCurrentBankCard(card);
	}

	/**
	 * 银行名称(卡号后四位)
	 */
	@Override
	void fillNames(List<String> cardNames) {
		List<BankCardBean> bankList = ((ActivityWantInvestment) getActivity()).bankList;
		// A null bankList leaves the list empty.
		if (bankList != null) {
			for (BankCardBean card : bankList) {
				String no = card.getBankCardNo();
				// Example: bank name "Bank" with card number "6222000011112222" becomes
				// "Bank(2222)". A number shorter than four characters is shown whole.
				cardNames.add(card.getBankName() + "(" + no.substring(Math.max(0, no.length() - 4)) + ")");
			}
		}
	}
}
