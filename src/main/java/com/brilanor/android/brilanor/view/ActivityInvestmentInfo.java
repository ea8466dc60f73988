/*
 * Shows the detail of one investment record and lets the user start a redemption or open the
 * related product. onCreate wires the buttons and a WebView, takes "partId" from the Intent, and
 * posts the signed mz.app.myinvest.detail request, whose reply goes to DetailCallback. The redeem
 * button opens a non-cancelable ConfirmDialog whose confirm and close actions go to
 * ConfirmClickListener and CloseClickListener. redeem posts mz.app.invest.redeem with a pay
 * password to RedeemCallback.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.dialog.ConfirmDialog;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.ProductDetail;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.utils.RequestParams;
import com.brilanor.android.brilanor.utils.SignUtils;
import com.brilanor.android.brilanor.utils.SpUtils;

import java.util.HashMap;

/**
 * 功能: 投资记录详情
 */
public class ActivityInvestmentInfo extends BaseActivity implements
        View.OnClickListener {
    public TextView btnBack;
    public TextView titleView;
    public TextView btnMore;

    WebView webView;
    ProgressBar progressBar;
    TextView redeemButton;
    TextView productInfoButton;

    /**
     * Overwritten in onCreate by getStringExtra, which yields null when "partId" is absent, and
     * loadDetail then sends that null.
     */
    String partId = "";
    /**
     * Null until the detail is loaded; btn_product_info does nothing while it is null.
     */
    ProductDetail product = null;
    /**
     * At most one redeem dialog is kept; showRedeemDialog cancels any previous one before building
     * the next.
     */
    ConfirmDialog redeemDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_info);
        updateButtons();
        partId = this.getIntent().getStringExtra("partId");
        loadDetail(partId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        btnMore = (TextView) findViewById(R.id.btn_more);

        btnBack.setOnClickListener(this);
        btnBack.setText("返回");
        titleView.setText("投资详情");

        btnMore.setText("注册");
        btnMore.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the button still keeps its space in the title bar.
        btnMore.setVisibility(View.INVISIBLE);

        redeemButton = (TextView) findViewById(R.id.btn_redeem);
        redeemButton.setOnClickListener(this);

        productInfoButton = (TextView) findViewById(R.id.btn_product_info);
        productInfoButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView = (WebView) findViewById(R.id.webview_adinfo);
        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        // Page-load and progress events from the WebView go to these two clients, each given this
        // activity.
        webView.setWebViewClient(new InfoWebViewClient(this));
        webView.setWebChromeClient(new InfoWebChromeClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 回退
                this.finish();
                break;
            case R.id.btn_redeem: // 赎回
                showRedeemDialog("赎回");
                break;
            case R.id.btn_product_info: // 项目详情
                if (product == null) {
                    break;
                }
                Intent productIntent = new Intent(getActivity(),
                        ActivityProductInfo.class);
                // Opens the product screen with the product id taken from the loaded detail.
                productIntent.putExtra("productId", product.getProductId());
                startActivity(productIntent);
                break;
            case R.id.btn_forget_login_pwd:
                startActivity(new Intent(app, ActivityLoginPwdForget.class));
                break;
            default:
                break;
        }
    }

    // 获取投资详情
    public void loadDetail(String partId) {
        HashMap<String, String> formData = RequestParams.create();
        formData.put("method", "mz.app.myinvest.detail");
        // The session id comes from the value stored under "sessionId" in SpUtils.
        formData.put("sessionId", SpUtils.getString(app, "sessionId"));
        formData.put("partId", partId);
        // Signed after all other fields are in, so the signature covers method, sessionId and
        // partId.
        String sign = SignUtils.sign(formData, "abcdeabcdeabcdeabcdeabcde");
        formData.put("sign", sign);
        HttpClient.post(app.baseUrl, formData, new DetailCallback(this),
                "mz.app.myinvest.detail");
    }

    public void showRedeemDialog(String titleMessage) {
        // Cancels and drops the old dialog first, so repeated taps on redeem never stack dialogs.
        if (redeemDialog != null) {
            redeemDialog.cancel();
            redeemDialog = null;
        }
        redeemDialog = new ConfirmDialog.Builder(ActivityInvestmentInfo.this)
                .setMessage(titleMessage)
                .setPositiveButton("确认提交", new ConfirmClickListener(this))
                .setNegativeButton("关闭", new CloseClickListener(this))
                .create();
        redeemDialog.setOwnerActivity(this);
        Window window = redeemDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // With both flags off, neither the back key nor a tap outside closes the dialog; only its
        // two buttons do.
        redeemDialog.setCancelable(false);
        redeemDialog.setCanceledOnTouchOutside(false);
        redeemDialog.show();
    }

    // 申请赎回
    // 客户端调用(异步)
    public void redeem(String partId, String payPassword) {
        // Sends payPassword exactly as passed in, signed together with partId and the stored
        // sessionId.
        HashMap<String, String> formData = RequestParams.create();
        formData.put("method", "mz.app.invest.redeem");
        formData.put("sessionId", SpUtils.getString(app, "sessionId"));
        formData.put("partId", partId);
        formData.put("payPassword", payPassword);
        String sign = SignUtils.sign(formData, "abcdeabcdeabcdeabcdeabcde");
        formData.put("sign", sign);
        HttpClient.post(app.baseUrl, formData, new RedeemCallback(this),
                "mz.app.invest.redeem");
    }
}
