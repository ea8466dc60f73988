/*
 * Plain holder for an order reply. PrepayCallback stores it on the recharge activity as bankInfo,
 * and every value stays the string the reply carried.
 */
package com.brilanor.android.brilanor.model;

/**
 * 下单（order.prepay / cash.apply）的应答：订单号与付款或到账的卡
 */
public class CardRecord {
    private String noOrder;
    private String bankName;
    /**
     * Kept exactly as received; nothing in this class masks or formats the card number.
     */
    private String bankCardNo;
    /** 验证码发往的手机号 */
    private String phone;

    public String getNoOrder() { return noOrder; }
    public void setNoOrder(String noOrder) { this.noOrder = noOrder; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankCardNo() { return bankCardNo; }
    public void setBankCardNo(String bankCardNo) { this.bankCardNo = bankCardNo; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
