/*
 * Gson model for the add-card order reply: the code and msg fields inherited from BaseResult, plus
 * a CardRecord read from the data key.
 */
package com.brilanor.android.brilanor.entity;

import com.brilanor.android.brilanor.model.CardRecord;
import com.google.gson.annotations.SerializedName;

/**
 * 添加银行卡下单（order.prepay）的应答：订单与卡
 */
public class AddBankCardResult extends BaseResult {
    @SerializedName("data")
    private CardRecord data;

    public CardRecord getData() { return data; }
}
