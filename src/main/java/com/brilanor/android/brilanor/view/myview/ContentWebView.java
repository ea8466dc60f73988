/*
 * WebView with JavaScript enabled, made by its Builder and optionally added to a container that it
 * fills. bindActivity exposes one script method that closes the hosting activity. Call it before
 * loading a page, because an added interface is only seen from the next page load onward.
 */
package com.brilanor.android.brilanor.view.myview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 页面里的网页：由 Builder 建好并放进容器，开启 JavaScript
 */
public class ContentWebView extends WebView {

    public ContentWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /** 网页所在的页面：网页里的 android.finish() 关闭它 */
    public void bindActivity(final Activity activity) {
        // From API 17 on, script can reach only methods marked @JavascriptInterface; this object
        // offers finish alone, under the name android.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void finish() {
                activity.finish();
            }
        }, "android");
    }

    public static class Builder {
        private final Context context;
        private ViewGroup container;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public ContentWebView build() {
            ContentWebView webView = new ContentWebView(context);
            if (container != null) {
                // MATCH_PARENT on both axes makes the view fill the container. With no container,
                // the caller must add the view itself.
                container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return webView;
        }
    }
}
