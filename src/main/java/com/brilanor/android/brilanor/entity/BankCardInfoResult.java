/*
 * Gson model for a single-card reply: the card is read from the data key, next to the code and msg
 * fields from BaseResult.
 */
package com.brilanor.android.brilanor.entity;

import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;
import com.google.gson.annotations.SerializedName;

/**
 * bankcard.detail 的应答
 */
public class BankCardInfoResult extends BaseResult {
    @SerializedName("data")
    private BankCardInfo dData;

    public BankCardInfo getdData() { return dData; }
}
