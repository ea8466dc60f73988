/*
 * Shows the outcome of one redemption, identified by partId from the intent. With action 1 it
 * requests redemption details, and with action 2 it requests the redemption flow. Both results
 * arrive through application-level listeners registered in onCreate. Each callback closes the
 * progress dialog and reveals a layout: submitted (with time and expected arrival), paid into the
 * bank card, or failed (with dial-on-tap contact text and a retry button). A failed flow query
 * falls back to the details request. Retry opens ActivityRedemption with action 2.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 赎回详情
 */
public class ActivityRedemptionInfo extends BaseFragmentActivity implements
		View.OnClickListener, MZApplication.ContentRedeemDetailsListener,MZApplication.RedeemFlowQueryListener{
	private TextView btn_back;

	// 申请赎回成功布局
	private RelativeLayout rl_redemption_success;
	private TextView tv_money_redemption_success;
	private TextView tv_money_redemption_success_time;

	private TextView tv_account_redemption_success;
	private TextView tv_account_redemption_success_time;

	// 申请赎回成功布局2
	private TextView tv_redemption_success;

	// 申请赎回失败布局
	private LinearLayout ll_redemption_erro;
	private TextView tv_redemption_erro;

	private TextView tv_redemption_erro_msg;
	private TextView btn_redemption_erro;

	/**
	 * Taken from the intent and read only by the details callback: 1 submitted, 2 paid out, 3
	 * failed. The default 0 reveals no result layout.
	 */
	private int redemption_state = 0;// 默认获取不到状态
	private String redemption_money = "";
	private String partId = "";// 投资记录的Id
	private int action = 1;// 默认是1查询赎回详情,2是查询赎回流程

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_redemption_info);

		this.redemption_money = this.getIntent().getStringExtra(
				"redemption_money");
		this.partId = this.getIntent().getStringExtra("partId");
		this.action = this.getIntent().getIntExtra("action", 1);
		this.redemption_state = this.getIntent()
				.getIntExtra("redemption_state", 0);
		initView();

		// 注册监听
		app.setContentRedeemDetailsListener(this);
		// Both listeners are registered before any request is posted, so whichever response comes
		// back reaches this activity.
		app.setRedeemFlowQueryListener(this);
		
		// Closed by whichever callback answers; an action other than 1 or 2 sends no request at
		// all.
		showDialogForProgress("正在查询您的赎回信息");
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
		hm.put("partId",this.partId);
		if(action == 1){
			httpRequestForPost(hm, MZApplication.APP_contentRedeemDetails, "app.APP_contentRedeemDetails");
		}else if(action == 2){
			httpRequestForPost(hm, MZApplication.APP_redeemFlowQuery, "app.APP_redeemFlowQuery");
		}
		
	}

	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityRedemptionInfo");
		StatisticsUtils.PageStart("30", mSharedPreferences.getInt("userId", 0));
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityRedemptionInfo");
		StatisticsUtils.PageEnd("30", mSharedPreferences.getInt("userId", 0));
	}

	/**
	 * 初始化UI
	 */
	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("赎回详情");

		rl_redemption_success = (RelativeLayout) findViewById(R.id.rl_redemption_success);
		tv_money_redemption_success = (TextView) findViewById(R.id.tv_money_redemption_success);
		tv_money_redemption_success = (TextView) findViewById(R.id.tv_money_redemption_success);
		tv_money_redemption_success_time = (TextView) findViewById(R.id.tv_money_redemption_success_time);
		tv_account_redemption_success = (TextView) findViewById(R.id.tv_account_redemption_success);
		tv_account_redemption_success_time = (TextView) findViewById(R.id.tv_account_redemption_success_time);
		tv_redemption_success = (TextView) findViewById(R.id.tv_redemption_success);
		ll_redemption_erro = (LinearLayout) findViewById(R.id.ll_redemption_erro);
		tv_redemption_erro = (TextView) findViewById(R.id.tv_redemption_erro);
		tv_redemption_erro_msg = (TextView) findViewById(R.id.tv_redemption_erro_msg);
		btn_redemption_erro = (TextView) findViewById(R.id.btn_redemption_erro);

		btn_back.setOnClickListener(this);
		btn_redemption_erro.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 后退
			finish();
			break;
		// Retry passes the same partId, the amount last set from a server response (or the intent
		// value if none came), and action 2.
		case R.id.btn_redemption_erro:// 赎回失败
			Intent toActivityRedemption = new Intent(
					ActivityRedemptionInfo.this, ActivityRedemption.class);
			toActivityRedemption.putExtra("partId",this.partId);
			toActivityRedemption.putExtra("redemption_money",this.redemption_money);
			toActivityRedemption.putExtra("action", 2);
			startActivity(toActivityRedemption);
			break;
		default:
			break;
		}
	}

	// 查询赎回详情接口
	@Override
	public void onContentRedeemDetailsListener(boolean success, String msg,
			String investCount, long callTime, String toAccountTime) {
		closeDialog();
		if (success) {
			// The server's amount replaces the intent value, so a later retry carries the figure
			// the user saw on screen.
			redemption_money = investCount;
			// 赎回成功提交申请
			if (redemption_state == 1) {
				rl_redemption_success.setVisibility(View.VISIBLE);
				tv_money_redemption_success.setText(Html
						.fromHtml("<html>申请赎回<font color='red'>"
								+ investCount + "</font>元成功</html>"));
				// callTime is formatted by TimeUtils.timeForDateAndMonth, while toAccountTime is
				// shown exactly as the server sent it.
				tv_money_redemption_success_time.setText(TimeUtils
						.timeForDateAndMonth(callTime));
				tv_account_redemption_success.setText("预计到账时间");
				tv_account_redemption_success_time.setText(toAccountTime);
			}
			// 赎回钱到账
			else if (redemption_state == 2) {
				tv_redemption_success.setVisibility(View.VISIBLE);
				tv_redemption_success.setText(Html
						.fromHtml("<html>申请赎回<font color='red'>" + investCount
								+ "</font>元成功,资金已打入您的银行卡！</html>"));
			}
			// 赎回失败
			else if (redemption_state == 3) {
				ll_redemption_erro.setVisibility(View.VISIBLE);
				tv_redemption_erro.setText(Html
						.fromHtml("<html>申请赎回<font color='red'>" + investCount
								+ "</font>元失败！</html>"));
				tv_redemption_erro_msg
						.setText(Html
								.fromHtml("<html>尊敬的VIP用户，您的天天盈产品已申请赎回，很抱歉，打款失败！请更改您的银行卡信息，以便您能及时回款，如有疑问，请联系客服<u><font color='blue'>400-000-0000</font></u></html>"));
				// Tapping the message opens the dialer with the number filled in; ACTION_DIAL does
				// not place the call itself.
				tv_redemption_erro_msg.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						Uri uri = Uri.parse("tel:" + "4000000000");
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
					}
				});
				btn_redemption_erro.setVisibility(View.VISIBLE);
			}
		} else {
			// 错误状态
			showMsg(msg);
		}
	}

	/** 赎回流程查询接口回调 */
	@Override
	public void onRedeemFlowQueryListener(boolean success, String msg, String partId,int status, long createTime,String investCount, String toAccountTime){
		// Closes the progress dialog first, so it goes away on both success and failure.
		closeDialog();
		if (success) {
			redemption_money = investCount;
			// 赎回成功提交申请
			if (status == 1) {
				rl_redemption_success.setVisibility(View.VISIBLE);
				tv_money_redemption_success.setText(Html.fromHtml("<html>您的赎回申请已成功提交，请等待工作人员处理...</html>"));
				tv_money_redemption_success_time.setText(TimeUtils.timeForDateAndMonth(createTime));
				tv_account_redemption_success.setText("预计到账时间");
				tv_account_redemption_success_time.setText(toAccountTime);
			}else if (status == 2) {
				rl_redemption_success.setVisibility(View.VISIBLE);
				tv_money_redemption_success.setText(Html.fromHtml("<html>您的赎回申请已成功提交，工作人员正在处理中...</html>"));
				tv_money_redemption_success_time.setText(TimeUtils.timeForDateAndMonth(createTime));
				tv_account_redemption_success.setText("预计到账时间");
				tv_account_redemption_success_time.setText(toAccountTime);
			}
			// 赎回钱到账
			else if (status == 3) {
				// Hiding the submitted layout keeps only one result visible in case it was shown
				// earlier.
				rl_redemption_success.setVisibility(View.GONE);
				tv_redemption_success.setVisibility(View.VISIBLE);
				tv_redemption_success.setText(Html.fromHtml("<html>申请赎回<font color='red'>" + investCount
								+ "</font>元成功,资金已打入您的银行卡！</html>"));
			}
			// 赎回失败
			else if (status == 4) {
				ll_redemption_erro.setVisibility(View.VISIBLE);
				// The submitted layout is hidden again so that the failure layout is the only
				// result shown.
				rl_redemption_success.setVisibility(View.GONE);
				tv_redemption_erro.setText(Html.fromHtml("<html>申请赎回<font color='red'>" + investCount
								+ "</font>元失败！</html>"));
				tv_redemption_erro_msg.setText(Html.fromHtml("<html>尊敬的VIP用户，您的天天盈产品已申请赎回，很抱歉，打款失败！请更改您的银行卡信息，以便您能及时回款，如有疑问，请联系客服<u><font color='blue'>400-000-0000</font></u></html>"));
				tv_redemption_erro_msg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Uri uri = Uri.parse("tel:" + "4000000000");
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
					}
				});
				btn_redemption_erro.setVisibility(View.VISIBLE);
			}
		} else {
			// 流程查询失败时改为查询赎回详情
			rl_redemption_success.setVisibility(View.GONE);
			showDialogForProgress("");
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
			hm.put("partId", this.partId);
			httpRequestForPost(hm, MZApplication.APP_contentRedeemDetails, "app.APP_contentRedeemDetails");
		}
	}

	// 获取状态
	public String getStringOfstatus(int status) {
		String str = "";
		switch (status) {
		case 1:
			str = "待处理";
			break;
		case 2:
			str = "处理中";
			break;
		case 3:
			str = "已处理";
			break;
		case 4:
		case 14:
			str = "失败";
			break;
		}
		return str;
	}

}
