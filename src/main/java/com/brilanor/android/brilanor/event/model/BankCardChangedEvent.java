/*
 * Event whose type is fixed at construction, so subscribers cannot change it after it is posted.
 */
package com.brilanor.android.brilanor.event.model;

/**
 * 银行卡有变化（EventBus）；type 1：卡列表需要重新加载
 */
public class BankCardChangedEvent {
    private int type;

    public BankCardChangedEvent(int type) {
        this.type = type;
    }

    public int getType() { return type; }
}
