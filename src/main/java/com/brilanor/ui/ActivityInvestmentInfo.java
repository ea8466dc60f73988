/*
 * Shows the details of one investment, identified by the "partId" extra, by POSTing userId and
 * partId to MZApplication.investDetails behind a progress dialog. The reply arrives through the
 * InvestmentDetailsActListener that onCreate registers on app and onDestroy clears. On success the
 * callback fills the text fields, shows received or pending interest depending on the "type"
 * extra, maps the sale status code to a label and adds one radio button per agreement that opens
 * ActivityWebView with its title and URL. The product button opens one of two product activities
 * chosen by the model id of the loaded item.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投资详情
 *
 */
public class ActivityInvestmentInfo extends BaseFragmentActivity implements
		View.OnClickListener,MZApplication.InvestmentDetailsActListener {

	private TextView btn_back, btn_product, 
			content_name, invest_count, invest_time, term,
			unpaid_interest, status, bank, pay_id, title_unpaid_interest;
	private RadioGroup radiogroup_agrement;
	/**
	 * Sent with the request and supplied by the "partId" intent extra.
	 */
	private String partId = "";// 标的id
	private TextView btn_protocol_jkhg;// 还款金融服务协议
	private TextView btn_protocol_zxfw;// 咨询金融服务协议
	/**
	 * Set only by a successful details callback; onClick reads its model id and id.
	 */
	private ProductBean pb;// 标的详情
	private TableRow row_xmjj;//投资项目简介
	private ArrayList<ProductBean> agreementList;
	/**
	 * 1 shows interest already received, and any other value shows unpaid interest.
	 */
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_investmen_info);
		partId = getIntent().getStringExtra("partId");// 标的id
		type = getIntent().getIntExtra("type", 0);
		Log.i("TAG", "type" + type);
		initView();
		// The listener is set before the request is sent so the reply has a receiver; onDestroy
		// sets it back to null.
		app.setInvestmentDetailsActListener(this);//我的投资详情
		showDialogForProgress("");//弹出加载对话框
		// 请求网络
		HashMap<String, String> hm = new HashMap<String, String>();
		// The user id is sent as a string and falls back to "0" when none is stored.
		hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
		hm.put("partId", partId);
		httpRequestForPost(hm, MZApplication.investDetails,
				"ActivityInvestmentInfo");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.setInvestmentDetailsActListener(null);
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityInvestmentInfo");
		StatisticsUtils.PageStart("14", mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityInvestmentInfo");
		StatisticsUtils.PageEnd("14", mSharedPreferences.getInt("userId", 0));
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("返回");
		((TextView) findViewById(R.id.title)).setText("投资详情");

		content_name = (TextView) findViewById(R.id.content_name);
		invest_count = (TextView) findViewById(R.id.invest_count);
		invest_time = (TextView) findViewById(R.id.invest_time);
		term = (TextView) findViewById(R.id.term);
		unpaid_interest = (TextView) findViewById(R.id.unpaid_interest);
		status = (TextView) findViewById(R.id.status);
		bank = (TextView) findViewById(R.id.bank);
		pay_id = (TextView) findViewById(R.id.pay_id);
		title_unpaid_interest = (TextView) findViewById(R.id.title_unpaid_interest);
		radiogroup_agrement=(RadioGroup) findViewById(R.id.radiogroup_agrement);
		btn_product = (TextView) findViewById(R.id.btn_product);
		btn_product.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_product:// 项目简介
			// Model id 7 opens ActivityProductInfo and 9 opens ActivityProductInforSeven, both
			// with the product id and a back label; any other id does nothing.
			if(pb.getModelId()==7){
				Intent toActivityProductInfo = new Intent(this,
						ActivityProductInfo.class);
				toActivityProductInfo.putExtra("id", pb.getId());
				toActivityProductInfo.putExtra("back", "投资详情");
				startActivity(toActivityProductInfo);
			}else if(pb.getModelId()==9){
				Intent toActivityProductInforSeven = new Intent(this, ActivityProductInforSeven.class);
				toActivityProductInforSeven.putExtra("id", pb.getId());
				toActivityProductInforSeven.putExtra("back", "投资详情");
				startActivity(toActivityProductInforSeven);
			}
			break;
		}
	}	

	/**
	 * 查询标的状态
	 * 
	 * @param status
	 */
	public String statusChange(int status) {
		// Maps sale status codes -1 to 8 to labels; any other code gives an empty string.
		String str = "";
		switch (status) {
		case -1:
			str = "已关闭";
			break;
		case 0:
			str = "待付款";
			break;
		case 1:
			str = "已付款";
			break;
		case 2:
			str = "投资中";
			break;
		case 3:
			str = "转让中";
			break;
		case 4:
			str = "已转让";
			break;
		case 5:
			str = "投资结束";
			break;
		case 6:
			str = "提现中";
			break;
		case 7:
			str = "提现成功";
			break;
		case 8:
			str = "提现失败";
			break;

		}
		return str;
	}

	@Override
	public void onInvestmentDetailsActListener(boolean success, String msg,
			ProductBean pb, final ArrayList<ProductBean> agreementList) {
		// The progress dialog opened in onCreate is closed for both outcomes.
		closeDialog();
		if (success) {// 成功，刷新页面
			this.pb=pb;
			// 投资信息
			btn_product.setEnabled(true);
			content_name.setText(pb.getName());
			invest_count.setText(pb.getInvestCount());
			invest_time.setText(pb.getCallTime());
			term.setText(pb.getTerm());
			if (type == 1) {
				unpaid_interest.setText(pb.getInterestPaid());
				title_unpaid_interest.setText("已收收益");
			} else {
				title_unpaid_interest.setText("待收收益");
				unpaid_interest.setText(pb.getUnpaidInterest());
			}
			status.setText(statusChange(pb.getSaleStatus()));
			bank.setText(pb.getDescription());
			pay_id.setText(pb.getPrincipalInteres());
			
			// A null or empty list adds no buttons. Each button's id is its list index and its
			// text is the benefit field, with a comma after every one but the last: for agreements
			// A, B and C the texts are "A,", "B," and "C".
			if (agreementList != null&&agreementList.size()>0) {
				this.agreementList=agreementList;
				for(int i=0;i<agreementList.size();i++){
					// A final copy of i, so each click listener keeps its own iteration's index.
					final  int tempIndex=i;
					RadioButton rb=(RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_radiobutton, null);
					rb.setId(i);
					if(i!=agreementList.size()-1){
						rb.setText(agreementList.get(i).getBenefit()+",");
					}else{
						rb.setText(agreementList.get(i).getBenefit());
					}
					radiogroup_agrement.addView(rb);
					rb.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent toActivityServiceInfo = new Intent(
									ActivityInvestmentInfo.this,
									ActivityWebView.class);
							// The agreement's benefit field becomes the web page title and its
							// benefitDesc field the URL.
							toActivityServiceInfo.putExtra("title", agreementList.get(tempIndex).getBenefit());
							toActivityServiceInfo.putExtra("url", agreementList.get(tempIndex).getBenefitDesc());
							startActivity(toActivityServiceInfo);
						}
					});
				
				}
		
			} 
			
		} else {
			// On failure the product button is disabled and the returned message is shown.
			btn_product.setEnabled(false);
			showMsg(msg);
		}

	}

}
