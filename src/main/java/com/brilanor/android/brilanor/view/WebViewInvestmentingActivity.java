/*
 * Web view screen for an ongoing investment, with a redeem action added. onCreate wires the redeem
 * button and calls loadDetail, which posts a signed detail request for the intent's partId and
 * shows the button only when isRedeem equals 1. Tapping the button opens a confirm dialog showing
 * principal plus interest from intent extras and asking for the pay password. Confirming calls
 * redeem, which posts a signed request and, on success, opens RedeemSuccessActivity and closes
 * this screen.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.dialog.ConfirmDialog;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.ResponseDataHandler;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;

import java.util.HashMap;

public class WebViewInvestmentingActivity extends ActivityWebView {

    /**
     * Whether this button is visible depends on the loadDetail response.
     */
    Button redeemButton;
    ConfirmDialog redeemDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.redeemButton = (Button) findViewById(R.id.btn_redeem);
        findViewById(R.id.btn_redeem).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRedeemDialog();

            }
        });

        loadDetail();
    }

    @Override
    public int updateButtons() {
        return R.layout.activity_webview_investmenting;
    }

    private void loadDetail() {
        String partId = getIntent().getStringExtra("partId");
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.myinvest.detail");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("partId", partId);
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(this.app.serverUrl, params, new ResponseDataHandler() {

            @Override
            public void onSuccess(String statusCode, String data, HashMap<String, String> header) {
                // 可赎回的投资才显示赎回按钮
                redeemButton.setVisibility(JSON.parseObject(data).getIntValue("isRedeem") == 1 ? View.VISIBLE : View.GONE);
            }

        }, "mz.app.myinvest.detail");
    }

    public void showRedeemDialog() {
        String interest = getIntent().getStringExtra("interest");
        String totalPrincipal = getIntent().getStringExtra("totalPrincipal");

        // A missing extra makes Double.valueOf throw NullPointerException and bad text throws
        // NumberFormatException; both are caught and leave 0.0. "1000" plus "25.5" gives 1025.5.
        Double amount = 0.0;
        try {
            amount = Double.valueOf(totalPrincipal) + Double.valueOf(interest);
        } catch (Exception ex) {
            // 金额无法解析时显示 0
        }

        // Any earlier dialog is dismissed and dropped, so at most one redeem dialog is held at a
        // time.
        if (redeemDialog != null) {
            redeemDialog.dismiss();
            redeemDialog = null;
        }
        redeemDialog = new ConfirmDialog.Builder(this)
                .setTitle("赎回确认")
                .setMessage(Html.fromHtml("<html>可赎回金额：<font color=\"#f04f4b\">" + amount + "</font>元</html>"))
                .setHint("请输入支付密码")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The password text is read before dismiss() closes the dialog.
                        ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
                        String payPassword = confirmDialog.getTextValue();
                        redeem(payPassword);

                        dialog.dismiss();


                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        redeemDialog.setOwnerActivity(this);
        // Back presses and outside touches cannot close the dialog; only its two buttons do.
        redeemDialog.setCancelable(false);
        redeemDialog.setCanceledOnTouchOutside(false);
        redeemDialog.show();
    }

    final void redeem(String payPassword) {
        // This uses the same partId extra as loadDetail.
        String partId = getIntent().getStringExtra("partId");

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.invest.redeem");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("partId", partId);
        params.put("payPassword", payPassword);
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(this.app.serverUrl, params, new ResponseDataHandler() {

            @Override
            public void onSuccess(String statusCode, String data, HashMap<String, String> header) {
                // Finishing after starting the result screen means going back from it does not
                // return here.
                startActivity(new Intent(WebViewInvestmentingActivity.this, RedeemSuccessActivity.class));
                WebViewInvestmentingActivity.this.finish();
            }

        }, "mz.app.invest.redeem");

    }

}
