/*
 * Total-assets screen showing the balance, pending principal, pending revenue, frozen amount and
 * total. onCreate calls updateButtons, which binds every view, wires the back button and fills the
 * four explanation texts from HTML. It then calls loadAssets, which sends a signed wallet-account
 * request handled by AssetsCallback. hasTitleView copies stored preference values into the five
 * number views, so updateButtons must have run before it.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import java.util.HashMap;

/**
 * 功能: 用数据来展现用户的资产统计界面
 */
public class ActivityAssetsStatistics extends BaseActivity implements View.OnClickListener {

    private TextView balanceView;
    private TextView principalView;
    private TextView uncollectedRevenueView;
    // 冻结金额
    private TextView amountFrozenView;

    private TextView totalView;
    private TextView principalExplainView;
    private TextView uncollectedExplainView;
    private TextView balanceExplainView;
    private TextView frozenExplainView;

    // 按钮
    public TextView backButton;
    public TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_statistics);
        // updateButtons runs before loadAssets, so the views are bound before any response is
        // handled.
        updateButtons();
        // 网络获取
        loadAssets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 配置顶部按钮
     */
    public void updateButtons() {
        backButton = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);
        backButton.setText("返回");
        titleView.setText("总资产");


        balanceView = (TextView) findViewById(R.id.balance);
        principalView = (TextView) findViewById(R.id.principal);
        uncollectedRevenueView = (TextView) findViewById(R.id.uncollected_revenue);
        // 冻结金额
        amountFrozenView = (TextView) findViewById(R.id.amount_frozen);
        totalView = (TextView) findViewById(R.id.total);
        principalExplainView = (TextView) findViewById(R.id.explain_principal);
        uncollectedExplainView = (TextView) findViewById(R.id.explain_uncollected_revenue);
        balanceExplainView = (TextView) findViewById(R.id.explain_balance);
        // 冻结金额说明
        frozenExplainView = (TextView) findViewById(R.id.explain_amount_frozen);
        // Each explanation is HTML: the term name in a colored font, followed by its plain-text
        // definition.
        principalExplainView.setText(Html.fromHtml("<html>" +
                "<font size=\"+4\" color=\"#2ea8ff\">待收本金</font>" +
                "指未赎回项目的本金总和" +
                "</html>"));

        uncollectedExplainView.setText(Html.fromHtml("<html>" +
                "<font size=\"+4\" color=\"#2ea8ff\">待收收益</font>" +
                "\u05b8指未赎回项目的收益总和" +
                "</html>"));
        // 冻结金额说明
        frozenExplainView.setText(Html.fromHtml("<html>" +
                "<font size=\"+4\" color=\"#2ea8ff\">冻结金额</font>" +
                "指打款至银行卡时处于冻结状态的资金\u05b8" +
                "</html>"));
        balanceExplainView.setText(Html.fromHtml("<html>" +
                "<font size=\"+4\" color=\"#2ea8ff\">可用余额</font>" +
                "指可自由支配的资金，可随时提现至银行卡" +
                "</html>"));

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public void hasTitleView() {
        // Values are read as stored strings under balance, totalAssets, expectPrincipal,
        // expectInterest and cashFrozen, and are shown without formatting.
        balanceView.setText(SpUtils.getString(app, "balance"));
        totalView.setText(SpUtils.getString(app, "totalAssets"));
        principalView.setText(SpUtils.getString(app, "expectPrincipal"));
        uncollectedRevenueView.setText(SpUtils.getString(app, "expectInterest"));
        // 冻结金额
        amountFrozenView.setText(SpUtils.getString(app, "cashFrozen"));

    }

    public void loadAssets() {
        // The map is built in order: method and sessionId first, then sign computed over those
        // entries. The sign does not cover itself, so it must be added last.
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.wallet.account.get");
        params.put("sessionId", com.brilanor.android.brilanor.util.SpUtils.getString(app, "sessionId"));
        params.put("sign", SignUtils.sign(params, "YOUR_SIGN_KEY"));
        // The request goes to app.serverUrl, and AssetsCallback holds this activity so it can
        // deliver the response.
        HttpClient.send(
                app.serverUrl, params,
                new AssetsCallback(this), "mz.app.wallet.function.list"
        );
    }

}
