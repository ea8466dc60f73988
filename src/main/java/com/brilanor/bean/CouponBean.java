/*
 * Serializable holder for one coupon: an id, a display name, an amount kept as a string, an
 * integer state, and two long times marking when it takes effect and when it stops. Each field has
 * a plain getter and setter with no validation.
 */
package com.brilanor.bean;

import java.io.Serializable;

/**
 * 金包（优惠券）bean
 */
public class CouponBean implements Serializable {

	/**
	 * A fixed stream version keeps serialized instances readable as long as the field layout does
	 * not change.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 金包id
	private String name;// 名称
	/**
	 * The amount is held as text, so callers must parse it before doing any arithmetic.
	 */
	private String value;// 金额
	private int couponState;// 状态
	private long timeUseful;// 生效时间
	private long timeUnuseful;// 失效时间

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getCouponState() {
		return couponState;
	}
	public void setCouponState(int couponState) {
		this.couponState = couponState;
	}
	public long getTimeUseful() {
		return timeUseful;
	}
	public void setTimeUseful(long timeUseful) {
		this.timeUseful = timeUseful;
	}
	public long getTimeUnuseful() {
		return timeUnuseful;
	}
	public void setTimeUnuseful(long timeUnuseful) {
		this.timeUnuseful = timeUnuseful;
	}
}
