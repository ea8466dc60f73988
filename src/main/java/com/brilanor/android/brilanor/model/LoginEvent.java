/*
 * Carries one flag through EventBus; a new instance reports failure until setSuccess(true) is
 * called.
 */
package com.brilanor.android.brilanor.model;

/**
 * 登录结果事件（EventBus）
 */
public class LoginEvent {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
