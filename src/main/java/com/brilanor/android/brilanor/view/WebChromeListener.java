/*
 * Drives the web page's progress bar from WebView load progress.
 */
package com.brilanor.android.brilanor.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页页面的进度条：加载中显示进度，加载完隐藏
 */
class WebChromeListener extends WebChromeClient {

    private final ActivityWebView activity;

    WebChromeListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Progress runs from 0 to 100. Any value below 100 shows the bar, so 35 shows it, 100
        // hides it, and a new load brings it back.
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
