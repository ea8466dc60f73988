/*
 * Bank card data with getters and setters, made Serializable so a whole card can be passed, for
 * example as an Intent extra. It holds the holder, the bank, the branch location, the binding and
 * enable flags, and the payment limits. Flags are ints and money amounts are Strings, so amounts
 * must be parsed before any arithmetic or comparison.
 */
package com.brilanor.bean;

import java.io.Serializable;

/**
 * 银行卡bean
 */
public class BankCardBean implements Serializable {

	/**
	 * Fixed at 1 so a card serialized before later field changes still deserializes. Changing it
	 * makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int userId;// 用户id
	private String userName;// 持卡人姓名
	private String identNum;// 身份证号
	private String phone;// 预留手机号
	private int bankId;// 银行id
	private String bankName;// 银行名称
	private String bankLogo;// 银行图标地址
	private String bankTel;// 银行客服电话
	private String bankCardNo;// 银行卡号
	/**
	 * The province and city ids are ints, so an unset location reads as 0.
	 */
	private int provinceId;// 开户省份id
	private int cityId;// 开户城市id
	private String bankBranchId;// 开户支行id
	private String bankBranch;// 开户支行名称
	/**
	 * Like the two flags below, this is an int rather than a boolean and reads 0 on a new bean.
	 * This class gives no value a meaning.
	 */
	private int branchFlag;// 是否需要补全支行信息
	private int isBinding;// 是否已绑定
	private int enable;// 是否可用
	private String discript;// 说明
	/**
	 * Stored as text as received. A day limit of 5000 with 1200 already used leaves 3800, but only
	 * after both strings are parsed.
	 */
	private String paymentSingleLimit;// 单笔限额
	private String paymentDayLimit;// 单日限额
	private String sumDayAmount;// 当日已用额度

	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getIdentNum() {
		return identNum;
	}
	public void setIdentNum(String identNum) {
		this.identNum = identNum;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getBankId() {
		return bankId;
	}
	public void setBankId(int bankId) {
		this.bankId = bankId;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}
	public String getBankTel() {
		return bankTel;
	}
	public void setBankTel(String bankTel) {
		this.bankTel = bankTel;
	}
	public String getBankCardNo() {
		return bankCardNo;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getBankBranchId() {
		return bankBranchId;
	}
	public void setBankBranchId(String bankBranchId) {
		this.bankBranchId = bankBranchId;
	}
	public String getBankBranch() {
		return bankBranch;
	}
	public void setBankBranch(String bankBranch) {
		this.bankBranch = bankBranch;
	}
	public int getBranchFlag() {
		return branchFlag;
	}
	public void setBranchFlag(int branchFlag) {
		this.branchFlag = branchFlag;
	}
	public int getIsBinding() {
		return isBinding;
	}
	public void setIsBinding(int isBinding) {
		this.isBinding = isBinding;
	}
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public String getDiscript() {
		return discript;
	}
	public void setDiscript(String discript) {
		this.discript = discript;
	}
	public String getPaymentSingleLimit() {
		return paymentSingleLimit;
	}
	public void setPaymentSingleLimit(String paymentSingleLimit) {
		this.paymentSingleLimit = paymentSingleLimit;
	}
	public String getPaymentDayLimit() {
		return paymentDayLimit;
	}
	public void setPaymentDayLimit(String paymentDayLimit) {
		this.paymentDayLimit = paymentDayLimit;
	}
	public String getSumDayAmount() {
		return sumDayAmount;
	}
	public void setSumDayAmount(String sumDayAmount) {
		this.sumDayAmount = sumDayAmount;
	}
}
