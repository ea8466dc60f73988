/*
 * Keeps the page it was built with and finishes that page on any click, so it never has to look up
 * its host.
 */
package com.brilanor.android.brilanor.npackage.frame.base;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回按钮：关闭所在页面
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
