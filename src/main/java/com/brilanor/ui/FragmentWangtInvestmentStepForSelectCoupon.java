/*
 * Coupon step of ActivityWantInvestmentForCoupon: each row describes one coupon from the
 * activity's couponList, and a tap hands that coupon to the pay step.
 */
package com.brilanor.ui;

import com.brilanor.bean.CouponBean;
import com.brilanor.util.TimeUtils;

import java.util.List;

/**
 * 投资 - 选择金包：列出可用的优惠券，点选后回到支付界面
 */
public class FragmentWangtInvestmentStepForSelectCoupon extends FragmentTextList {

	@Override
	void onItemClick(int position) {
		ActivityWantInvestmentForCoupon activity = (ActivityWantInvestmentForCoupon) getActivity();
		// There is no footer here, so positions index couponList directly.
		CouponBean coupon = activity.couponList.get(position);
		activity.switchToFragmentWangtInvestmentStepForPayOfCoupon();
		activity.mFragmentWangtInvestmentStepForPayOfCoupon.setCurrentCoupon(coupon);
	}

	/**
	 * 金额 名称 有效期
	 */
	@Override
	void fillNames(List<String> couponNames) {
		for (CouponBean coupon : ((ActivityWantInvestmentForCoupon) getActivity()).couponList) {
			// couponList must be non-null. couponName falls back to "金包", so a coupon of value V
			// reads "V元 金包  有效期至" followed by the formatted date.
			couponNames.add(coupon.getValue() + "元 " + mSharedPreferences.getString("couponName", "金包") + "  有效期至" + TimeUtils.timeForDateAndMonth(coupon.getTimeUnuseful()));
		}
	}
}
