package com.brilanor.android.brilanor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录的一页（cash.list）
 */
public class WithdrawListData {

    private List<WithdrawRecord> list = new ArrayList<WithdrawRecord>();

    public List<WithdrawRecord> getList() { return list; }
    public void setList(List<WithdrawRecord> list) { this.list = list; }

    public static class WithdrawRecord {
        private String noOrder;
        private String moneyOrder;
        private String createTime;
        /** 0 待处理，1 成功，2 待审核，3 退款中，4 失败 */
        private String statusOrder;
        private String bankName;
        private String bankCardNo;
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
