/*
 * Shows a web page inside the app, with its title and address taken from the "title" and "url"
 * intent extras. onCreate inflates the layout returned by updateButtons, reads the extras, runs
 * hasTitleView to look up the views and build the WebView, then calls loadUrl. hasTitleView must
 * run before loadUrl because it creates the webView field. Subclasses override updateButtons and
 * hasTitleView to change the layout and add controls. The back button and the back key walk the
 * WebView history before closing, a LoginEvent reloads the page with session parameters, and
 * activity results go to the social SDK's SSO handler.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.model.LoginEvent;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ContentWebView;
import com.umeng.socialize.sso.UMSsoHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityWebView extends BaseActivity implements View.OnClickListener {
	/**
	 * title 标题内容
	 * url 网址
	 */
	String title = "", url = "";

	ProgressBar progressBar;
	protected ContentWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id comes from an overridable method so a subclass can supply its own layout;
		// that layout must still contain btn_back, ll_webview, title and webview_progress, because
		// hasTitleView looks them all up.
		setContentView(updateButtons());

		// Both extras replace the empty defaults set on the fields.
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");

		hasTitleView();
		loadUrl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁WebView
		webView.destroy();
	}

	public int updateButtons() {
		return R.layout.activity_webview;
	}

	public void hasTitleView() {
		TextView backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setText("返回");
		backButton.setOnClickListener(this);

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_webview);
		// 设置标题
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		// 加载WebView
		webView = new ContentWebView.Builder(this).setContainer(contentLayout).build();

		// Images fetched over the network are blocked in the settings before the listeners are
		// attached and any page loads.
		webView.getSettings().setBlockNetworkImage(true);
		webView.setWebViewClient(new WebPageListener(this));
		webView.setWebChromeClient(new WebChromeListener(this));
		webView.bindActivity(this);
	}

	/**
	 * Builds the address from the stored url on every call, so repeated calls such as the login
	 * reload never stack parameters.
	 */
	public void loadUrl() {
		String fullUrl = url;
		// A logged-in user gets uid and sessionId appended, joined with "?" or "&" depending on
		// whether a query string is already present; for user 7 with session s, "page" becomes
		// "page?uid=7&sessionId=s" and "page?a=1" becomes "page?a=1&uid=7&sessionId=s". A
		// logged-out user gets the url unchanged.
		if (!url.contains("?")) {
			if (UserSession.getInstance().isLoggedIn()) {
				fullUrl += "?uid=" + SpUtils.getInt(this, "userId") + "&sessionId=" + UserSession.getInstance().getSessionId();
			}
		} else {
			if (UserSession.getInstance().isLoggedIn()) {
				fullUrl += "&uid=" + SpUtils.getInt(this, "userId") + "&sessionId=" + UserSession.getInstance().getSessionId();
			}
		}
		webView.loadUrl(fullUrl);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Steps back through the WebView history first and closes the screen only when there
			// is no earlier page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * 处理WebView返回按钮事件，使其直接返回上一页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key while there is history; with no history the default
		// handling runs, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 登录后，刷新页面
	 * 
	 * @param event 登录事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// Reloads only when the session reports logged in, so loadUrl adds the uid and sessionId
		// that were missing before.
		if(UserSession.getInstance().isLoggedIn()){
			loadUrl();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// app comes from BaseActivity; a null handler means the result did not come from an SSO
		// authorization, and it is ignored.
		UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
