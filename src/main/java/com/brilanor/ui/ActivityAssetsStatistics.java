/*
 * Shows a read-only breakdown of the user's assets from values already saved in the inherited
 * shared preferences, so nothing is fetched here. onCreate inflates the layout, registers the
 * activity with app and calls initView, which fills the titles, amounts and explanation texts
 * once. Each amount passes through app.changeToNumberFormat before display. onResume and onPause
 * bracket every visible period with page tracking, and the back button is the only control
 * handled.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivityAssetsStatistics extends BaseFragmentActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_statistics);
		// Paired with removeActivity in onDestroy so the app-level list drops this activity once
		// it is destroyed.
		app.addActivity(this);
		// Must follow setContentView, because initView's findViewById calls need the inflated
		// layout or they return null.
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityAssetsStatistics"); // 统计页面
		// Both trackers get the same page key, and the userId falls back to 0 when none is stored;
		// onPause passes the same arguments so every start has a matching end.
		StatisticsUtils.PageStart("4", mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityAssetsStatistics");
		StatisticsUtils.PageEnd("4", mSharedPreferences.getInt("userId", 0));
	}	

	
	/**
	 * These views are bound once in initView.
	 */
	private TextView btn_back;
	
	private TextView title_balance;
	private TextView title_principal;
	private TextView title_uncollected_revenue;
	private TextView title_amount_frozen;
	private TextView title_total;
	
	private TextView balance;
	private TextView principal;
	private TextView uncollected_revenue;
	private TextView amount_frozen;
	private TextView total;
	
	private TextView explain_principal;
	private TextView explain_collected_principal;
	private TextView explain_uncollected_revenue;
	private TextView explain_collected_revenue;
	private TextView explain_balance;
	private TextView explain_amount_frozen;
	
	private TextView withdraw;
	
	public void initView(){
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		withdraw = (TextView) findViewById(R.id.withdraw);
		
		title_balance = (TextView) findViewById(R.id.title_balance);
		// Html.fromHtml renders the label with its unit suffix in grey.
		title_balance.setText(Html.fromHtml("<html>可用余额<font  color=\"#969696\">(元)</font></html>"));
		
		title_principal = (TextView) findViewById(R.id.title_principal);
		title_principal.setText(Html.fromHtml("<html>待收本金<font  color=\"#969696\">(元)</font></html>"));
		
		title_uncollected_revenue = (TextView) findViewById(R.id.title_uncollected_revenue);
		title_uncollected_revenue.setText(Html.fromHtml("<html>待收收益<font  color=\"#969696\">(元)</font></html>"));
		
		title_amount_frozen = (TextView) findViewById(R.id.title_amount_frozen);
		title_amount_frozen.setText(Html.fromHtml("<html>冻结资金<font  color=\"#969696\">(元)</font></html>"));
		
		title_total = (TextView) findViewById(R.id.title_total);
		title_total.setText(Html.fromHtml("<html>合计<font  color=\"#969696\">(元)</font></html>"));
		
		balance = (TextView) findViewById(R.id.balance);
		principal = (TextView) findViewById(R.id.principal);
		uncollected_revenue = (TextView) findViewById(R.id.uncollected_revenue);
		amount_frozen = (TextView) findViewById(R.id.amount_frozen);
		total = (TextView) findViewById(R.id.total);
		
		// Amounts are read only here, so later preference changes show only after the activity is
		// recreated; a missing key yields "00.00" before formatting.
		balance.setText(app.changeToNumberFormat(mSharedPreferences.getString("balance", "00.00")));
		principal.setText(app.changeToNumberFormat(mSharedPreferences.getString("expectMoney", "00.00")));
		uncollected_revenue.setText(app.changeToNumberFormat(mSharedPreferences.getString("expectBenefit", "00.00")));
		amount_frozen.setText(app.changeToNumberFormat(mSharedPreferences.getString("freezeInInvest", "00.00")));
		total.setText(app.changeToNumberFormat(mSharedPreferences.getString("totalIncome", "00.00")));
		
		
		explain_principal = (TextView)findViewById(R.id.explain_principal);
		explain_collected_principal = (TextView)findViewById(R.id.explain_collected_principal);
		explain_uncollected_revenue = (TextView)findViewById(R.id.explain_uncollected_revenue);
		explain_collected_revenue = (TextView)findViewById(R.id.explain_collected_revenue);
		explain_balance = (TextView)findViewById(R.id.explain_balance);
		explain_amount_frozen = (TextView)findViewById(R.id.explain_amount_frozen);
		
		// Each explanation shows the highlighted term in a larger blue font, followed by its
		// definition in normal text.
		explain_principal.setText(Html.fromHtml("<html><font size=\"+4\" color=\"#2ea8ff\">待收本金</font>指未赎回项目的本金总和；</html>"));
		explain_collected_principal.setText(Html.fromHtml("<html><font size=\"+4\" color=\"#2ea8ff\">已收本金</font>指已赎回项目的本金总和；</html>"));
		explain_uncollected_revenue.setText(Html.fromHtml("<html><font size=\"+4\" color=\"#2ea8ff\">待收收益</font>指未赎回项目的收益总和；</html>"));
		explain_collected_revenue.setText(Html.fromHtml("<html><font size=\"+4\" color=\"#2ea8ff\">已收收益</font>指已赎回项目的收益总和；</html>"));
		explain_amount_frozen.setText(Html.fromHtml("<html><font size=\"+4\" color=\"#2ea8ff\">冻结资金</font>指打款至银行卡时处于冻结状态的资金；</html>"));
		explain_balance.setText(Html.fromHtml("<html><font size=\"+4\" color=\"#2ea8ff\">可用余额</font>指可自由支配的资金，可以随时提取至银行卡。</html>"));
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it finishes the activity; any other clicked id
		// falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	
}
