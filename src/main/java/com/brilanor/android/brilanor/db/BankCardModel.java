/*
 * Maps one bank card record to the "BankCard" table through ActiveAndroid. There is no save
 * helper, so callers fill the public fields and call save() on the model themselves.
 */
package com.brilanor.android.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BankCard")
public class BankCardModel extends Model {

    /**
     * Each column's type follows its Java field: the int fields become integer columns and the
     * String fields become text.
     */
    @Column(name = "userId")
    public int userId;
    @Column(name = "discript")
    public String discript;
    @Column(name = "bankName")
    public String bankName;
    @Column(name = "bankCardNo")
    public String bankCardNo;
    @Column(name = "userName")
    public String userName;
    @Column(name = "phone")
    public String phone;
    @Column(name = "remark")
    public String remark;
    @Column(name = "branchFlag")
    public int branchFlag;
    @Column(name = "isBinding")
    public int isBinding;
    @Column(name = "enable")
    public int enable;
    @Column(name = "identNum")
    public String identNum;
    @Column(name = "bankId")
    public int bankId;
    @Column(name = "provinceId")
    public int provinceId;
    @Column(name = "cityId")
    public int cityId;
    @Column(name = "sumDayAmount")
    public String sumDayAmount;
    /**
     * The amounts and limits are kept as strings, so any comparison or arithmetic on them needs
     * parsing first.
     */
    @Column(name = "paymentSingleLimit")
    public String paymentSingleLimit; //单笔交易限额
    @Column(name = "paymentDayLimit")
    public String paymentDayLimit;
    @Column(name = "bankTel")
    public String bankTel;
    @Column(name = "bankLogo")
    public String bankLogo;
    @Column(name = "bankBranch")
    public String bankBranch; //银行支行
    /**
     * bankBranchId is text, unlike the int ids above, so it must be compared as a string.
     */
    @Column(name = "bankBranchId")
    public String bankBranchId; //银行支行ID
}
