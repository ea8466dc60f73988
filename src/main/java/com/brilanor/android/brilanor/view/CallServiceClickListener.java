/*
 * Dismisses the dialog before starting the dialer. ACTION_DIAL only fills in the number and needs
 * no call permission; the user still places the call.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * “收不到验证码”提示的“致电客服”：打开拨号
 */
class CallServiceClickListener implements DialogInterface.OnClickListener {

    private final FragmentRechargeNameBank fragment;

    CallServiceClickListener(FragmentRechargeNameBank fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
    }
}
