package com.brilanor.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.bean.BankCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资 - 选择支付方式：列出已有银行卡，点选后回到输入金额界面；也可添加新银行卡
 */
public class FragmentWangtInvestmentStepForSelectBankCard extends BaseFragment {
	private final List<String> cardNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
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
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cardNames);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityWantInvestment activity = (ActivityWantInvestment) getActivity();
				if (position >= activity.bankList.size())
					return;
				BankCardBean card = activity.bankList.get(position);
				activity.switchToFragmentWangtInvestmentStepForPay();
				activity.mFragmentWangtInvestmentStepForPay.setCurrentBankCard(card);
			}
		});
		refreshList();
		return list;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			refreshList();
	}

	/**
	 * 银行名称(卡号后四位)
	 */
	private void refreshList() {
		cardNames.clear();
		List<BankCardBean> bankList = ((ActivityWantInvestment) getActivity()).bankList;
		if (bankList != null) {
			for (BankCardBean card : bankList) {
				String no = card.getBankCardNo();
				cardNames.add(card.getBankName() + "(" + no.substring(Math.max(0, no.length() - 4)) + ")");
			}
		}
		adapter.notifyDataSetChanged();
	}
}
