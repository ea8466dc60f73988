/*
 * Event posted when the account needs refreshing. It carries an integer type that lets subscribers
 * tell events apart.
 */
package com.brilanor.android.brilanor.event.account;

/**
 * 账户（余额）有变化，需要刷新（EventBus）
 */
public class AccountUpdateEvent {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
