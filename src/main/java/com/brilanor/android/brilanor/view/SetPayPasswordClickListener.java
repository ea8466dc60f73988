/*
 * Handles the confirm button of the pay password prompt after a successful recharge. It opens the
 * password screen and ends the recharge activity.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanor.ui.ActivitySetPayPwd;

/**
 * 设置交易密码提示的“去设置”：打开设置交易密码（动作 1：首次设置），关闭充值页
 */
class SetPayPasswordClickListener implements DialogInterface.OnClickListener {

    private final FragmentRechargeSuccess fragment;

    SetPayPasswordClickListener(FragmentRechargeSuccess fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), ActivitySetPayPwd.class);
        intent.putExtra("SET_PWD_ACTION", 1);
        fragment.startActivity(intent);
        // The recharge activity finishes after the password screen starts, so going back from that
        // screen does not return to the finished recharge flow.
        fragment.getActivity().finish();
    }
}
