/*
 * Click listener that finishes the activity passed to its constructor, whatever view it is
 * attached to.
 */
package com.brilanor.ui;

import android.app.Activity;
import android.view.View;

/**
 * 客服聊天页标题栏的返回：关闭聊天页
 */
public class ChatBackClickListener implements View.OnClickListener {

    private final Activity activity;

    public ChatBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
