/*
 * WebViewClient that keeps link navigation inside the same WebView and lifts network image
 * blocking when a page finishes.
 */
package com.brilanor.android.brilanor.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面的加载：链接在本页打开；页面加载完后才加载图片
 */
class WebPageListener extends WebViewClient {

    WebPageListener(ActivityWebView activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView the app has handled the URL; the loadUrl call opens it in
        // this same view.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.getSettings().setBlockNetworkImage(false);
    }
}
