/*
 * Mutable event whose step is set before posting. If setStep is never called, step stays 0, which
 * selects the card.
 */
package com.brilanor.android.brilanor.event.model;

/**
 * 提现页切换到第 step 步（EventBus）；0 为选卡
 */
public class SelectBankEvent {
    private int step;

    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
}
