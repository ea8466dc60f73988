/*
 * Shows the withdrawal success page as web content. getUrl appends the host ActivityWithdraw's
 * amount as a money query parameter to the stored "cashSuccessUrl" preference, e.g. base B and
 * amount 100 give "B?money=100". initWebView runs after super.onViewCreated has built the web
 * view.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;

import com.brilanor.android.brilanor.util.SpUtils;

/**
 * 功能：成功
 */
public class FragmentWithdrawSuccess extends WebFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
    }

    @Override
    protected String getUrl() {
        return String.format("%s?money=%s", SpUtils.getString(app, "cashSuccessUrl"), ((ActivityWithdraw) getActivity()).amountText);
    }

    @Override
    public void initWebView(View view) {
        super.initWebView(view);
        webView.bindActivity(getActivity());
    }

}
