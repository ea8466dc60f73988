/*
 * Event carrying coupons: one CouponBean, a list of them, or both. Each reads null until set, and
 * the getters return the stored objects themselves, so edits are shared with the sender.
 */
package com.brilanor.event;

import com.brilanor.bean.CouponBean;

import java.util.ArrayList;

public class MyEvent extends BaseEvent {

	private CouponBean mCouponBean;
	private ArrayList<CouponBean> mCouponBeanList;
	
	public CouponBean getmCouponBean() {
		return mCouponBean;
	}

	public void setmCouponBean(CouponBean mCouponBean) {
		this.mCouponBean = mCouponBean;
	}
	
	public ArrayList<CouponBean> getmCouponBeanList() {
		return mCouponBeanList;
	}

	public void setmCouponBeanList(ArrayList<CouponBean> mCouponBeanList) {
		this.mCouponBeanList = mCouponBeanList;
	}

}
