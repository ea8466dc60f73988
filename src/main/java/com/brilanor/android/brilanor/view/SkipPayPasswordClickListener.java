/*
 * Handles the decline button of the pay password prompt by closing the dialog and the host
 * activity.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;

/**
 * 设置交易密码提示的“下次再说”：关闭充值页
 */
class SkipPayPasswordClickListener implements DialogInterface.OnClickListener {

    private final FragmentRechargeSuccess fragment;

    SkipPayPasswordClickListener(FragmentRechargeSuccess fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getActivity() must not be null here, so the fragment must still be attached when the
        // button is pressed.
        fragment.getActivity().finish();
    }
}
