/*
 * Thin wrapper that owns one SuperActivityToast and forwards each call to it. Along the way it
 * turns the TipConfig enums into the library values they carry, so callers never touch SuperToasts
 * types.
 */
package com.brilanor.android.brilanor.popup;

import android.app.Activity;

import com.github.johnpersano.supertoasts.SuperActivityToast;

/**
 * 页面内的浮动提示（SuperToasts 的 SuperActivityToast），显示 duration 毫秒后自行消失
 */
public class PopupToast {

    /**
     * Created once, in the constructor, with the chosen style. Every method acts on this same
     * toast, so one PopupToast instance stands for one message.
     */
    private final SuperActivityToast toast;

    public PopupToast(Activity activity, TipConfig.TipStyle style) {
        toast = new SuperActivityToast(activity, style.type);
    }

    public void setText(String text) {
        toast.setText(text);
    }

    public void setAnimation(TipConfig.TipAnimation animation) {
        toast.setAnimations(animation.animations);
    }

    public void setTextSize(int size) {
        toast.setTextSize(size);
    }

    public void setBackgroundColor(TipConfig.TipColor color) {
        toast.setBackground(color.background);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setIcon(int iconResource, TipConfig.TipIconSide side) {
        toast.setIcon(iconResource, side.position);
    }

    public void show() {
        toast.show();
    }

    public boolean isShowing() {
        return toast.isShowing();
    }

    public void dismiss() {
        toast.dismiss();
    }

    /** 移去提示，与 dismiss 相同 */
    public void dismissNow() {
        toast.dismiss();
    }
}
