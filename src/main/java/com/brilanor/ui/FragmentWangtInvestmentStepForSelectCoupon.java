package com.brilanor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilanor.bean.CouponBean;
import com.brilanor.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资 - 选择金包：列出可用的优惠券，点选后回到支付界面
 */
public class FragmentWangtInvestmentStepForSelectCoupon extends BaseFragment {
	private final List<String> couponNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, couponNames);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityWantInvestmentForCoupon activity = (ActivityWantInvestmentForCoupon) getActivity();
				CouponBean coupon = activity.couponList.get(position);
				activity.switchToFragmentWangtInvestmentStepForPayOfCoupon();
				activity.mFragmentWangtInvestmentStepForPayOfCoupon.setCurrentCoupon(coupon);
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
	 * 金额 名称 有效期
	 */
	private void refreshList() {
		couponNames.clear();
		for (CouponBean coupon : ((ActivityWantInvestmentForCoupon) getActivity()).couponList) {
			couponNames.add(coupon.getValue() + "元 " + coupon.getName() + "  有效期至" + TimeUtils.timeForDateAndMonth(coupon.getTimeUnuseful()));
		}
		adapter.notifyDataSetChanged();
	}
}
