/*
 * Plain holder for the withdrawal-apply reply. Every field is a String, fees and amount included,
 * so callers must parse them before doing any arithmetic.
 */
package com.brilanor.android.brilanor.model;

/**
 * 提现申请（cash.apply）的应答：提现单、手续费与到账金额
 */
public class CardBinInfo {
    private String id;
    private String fees;
    private String moneyOrder;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFees() { return fees; }
    public void setFees(String fees) { this.fees = fees; }
    public String getMoneyOrder() { return moneyOrder; }
    public void setMoneyOrder(String moneyOrder) { this.moneyOrder = moneyOrder; }
}
