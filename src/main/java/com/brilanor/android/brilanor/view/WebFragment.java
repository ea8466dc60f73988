/*
 * Base fragment for in-app web pages. onViewCreated builds a ContentWebView inside the ll_webview
 * container and prepares a linear rotate animation for the reload icon. Subclasses then call
 * initWebView, which installs progress and page-finished callbacks, loads getUrl() and sets up the
 * optional back, forward and reload menu. Subclasses override getUrl and getLayoutResId to change
 * the page and layout. menuVisible must be set before initWebView, which is the only place it is
 * read. onActivityResult forwards results to the matching social sign-on handler.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brilanor.R;
import com.brilanor.android.brilanor.view.myview.ContentWebView;
import com.umeng.socialize.sso.UMSsoHandler;

public class WebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 功能：H5页面
     */

    protected ContentWebView webView;
    /**
     * currentUrl is overwritten each time a page finishes. defaultUrl is what getUrl returns
     * unless a subclass overrides it.
     */
    protected String currentUrl = "";
    protected String defaultUrl = "";
    /**
     * 菜单
     */
    protected RelativeLayout menuLayout;
    protected Button backButton;
    protected Button goButton;
    protected ImageView redoButton;
    /**
     * This defaults to false, so the menu stays hidden unless a subclass sets it before
     * initWebView.
     */
    protected boolean menuVisible;
    protected ProgressBar progressBar;

    // 旋转动画
    protected Animation rotateAnimation;

    public WebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout webViewContainer = (LinearLayout) view.findViewById(R.id.ll_webview);
        this.webView = new ContentWebView.Builder(getActivity()).setContainer(webViewContainer).build();
        this.rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
        // This inverts whatever fill-after value anim_rotate defines, so the resulting flag is the
        // opposite of the resource's setting.
        this.rotateAnimation.setFillAfter(!this.rotateAnimation.getFillAfter());
        LinearInterpolator lin = new LinearInterpolator();
        this.rotateAnimation.setInterpolator(lin);
    }

    @Override
    public void onDestroy() {
        // The web view is created in onViewCreated, so this assumes the view was built before the
        // fragment is destroyed.
        this.webView.destroy();
        super.onDestroy();
    }

    protected void initWebView(final View view) {
        this.progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar hides and the reload spin stops; any
                // lower value shows the bar again. redoButton is null when the menu is hidden.
                WebFragment.this.progressBar.setMax(100);
                WebFragment.this.progressBar.setProgress(newProgress);
                if (100 == newProgress) {
                    WebFragment.this.progressBar.setVisibility(View.GONE);
                    if (null != WebFragment.this.redoButton) {
                        WebFragment.this.redoButton.clearAnimation();
                    }
                } else {
                    WebFragment.this.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // After each page load, the URL is recorded and the back and forward buttons are
                // enabled from the web view's history.
                WebFragment.this.currentUrl = url;
                WebFragment.this.updateMenuState();
            }
        });
        // Loading starts before setupMenu runs; updateMenuState checks for null buttons, so an
        // early page finish does no harm.
        this.webView.loadUrl(this.getUrl());
        this.setupMenu(this.menuVisible, view);
    }

    protected String getUrl() {
        return this.defaultUrl;
    }

    /**
     * Without rl_webview_menu in the layout nothing happens. When visible is true the three
     * buttons are found and get listeners; otherwise the menu is hidden and the button fields stay
     * null.
     */
    protected void setupMenu(boolean visible, View rootView) {
        this.menuLayout = (RelativeLayout) rootView.findViewById(R.id.rl_webview_menu);
        if (null != this.menuLayout) {
            if (visible) {
                this.backButton = (Button) rootView.findViewById(R.id.btn_back_selector);
                this.goButton = (Button) rootView.findViewById(R.id.btn_go_selector);
                this.redoButton = (ImageView) rootView.findViewById(R.id.btn_redo_selector);
                this.menuLayout.setVisibility(View.VISIBLE);
                this.goButton.setOnClickListener(this);
                this.redoButton.setOnClickListener(this);
                this.backButton.setOnClickListener(this);
            } else {
                this.menuLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The null checks cover the hidden-menu case, where the buttons were never looked up.
     */
    final void updateMenuState() {
        if (null != this.backButton) {
            this.backButton.setEnabled(this.webView.canGoBack());
        }
        if (null != this.goButton) {
            this.goButton.setEnabled(this.webView.canGoForward());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_selector:
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                }
                return;
            case R.id.btn_go_selector:
                if (this.webView.canGoForward()) {
                    this.webView.goForward();
                }
                return;
            case R.id.btn_redo_selector:
                // The icon starts spinning and the page reloads; onProgressChanged clears the spin
                // once progress reaches 100.
                if (null != this.rotateAnimation) {
                    this.redoButton.startAnimation(this.rotateAnimation);
                    this.webView.reload();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode selects a sign-on handler from the app controller; when none matches,
        // nothing is done beyond the superclass call.
        UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
        if (null != ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
