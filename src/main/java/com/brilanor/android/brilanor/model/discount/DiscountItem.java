/*
 * Serializable coupon data, so an item can travel in an Intent or Bundle between pages. fees and
 * quota are doubles and can be compared as numbers directly. money and the two times are strings
 * and must be parsed first.
 */
package com.brilanor.android.brilanor.model.discount;

import java.io.Serializable;

/**
 * 一张优惠券；type 3 为费率券（fees 为百分数），4 为现金红包，6 为提现券，其余为满减券（quota 为使用门槛）
 */
public class DiscountItem implements Serializable {
    private String name;
    /**
     * Compared against 3, 4 and 6. A type that was never set keeps the int default 0 and so counts
     * as the threshold kind.
     */
    private int type;
    private double fees;
    private String money;
    private String effectTime;
    private String expireTime;
    private double quota;
    private String description;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public double getFees() { return fees; }
    public void setFees(double fees) { this.fees = fees; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getEffectTime() { return effectTime; }
    public void setEffectTime(String effectTime) { this.effectTime = effectTime; }
    public String getExpireTime() { return expireTime; }
    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }
    public double getQuota() { return quota; }
    public void setQuota(double quota) { this.quota = quota; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
