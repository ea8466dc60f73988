/*
 * Dismisses only the dialog that delivered the click, leaving the page and any form input
 * untouched.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;

/**
 * “收不到验证码”提示的“知道了”：关闭提示
 */
class CancelListener implements DialogInterface.OnClickListener {

    CancelListener(FragmentRechargeBank fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
