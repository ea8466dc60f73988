/*
 * Error-page retry for the notice list; it shows the loading view first, so the error page is
 * replaced while onRefresh's request runs.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;

/**
 * 公告列表出错页的“再试一次”：从第 1 页重新加载
 */
public class SystemRetryListener implements View.OnClickListener {

    private final FragmentMsgSystem fragment;

    public SystemRetryListener(FragmentMsgSystem fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.httpClient.showLoading();
        fragment.onRefresh();
    }
}
