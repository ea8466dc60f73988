/*
 * Shows the detail screen of one product, identified by the Intent's "id" extra, and leads from it
 * to further details, the transaction record, a help page, sharing and purchase. The activity
 * registers itself with the application object as two listeners. Product data requested in
 * onCreate and on each pull-to-refresh arrives in onEveryDayContentListNewListener, which fills
 * the views and stores the ProductBean in pb. A buy tap sends a second request whose outcome
 * arrives in setCheckProductStutus. The more and buy paths read pb, and a successful load enables
 * both buttons while a failed one disables them.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.HashMap;

public class ActivityProductInforSeven extends BaseFragmentActivity implements
		View.OnClickListener, MZApplication.EveryDayContentListNewListener,
		MZApplication.CheckProductStutus {

	private TextView btn_back;
	private TextView title;
	TextView btn_share;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private TextView btn_product_help;

	private TextView text_product_money;

	private TextView tab_product_info;
	private TextView text_tab_product_transaction_record;

	private TextView btn_product_more;
	private TextView btn_product_buy;

	private TextView text_product_data;
	private TextView text_product_yield;
	private TextView title_product_jixi;
	private TextView title_product_tixian;
	private TextView title_product_huanbenxi;
	private TextView title_product_shuhui;

	private TextView text_level_detail;
	NumberFormat currencyFormat = NumberFormat.getNumberInstance();

	private String string_back = "";
	private int id = 0;

	private long endTime = 0;
	private long remainingTime = 0;

	String title_share = "";
	String discript_share = "";
	String url_share = "";
	String imageUrl_share = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_product_info_seven_day);
		// An absent or empty "back" extra makes initView fall back to a default label, and the
		// share extras decide below whether sharing is offered.
		string_back = getIntent().getStringExtra("back");
		id = getIntent().getIntExtra("id", 0);
		title_share = getIntent().getStringExtra("title_share");
		discript_share = getIntent().getStringExtra("discript_share");
		url_share = getIntent().getStringExtra("url_share");
		imageUrl_share = getIntent().getStringExtra("imageUrl_share");
		initView();

		// Sharing is offered only when the share title is non-empty. INVISIBLE rather than GONE
		// keeps the button's space in the header.
		if (title_share != null && !title_share.equals("")) {
			btn_share.setVisibility(View.VISIBLE);
			setShareSecondInit(title_share, discript_share, url_share,
					imageUrl_share);
		} else
			btn_share.setVisibility(View.INVISIBLE);

		// The listeners are set before the first request is sent, so its reply has a target.
		// onDestroy sets them back to null.
		app.setEveryDayContentListNewListener(this);
		app.setCheckProductStutus(this);
		// setRefreshing has no effect while a refresh is already running, so any pending refresh
		// is completed first to make the indicator show during the first load.
		mPullRefreshScrollView.onRefreshComplete();
		mPullRefreshScrollView.setRefreshing(true);
		showDialogForProgress("数据正在加载中......");
		HashMap<String, String> hm = new HashMap<String, String>();
		// The product id is sent as a string, so a missing id extra sends "0".
		hm.put("id", id + "");

		httpRequestForPost(hm, MZApplication.surplusProductsEveryDay,
				"app.queryFinancialDetails");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the listeners keeps the application object from calling back into, or holding
		// on to, this destroyed activity.
		app.setGetProductInfoListener(null);
		app.setEveryDayContentListNewListener(null);
		app.setCheckProductStutus(null);
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityProductInforSeven");
		// The user id is 0 when no one is signed in, which matches the login check in onClick.
		StatisticsUtils.PageStart("27", mSharedPreferences.getInt("userId", 0));
		// The refresh is restarted each time the screen returns, so the product data is requested
		// again through the refresh listener.
		mPullRefreshScrollView.onRefreshComplete();
		mPullRefreshScrollView.setRefreshing(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityProductInforSeven");
		StatisticsUtils.PageEnd("27", mSharedPreferences.getInt("userId", 0));
	}

	public void initView() {

		btn_back = (TextView) findViewById(R.id.btn_back);
		if (string_back != null && !string_back.equals(""))
			btn_back.setText(string_back);
		else
			btn_back.setText("返回");
		title = (TextView) findViewById(R.id.title);
		btn_share = (TextView) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);
		// Only the pull-down gesture refreshes, because the screen shows a single product and has
		// no load-more step.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The header label records when this refresh started, with date and time
						// abbreviated in the device locale.
						String label = DateUtils.formatDateTime(
								ActivityProductInforSeven.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最近刷新时间  " + label);
						mPullRefreshScrollView.setRefreshing(true);
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("id", id + "");

						// This is the same request as in onCreate, so a pull fetches the product
						// again and the result again lands in onEveryDayContentListNewListener.
						httpRequestForPost(hm,
								MZApplication.surplusProductsEveryDay,
								"app.queryFinancialDetails");
					}
				});

		text_product_data = (TextView) findViewById(R.id.text_product_data);
		text_product_money = (TextView) findViewById(R.id.text_product_money);
		text_product_yield = (TextView) findViewById(R.id.text_product_yield);
		title_product_jixi = (TextView) findViewById(R.id.title_product_jixi);
		title_product_tixian = (TextView) findViewById(R.id.title_product_tixian);
		title_product_huanbenxi = (TextView) findViewById(R.id.title_product_huanbenxi);
		title_product_shuhui = (TextView) findViewById(R.id.title_product_shuhui);
		tab_product_info = (TextView) findViewById(R.id.tab_product_info);
		text_tab_product_transaction_record = (TextView) findViewById(R.id.text_tab_product_transaction_record);

		btn_product_more = (TextView) findViewById(R.id.btn_product_more);
		btn_product_buy = (TextView) findViewById(R.id.btn_product_buy);
		btn_product_help = (TextView) findViewById(R.id.btn_product_help);
		text_level_detail = (TextView) findViewById(R.id.text_level_detail);

		btn_product_help.setOnClickListener(this);
		text_tab_product_transaction_record.setOnClickListener(this);
		btn_product_more.setOnClickListener(this);
		btn_product_buy.setOnClickListener(this);
		btn_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			app.mController.openShare(ActivityProductInforSeven.this, false);
			break;
		case R.id.btn_product_more:
			// pb is set only by a successful load, so before that the tap does nothing rather than
			// passing null detail URLs.
			if (pb == null) {
				break;
			}
			Intent toActivityProductInforMore = new Intent(
					ActivityProductInforSeven.this,
					ActivityProductInforMore.class);
			toActivityProductInforMore.putExtra("id", id);
			toActivityProductInforMore.putExtra("url_xmxq", pb.getDetail());
			toActivityProductInforMore
					.putExtra("url_fxkz", pb.getRiskControl());

			startActivity(toActivityProductInforMore);

			break;
		case R.id.btn_product_buy:

			// A user id of 0 means no one is signed in. The login screen opens with action 1, and
			// no purchase request is made.
			if (mSharedPreferences.getInt("userId", 0) == 0) {
				Intent toLogin = new Intent(ActivityProductInforSeven.this,
						ActivityLogin.class);
				toLogin.putExtra("action", 1);
				startActivity(toLogin);
			} else {
				// Sale status is checked again before buying. The reply is handled in
				// setCheckProductStutus, which opens the purchase screen only for status 0.
				showDialogForProgress("正在刷新产品数据");
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("id", id + "");
				httpRequestForPost(hm, MZApplication.checkProductStutus,
						"app.queryFinancialDetails");
			}
			// This statistics call runs for both signed-in and signed-out taps.
			StatisticsUtils.operate("27.2", "27",
					mSharedPreferences.getInt("userId", 0));
			break;
		case R.id.text_tab_product_transaction_record:
			// The record screen opens only for a positive id, but the tap is counted either way.
			if (id > 0) {
				Intent toProductTransacationRecord = new Intent(
						ActivityProductInforSeven.this,
						ActivityProductInfoTransactionRecord.class);
				toProductTransacationRecord.putExtra("id", id);
				startActivity(toProductTransacationRecord);
			}

			StatisticsUtils.operate("27.1", "27",
					mSharedPreferences.getInt("userId", 0));
			break;
		case R.id.btn_product_help:
			Intent toActivityWebView = new Intent(
					ActivityProductInforSeven.this, ActivityWebView.class);
			toActivityWebView.putExtra("url", MZApplication.ZIYUAN_URL + "apphelp/7n.html");
			toActivityWebView.putExtra("title", "7+n是什么？");
			startActivity(toActivityWebView);
			break;
		default:
			break;
		}
	}

	/**
	 * On a network error the progress dialog and the refresh header are closed so the screen does
	 * not keep spinning. No message is shown, and the current views stay as they were.
	 */
	@Override
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeDialog();
				mPullRefreshScrollView.onRefreshComplete();
			}
		};
	}

	/**
	 * Pads a value below 10 with a leading zero: 5 gives "05", and 12 gives "12".
	 */
	public String intToString(int s) {
		if (s < 10)
			return "0" + s;
		else
			return s + "";
	}

	/**
	 * Holds the last product loaded successfully. It is null until then and is read by the more
	 * and buy paths.
	 */
	private ProductBean pb;

	/**
	 * flag reports whether the load succeeded. On success the fields of pb fill the views. On
	 * failure errorStr is shown as a toast and the buttons that depend on pb are disabled.
	 */
	@Override
	public void onEveryDayContentListNewListener(boolean flag,
			String errorStr, final ProductBean pb) {
		// The dialog and the refresh header are closed for both outcomes.
		closeDialog();
		mPullRefreshScrollView.onRefreshComplete();
		if (flag) {
			title.setText(pb.getName());
			// The id from the server replaces the Intent id, so later requests and screens use it.
			id = pb.getId();
			this.pb = pb;
			text_product_data.setText(pb.getTerm());
			text_product_yield.setText(pb.getBenefit());

			text_tab_product_transaction_record.setText(pb.getBuyCount()
					+ "笔  ");
			title_product_jixi.setText(pb.getQixiStyle());
			title_product_huanbenxi.setText(pb.getShouyiStyle());
			title_product_tixian.setText(pb.getTixianStyle());
			// Any of the three texts longer than 13 characters drops to 14sp so it fits. A
			// 15-character text is shrunk, while a 13-character one keeps the layout's size.
			if (pb.getQixiStyle().length() > 13) {
				title_product_jixi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			if (pb.getShouyiStyle().length() > 13) {
				title_product_huanbenxi
						.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			if (pb.getTixianStyle().length() > 13) {
				title_product_tixian.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			// With a gain above 0, the label joins "+", the gain, "%  V", the star level and the
			// member-bonus text. Otherwise the label is removed from the layout.
			if (this.pb.getProductGain() > 0) {
				text_level_detail.setText("+" + this.pb.getProductGain()
						+ "%  V" + this.pb.getStarLevel() + "会员尊享额外收益加成");
			} else {
				text_level_detail.setVisibility(View.GONE);
			}

			btn_product_more.setEnabled(true);
			btn_product_buy.setEnabled(true);

		} else {
			Toast.makeText(ActivityProductInforSeven.this, errorStr,
					Toast.LENGTH_SHORT).show();
			btn_product_buy.setEnabled(false);
			btn_product_more.setEnabled(false);

		}

	}

	@Override
	public void setCheckProductStutus(boolean success, String errorStr,
			int saleStutus) {
		closeDialog();
		if (success) {
			if (saleStutus == 1) {
				showMsg("该产品已售完，请关注示例平台其他理财产品！");
			} else if (saleStutus == 0) {
				// The purchase screen takes its name, amounts and codes from pb, so this path
				// needs a product loaded earlier. modelId 9 is passed as a fixed value.
				Intent toBuy = new Intent(ActivityProductInforSeven.this, ActivityWantInvestment.class);
				toBuy.putExtra("contentId", id);
				toBuy.putExtra("productName", pb.getName());
				toBuy.putExtra("qitouMoney", pb.getQitouMoney());
				toBuy.putExtra("addMoney", pb.getFree());
				toBuy.putExtra("modelId", 9);
				toBuy.putExtra("productSign", pb.getProductSign());
				toBuy.putExtra("code", pb.getCode());
				startActivity(toBuy);
			} else if (saleStutus == -1) {
				showMsg("该产品还在预售中，请稍后再购买");
			}
		} else {
			showMsg("网络连接失败，请稍后再试！");
		}

	}
}
