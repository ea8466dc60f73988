/*
 * Gson model for the card list reply: the data key fills the card list, and totalAmount is read
 * under its own name.
 */
package com.brilanor.android.brilanor.entity;

import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * mybankcard.list 的应答：卡列表与账户可用余额
 */
public class BankCardInfoListResult extends BaseResult {
    /**
     * A reply with no data key keeps this empty list; an explicit null replaces it.
     */
    @SerializedName("data")
    private List<BankCardInfo> datas = new ArrayList<BankCardInfo>();
    private String totalAmount;

    public List<BankCardInfo> getDatas() { return datas; }
    public String getTotalAmount() { return totalAmount; }
}
