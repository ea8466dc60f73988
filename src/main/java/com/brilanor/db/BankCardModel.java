/*
 * ActiveAndroid row for the BankCard table, one card per row: user ID, bank details, holder
 * details, payment limits, and location and branch IDs. Limits and amounts are strings, so any
 * arithmetic on them must parse them first. IDs and flags such as enable, isBinding and branchFlag
 * are ints.
 */
package com.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BankCard")
public class BankCardModel extends Model{

	@Column(name = "userId")
	public int userId;
	
	@Column(name = "bankName")
	public String bankName;
	
	@Column(name = "bankLogo")
	public String bankLogo;
	
	@Column(name = "bankId")
	public int bankId;
	
	@Column(name = "enable")
	public int enable;
	
	@Column(name = "bankCardNo")
	public String bankCardNo;
	
	@Column(name = "identNum")
	public String identNum;
	
	@Column(name = "userName")
	public String userName;
	
	@Column(name = "phone")
	public String phone;
	
	@Column(name = "paymentDayLimit")
	public String paymentDayLimit;
	
	@Column(name = "paymentSingleLimit")
	public String paymentSingleLimit;
	
	@Column(name = "sumDayAmount")
	public String sumDayAmount;
	
	@Column(name = "bankTel")
	public String bankTel;
	
	@Column(name = "bankBranch")
	public String bankBranch;
	
	/**
	 * provinceId and cityId are ints here, while the area tables store their IDs as strings.
	 */
	@Column(name = "provinceId")
	public int provinceId;
	
	@Column(name = "cityId")
	public int cityId;
	
	@Column(name = "isBinding")
	public int isBinding;
	
	@Column(name = "discript")
	public String discript;
	
	@Column(name = "bankBranchId")
	public String bankBranchId;
	
	@Column(name = "branchFlag")
	public int branchFlag;
	
}
