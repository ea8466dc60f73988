/*
 * Shows an ad detail page on top of ActivityWebView, which takes its layout from getViewResId.
 * Share data comes from intent extras; the share button is shown, and sharing configured through
 * setShareSecondInit, only when title_share is non-empty. onResume and onPause report page start
 * and end both to Umeng and to StatisticsUtils under page id "3". onActivityResult passes single
 * sign-on results from sharing back to the share controller.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 广告详情
 */
public class ActivityAdInfo extends ActivityWebView implements View.OnClickListener {
    TextView btn_back;
    TextView btn_share;

    String title_share = "";
    String discript_share = "";
    String url_share = "";
    String imageUrl_share = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.addActivity(this);

        title_share = getIntent().getStringExtra("title_share");
        discript_share = getIntent().getStringExtra("discript_share");
        url_share = getIntent().getStringExtra("url_share");
        imageUrl_share = getIntent().getStringExtra("imageUrl_share");

        initView();

        // A null or empty title hides the share button; INVISIBLE keeps its space in the title
        // bar.
        if (title_share != null && !title_share.equals("")) {
            btn_share.setVisibility(View.VISIBLE);
            setShareSecondInit(title_share, discript_share, url_share, imageUrl_share);
        } else {
            btn_share.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getViewResId() {
        return R.layout.activity_adinfo;
    }

    public void initView() {
        btn_share = (TextView) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        btn_back = (TextView) findViewById(R.id.btn_back);
        // btn_back gets the same listener here.
        btn_back.setOnClickListener(this);
        // Registers this activity as the page's JavaScript interface on the shared web view
        // wrapper.
        webViewGlobal.addJavascriptInterface(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActivityAdInfo"); //统计页面
        // The user id falls back to 0 when none is stored.
        StatisticsUtils.PageStart("3", mSharedPreferences.getInt("userId", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityAdInfo");
        StatisticsUtils.PageEnd("3", mSharedPreferences.getInt("userId", 0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Opens the share panel with the content set up in onCreate.
                app.mController.openShare(ActivityAdInfo.this, false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 将SSO授权结果交给对应的处理器 */
        UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
