/*
 * Shows the details of one withdrawal record from strings passed in a "bundle" extra. onCreate
 * copies the strings into fields, updateButtons binds the views, and hasTitleView fills them in.
 * The status code decides both the remark text and the status icon background.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;

public class ActivityWithdrawInfo extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回按钮
	 */
	private TextView backButton;
	/**
	 * 标题视图
	 */
	private TextView titleView;
	
	private TextView moneyView;
	private TextView orderNoView;
	private TextView applyTimeView;
	private TextView brandNameView;
	private TextView remarkView;
	
	private TextView statusIcon;
	
	private String createTime;
    private String moneyOrder;
    private String statusOrder;
    private String infoOrder;
    private String noOrder;
    private String nameGoods;	
    private String bankName,bankCardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_info);

		// The caller must supply a Bundle under "bundle"; without it, bundle is null and the
		// getString calls below throw.
		Bundle bundle = getIntent().getBundleExtra("bundle");

		moneyOrder=bundle.getString("moneyOrder");
		noOrder=bundle.getString("noOrder");
		createTime=bundle.getString("createTime");
		statusOrder=bundle.getString("statusOrder");
		bankName=bundle.getString("bankName");
		bankCardNo=bundle.getString("bankCardNo");
		infoOrder=bundle.getString("infoOrder");
		nameGoods=bundle.getString("nameGoods");
		updateButtons();
	}

	private void updateButtons() {
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setText("提现记录");
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("提现详情");

		moneyView = (TextView) this.findViewById(R.id.tv_withdraw_money);
		
		orderNoView = (TextView) this.findViewById(R.id.tv_numerical_order);
		
		applyTimeView = (TextView) this.findViewById(R.id.tv_apply_time);
		
		brandNameView = (TextView) this.findViewById(R.id.tv_brand_name);
		
		remarkView = (TextView) this.findViewById(R.id.tv_remark);
		statusIcon = (TextView) this.findViewById(R.id.iv_icon_stated);
		hasTitleView();
	}

	private void hasTitleView() {
		// The amount is shown with the unit 元 appended, so "100.00" is displayed as "100.00元".
		moneyView.setText(moneyOrder + "元");
		
		orderNoView.setText(noOrder);
		
		applyTimeView.setText(createTime);
		
		// The bank and card are shown as name(card), so bank "X" with card "1234" gives "X(1234)".
		brandNameView.setText(bankName + "(" + bankCardNo + ")");
		// The status code is compared from the literal side, so a null status is safe. Codes "0",
		// "2" and "3" use the verify icon, "1" the success icon and "4" the fail icon; any other
		// code leaves the remark and icon as the layout defines them.
		if("0".equals(statusOrder)){
			remarkView.setText("待处理");
			statusIcon.setBackgroundResource(R.drawable.icon_verify);
		}else if("1".equals(statusOrder)){
			remarkView.setText("成功");
			statusIcon.setBackgroundResource(R.drawable.icon_success);
		}else if("2".equals(statusOrder)){
			remarkView.setText("待审核，客服正在处理中");
			statusIcon.setBackgroundResource(R.drawable.icon_verify);
		}else if("3".equals(statusOrder)){
			remarkView.setText("退款中，客服正在处理中");
			statusIcon.setBackgroundResource(R.drawable.icon_verify);
		}else if("4".equals(statusOrder)){
			remarkView.setText("失败");
			statusIcon.setBackgroundResource(R.drawable.icon_fail);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
