/*
 * Wraps one WebView made by Builder. build() turns JavaScript and DOM storage on, sets a default
 * WebViewClient and, when a container was given, adds the view at full size. Callers then load
 * pages, go back, swap clients or expose an object to scripts through the wrapper. destroy()
 * detaches the view from whatever parent holds it before destroying it.
 */
package com.brilanor.im.witget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 应用内网页：Builder 创建一个开启 JavaScript 的 WebView 并铺满给定的容器，
 * 其余方法转给这个 WebView。
 */
public class WebViewGlobal {

	/** 页面调用本地方法时用的对象名，与 ActivityServiceInfo 的 "demo" 一致 */
	private static final String JS_INTERFACE_NAME = "demo";

	private final WebView webView;

	private WebViewGlobal(WebView webView) {
		this.webView = webView;
	}

	public WebView getWebView() {
		return webView;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public void setWebViewClient(WebViewClient client) {
		webView.setWebViewClient(client);
	}

	public void setWebChromeClient(WebChromeClient client) {
		webView.setWebChromeClient(client);
	}

	/**
	 * 把 object 中标注了 JavascriptInterface 的方法提供给页面
	 */
	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	public void addJavascriptInterface(Object object) {
		// Every object is exposed under the same fixed name, so a second call replaces what
		// scripts reach by that name.
		webView.addJavascriptInterface(object, JS_INTERFACE_NAME);
	}

	/**
	 * 从容器中移除并销毁 WebView
	 */
	public void destroy() {
		// Removing the view from its parent first keeps a destroyed view out of the layout.
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.destroy();
	}

	public static class Builder {
		private final Context context;
		private LinearLayout container;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * WebView 放入的容器
		 */
		public Builder attachView(LinearLayout container) {
			this.container = container;
			return this;
		}

		@SuppressLint("SetJavaScriptEnabled")
		public WebViewGlobal build() {
			WebView webView = new WebView(context);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			// A default client keeps link navigation inside this view; setWebViewClient can
			// replace it later.
			webView.setWebViewClient(new WebViewClient());
			// Without attachView the WebView is built but placed nowhere, and the caller must add
			// getWebView() itself.
			if (container != null) {
				container.addView(webView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			return new WebViewGlobal(webView);
		}
	}
}
