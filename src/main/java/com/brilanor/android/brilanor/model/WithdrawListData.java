/*
 * One page of withdrawal history. Each record reuses the recharge record's fields by subclassing
 * it without adding any.
 */
package com.brilanor.android.brilanor.model;

import com.brilanor.android.brilanor.entity.RechargeEntities;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录的一页（cash.list）
 */
public class WithdrawListData {

    /**
     * Starts empty, so the isEmpty check in HistoryResponseCallback works even when setList is
     * never called.
     */
    private List<WithdrawRecord> list = new ArrayList<WithdrawRecord>();

    public List<WithdrawRecord> getList() { return list; }
    public void setList(List<WithdrawRecord> list) { this.list = list; }

    /** 字段同充值记录；statusOrder：0 待处理，1 成功，2 待审核，3 退款中，4 失败 */
    public static class WithdrawRecord extends RechargeEntities.RechargeRecord {
    }
}
