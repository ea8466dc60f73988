package com.brilanor.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.event.UserEvent;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.im.witget.WebViewGlobal;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity tab: shows the page at MZApplication.HUODONG_URL in a WebViewGlobal, or a no-data hint
 * when that URL is empty. The title-bar button opens the message centre, and titile_msg_count
 * marks unread messages.
 */
public class FragmentEvents extends BaseFragment implements View.OnClickListener {


    private LinearLayout ll;


    private TextView btn_back;
    private TextView title;

    private TextView btn_share;

    private LinearLayout ll_all;


    private WebViewGlobal webViewGlobal;

    private ProgressBar webview_progress;


    private String url = "";


    private ImageView titile_msg_count;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = MZApplication.HUODONG_URL;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ll = (LinearLayout) inflater.inflate(R.layout.fragment_events, container,
                false);
        initView();
        return ll;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.sp.getInt("unreadUserMsgCount", 0) > 0
                | app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
            titile_msg_count.setVisibility(View.VISIBLE);
        } else {
            titile_msg_count.setVisibility(View.INVISIBLE);
        }

        // This runs after the stored-count check. A chat unread count can only turn the dot on,
        // and being logged out hides it even when the stored counts are positive.
        if (MZHXSDKHelper.getInstance().isLogined()) {
            if (EMChatManager.getInstance().getConversation(app.hxkefuId)
                    .getUnreadMsgCount() > 0) {
                titile_msg_count.setVisibility(View.VISIBLE);
            }
        } else {
            titile_msg_count.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {

        btn_back = (TextView) ll.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);

        title = (TextView) ll.findViewById(R.id.title);
        title.setText("活动");

        btn_share = (TextView) ll.findViewById(R.id.btn_share);
        btn_share.setVisibility(View.VISIBLE);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_tab_msg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btn_share.setCompoundDrawables(null, null, drawable, null);
        btn_share.setOnClickListener(this);


        titile_msg_count = (ImageView) ll.findViewById(R.id.titile_msg_count);


        ll_all = (LinearLayout) ll.findViewById(R.id.ll_all);


        // With an empty URL, webViewGlobal and webview_progress are never created and stay null.
        if (TextUtils.isEmpty(url)) {
            ll_all.setVisibility(View.GONE);
            showNoDataHint("请稍等一下！\n策划君正准备一大波给力的活动来袭", ll,
                    R.drawable.icon_nodata, "您也可以去理财专区看看哦");
        } else {
            ll_all.setVisibility(View.VISIBLE);
            webview_progress = (ProgressBar) ll
                    .findViewById(R.id.webview_progress);
            LinearLayout ll_webview = (LinearLayout) ll
                    .findViewById(R.id.ll_webview);
            webViewGlobal = new WebViewGlobal.Builder(getActivity())
                    .attachView(ll_webview).build();
            webViewGlobal.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Here url is the method parameter, not the field. tel links open the dialer
                    // via ACTION_DIAL, which needs no call permission. Every other link loads in
                    // this same view, and returning true marks it as handled here.
                    if (url.startsWith("tel")) {
                        Uri mUrl = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_DIAL, mUrl);
                        startActivity(it);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Hides the view on a load error; nothing here makes it visible again.
                    view.setVisibility(View.GONE);
                }


                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load instead of proceeding.
                    handler.cancel();
                }


            });
            webViewGlobal.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    webview_progress.setProgress(newProgress);// 设置进度值
                    webview_progress.postInvalidate();
                    // Once hidden at 100, the bar stays hidden for later loads in the same view.
                    if (newProgress == 100) {
                        webview_progress.setVisibility(View.GONE);
                    }
                }
            });

            webViewGlobal.loadUrl(url);
            webViewGlobal.addJavascriptInterface(getActivity());
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:// 跳转到消息中心
                Intent toActivityMsg = new Intent(getActivity(), ActivityMsg.class);
                getActivity().startActivity(toActivityMsg);
                break;
        }
    }


    /**
     * Delivered on the main thread so views can be updated. Only the stored counts are rechecked
     * here, not the chat conversation, then a request with empty parameters is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent m) {


        if (app.sp.getInt("unreadUserMsgCount", 0) > 0
                | app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
            titile_msg_count.setVisibility(View.VISIBLE);
        } else {
            titile_msg_count.setVisibility(View.INVISIBLE);
        }

        HashMap hm1 = new HashMap();
        httpRequestForPost(hm1, MZApplication.easemobAccount, "121");


    }


}
