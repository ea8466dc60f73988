/*
 * Shows a web page whose URL comes from the launch intent in a WebViewGlobal attached to a layout
 * container, with a title bar, a load-progress bar and an optional share button. The share button
 * appears only when a non-empty title_share extra is supplied; the share data is then passed to
 * setShareSecondInit, with the user id appended to the share URL when a user is stored. Link taps
 * stay inside the view except tel: links, which open the dialer. Load errors swap the page for a
 * retry view, and certificate errors cancel the load. The on-screen back button and the hardware
 * back key both step back through web history before closing the activity, while share taps and
 * SSO results go through app.mController.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.im.witget.WebViewGlobal;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socom.Log;

public class ActivityWebView extends BaseFragmentActivity implements View.OnClickListener
{
    private TextView btn_share;
    private ProgressBar webview_progress;
    protected WebViewGlobal webViewGlobal;
    String url = "";
    String title = "";
    String back_title = "";
    String title_share = "";
    String discript_share = "";
    String url_share = "";
    String imageUrl_share = "";
    /**
     * Created when the activity is constructed. setShareInit configures this instance, while
     * onClick and onActivityResult use app.mController.
     */
    public final UMSocialService mController = UMServiceFactory
            .getUMSocialService("https://www.app.example", RequestType.SOCIAL);

    public void setShareInit()
    {
        // Removes two platforms from the share panel and fixes the display order of the remaining
        // ones.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        // 添加平台按照顺序
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        Log.LOG = true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getViewResId is public, so a subclass can override it to supply another layout, as long
        // as that layout has the same view ids.
        setContentView(getViewResId());
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        back_title = getIntent().getStringExtra("back_title");

        title_share = getIntent().getStringExtra("title_share");
        discript_share = getIntent().getStringExtra("discript_share");
        url_share = getIntent().getStringExtra("url_share");
        imageUrl_share = getIntent().getStringExtra("imageUrl_share");
        initView();

        // A null or empty share title hides the button but keeps its space (INVISIBLE, not GONE).
        if (title_share != null && !title_share.equals(""))
        {
            btn_share.setVisibility(View.VISIBLE);
            // A stored userId of 0 means no user, so the share URL is used as given. Otherwise
            // "?uid=" and the id are appended; with id 42, url_share becomes url_share +
            // "?uid=42".
            if (mSharedPreferences.getInt("userId", 0) == 0)
            {
                setShareSecondInit(title_share, discript_share, url_share, imageUrl_share);
            }
            else
            {
                setShareSecondInit(title_share, discript_share, url_share + "?uid="
                        + mSharedPreferences.getInt("userId", 0), imageUrl_share);
            }
        }
        else
        {
            btn_share.setVisibility(View.INVISIBLE);
        }

        // Must follow initView, which builds webViewGlobal.
        webViewGlobal.loadUrl(url);

    }

    public int getViewResId()
    {
        return R.layout.layout_webview;
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        webViewGlobal.destroy();
    }

    private void initView()
    {
        TextView btn_back = (TextView) findViewById(R.id.btn_back);
        // Falls back to the default back label when back_title is null or empty.
        if (!TextUtils.isEmpty(back_title))
        {
            btn_back.setText(back_title);
        }
        else
        {
            btn_back.setText("返回");
        }
        btn_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(title);
        btn_share = (TextView) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        LinearLayout ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
        webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
        webViewGlobal = new WebViewGlobal.Builder(this).attachView(ll_webview).build();
        webViewGlobal.setWebViewClient(new WebViewClient()
        {
            // Always returns true, so the WebView never navigates by itself: tel links go to
            // ACTION_DIAL, which only pre-fills the number, and every other URL is loaded
            // explicitly into the same view.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {

                if (url.startsWith("tel"))
                {
                    Uri mUri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, mUri);
                    startActivity(it);
                }
                else
                {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page and shows the error view. Its click handler reloads failingUrl,
                // hides the error view and makes the page visible again.
                view.setVisibility(View.GONE);
                showError(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        view.loadUrl(failingUrl);
                        hideError();
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Any certificate error cancels the request, so the page is not shown.
                handler.cancel();
            }
        });

        webViewGlobal.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                webview_progress.setProgress(newProgress);
                webview_progress.postInvalidate();
                // The bar is hidden at 100 percent, and nothing in this class shows it again for
                // later loads.
                if (newProgress == 100)
                {
                    webview_progress.setVisibility(View.GONE);
                }
            }
        });
        // Exposes this activity to scripts running in the page through WebViewGlobal.
        webViewGlobal.addJavascriptInterface(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                // Steps back through web history first and closes the activity only when there is
                // none left.
                if (webViewGlobal.canGoBack())
                {
                    webViewGlobal.goBack();
                }
                else
                {
                    finish();
                }
                break;
            case R.id.btn_share:
                app.mController.openShare(ActivityWebView.this, false);
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed;
        // The hardware back key follows the same rule as btn_back; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewGlobal.canGoBack())
        {
            webViewGlobal.goBack();
            consumed = true;
        }
        else
        {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * SSO授权回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the SSO handler registered for this request code, if there is
        // one.
        UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
