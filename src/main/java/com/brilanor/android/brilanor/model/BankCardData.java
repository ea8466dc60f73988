/*
 * Wrapper whose only content is the nested BankCardInfo model of one bank card. Parsed replies
 * fill it through its setters. Its flag fields are ints whose doc comments give 1 as the "yes"
 * value, and its amount fields are doubles.
 */
package com.brilanor.android.brilanor.model;

/**
 * 银行卡（mybankcard.list 的一项，bankcard.bin / bankcard.detail 的应答）
 */
public class BankCardData {

    /**
     * Static, so a parser can build it without an outer BankCardData instance.
     */
    public static class BankCardInfo {
        /**
         * The id of this card record, separate from bankId.
         */
        private int bankCardId;
        /** 所属银行 */
        private int bankId;
        /**
         * Kept as text, so leading zeros and long card numbers stay intact.
         */
        private String bankCardNo;
        private String bankName;
        private String bankLogo;
        private String bankBranch;
        /** 银行预留手机号 */
        private String phone;
        /**
         * The limits are strings, unlike monthLimit and cashAmount, so they must be parsed before
         * they can be compared with an amount.
         */
        private String paymentSingleLimit;
        private String paymentDayLimit;
        /** 支付限额的说明 */
        private String paymentLimit;
        private String remark;
        /** 1 默认卡 */
        private int def;
        /** 1 开户支行已完善 */
        private int complete;
        /** 1 可提现 */
        private int isCash;
        /** 1 可充值 */
        private int isPrepaid;
        /** 本月剩余可提现金额 */
        private double monthLimit;
        /** 可提现金额 */
        private double cashAmount;

        /**
         * Plain getters and setters with no checks, so any value, negative ones included, is
         * stored as given.
         */
        public int getBankCardId() { return bankCardId; }
        public void setBankCardId(int bankCardId) { this.bankCardId = bankCardId; }
        public int getBankId() { return bankId; }
        public void setBankId(int bankId) { this.bankId = bankId; }
        public String getBankCardNo() { return bankCardNo; }
        public void setBankCardNo(String bankCardNo) { this.bankCardNo = bankCardNo; }
        public String getBankName() { return bankName; }
        public void setBankName(String bankName) { this.bankName = bankName; }
        public String getBankLogo() { return bankLogo; }
        public void setBankLogo(String bankLogo) { this.bankLogo = bankLogo; }
        public String getBankBranch() { return bankBranch; }
        public void setBankBranch(String bankBranch) { this.bankBranch = bankBranch; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getPaymentSingleLimit() { return paymentSingleLimit; }
        public void setPaymentSingleLimit(String paymentSingleLimit) { this.paymentSingleLimit = paymentSingleLimit; }
        public String getPaymentDayLimit() { return paymentDayLimit; }
        public void setPaymentDayLimit(String paymentDayLimit) { this.paymentDayLimit = paymentDayLimit; }
        public String getPaymentLimit() { return paymentLimit; }
        public void setPaymentLimit(String paymentLimit) { this.paymentLimit = paymentLimit; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
        public int getDef() { return def; }
        public void setDef(int def) { this.def = def; }
        public int getComplete() { return complete; }
        public void setComplete(int complete) { this.complete = complete; }
        public int getIsCash() { return isCash; }
        public void setIsCash(int isCash) { this.isCash = isCash; }
        public int getIsPrepaid() { return isPrepaid; }
        public void setIsPrepaid(int isPrepaid) { this.isPrepaid = isPrepaid; }
        public double getMonthLimit() { return monthLimit; }
        public void setMonthLimit(double monthLimit) { this.monthLimit = monthLimit; }
        public double getCashAmount() { return cashAmount; }
        public void setCashAmount(double cashAmount) { this.cashAmount = cashAmount; }
    }
}
