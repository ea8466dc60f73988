/*
 * Starts the login activity through the fragment's own startActivity, so the private-message
 * fragment stays underneath; getActivity supplies the Intent's context.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.view.View;

import com.brilanor.ui.ActivityLogin;

/**
 * 私信列表登录提示的“点击登录”：打开登录页
 */
public class LoginClickListener implements View.OnClickListener {

    private final FragmentMsgUser fragment;

    public LoginClickListener(FragmentMsgUser fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ActivityLogin.class));
    }
}
