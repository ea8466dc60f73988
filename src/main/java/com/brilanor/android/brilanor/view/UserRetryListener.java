/*
 * Error-page retry for private messages; it shows the loading view before onRefresh, so the error
 * page is replaced while the request runs.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;

/**
 * 私信列表出错页的“再试一次”：从第 1 页重新加载
 */
public class UserRetryListener implements View.OnClickListener {

    private final FragmentMsgUser fragment;

    public UserRetryListener(FragmentMsgUser fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.httpClient.showLoading();
        fragment.onRefresh();
    }
}
