/*
 * Plain data model for one page of recharge records. Each record describes one order and holds
 * every value, the amount and time included, as a string with a getter and setter.
 */
package com.brilanor.android.brilanor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录的一页（recharge.list）
 */
public class RechargeEntities {

    /**
     * Starts as an empty list so that a page with no records can be iterated, though setList can
     * still store null.
     */
    private List<RechargeRecord> list = new ArrayList<RechargeRecord>();

    public List<RechargeRecord> getList() { return list; }
    public void setList(List<RechargeRecord> list) { this.list = list; }

    /**
     * Static, so a parser can build it without an outer RechargeEntities instance.
     */
    public static class RechargeRecord {
        private String noOrder;
        /**
         * The amount is held as text, so it has to be parsed before any sum or comparison.
         */
        private String moneyOrder;
        private String createTime;
        /** 0 待付款，1 成功，2 待审核，3 退款中，4 失败 */
        private String statusOrder;
        private String bankName;
        private String bankCardNo;
        /** 支付方式 */
        private String infoOrder;
        private String nameGoods;

        public String getNoOrder() { return noOrder; }
        public void setNoOrder(String noOrder) { this.noOrder = noOrder; }
        public String getMoneyOrder() { return moneyOrder; }
        public void setMoneyOrder(String moneyOrder) { this.moneyOrder = moneyOrder; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public String getStatusOrder() { return statusOrder; }
        public void setStatusOrder(String statusOrder) { this.statusOrder = statusOrder; }
        public String getBankName() { return bankName; }
        public void setBankName(String bankName) { this.bankName = bankName; }
        public String getBankCardNo() { return bankCardNo; }
        public void setBankCardNo(String bankCardNo) { this.bankCardNo = bankCardNo; }
        public String getInfoOrder() { return infoOrder; }
        public void setInfoOrder(String infoOrder) { this.infoOrder = infoOrder; }
        public String getNameGoods() { return nameGoods; }
        public void setNameGoods(String nameGoods) { this.nameGoods = nameGoods; }
    }
}
