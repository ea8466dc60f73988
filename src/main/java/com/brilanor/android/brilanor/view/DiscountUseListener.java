/*
 * Dismisses the dialog first and then finishes the discount detail activity, so one tap closes
 * both.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;

/**
 * 现金红包已使用的提示点“知道了”：关闭提示与优惠详情
 */
class DiscountUseListener implements DialogInterface.OnClickListener {

    private final ActivityDiscountInfo activity;

    DiscountUseListener(ActivityDiscountInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
