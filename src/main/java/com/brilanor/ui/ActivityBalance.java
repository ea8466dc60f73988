/*
 * Shows the saved available balance with a back button and a button that opens ActivityWithdraw.
 * The amount is read from shared preferences only in initView, so returning here from a withdrawal
 * shows the old value until the activity is recreated.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.view.ActivityWithdraw;
import com.umeng.analytics.MobclickAgent;

public class ActivityBalance extends BaseFragmentActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout is set, and removed again in onDestroy.
		app.addActivity(this);
		setContentView(R.layout.activity_balance);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}
	
	private TextView btn_back;
	private TextView title;
	private TextView btn_with_draw;
	private TextView balance;
	
	public void initView(){
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("我的妙资");
		
		title = (TextView) findViewById(R.id.title);
		title.setText("余额");
		
		btn_with_draw = (TextView) findViewById(R.id.btn_with_draw);
		btn_with_draw.setOnClickListener(this);
		
		balance = (TextView) findViewById(R.id.balance);
		
		// Falls back to "0.00" before formatting when no balance is stored.
		balance.setText(app.changeToNumberFormat(mSharedPreferences.getString("balance", "0.00")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityBalance"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityBalance");
	}	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_with_draw:
			// This activity is not finished, so pressing back on the withdraw screen returns here.
			startActivity(new Intent(this, ActivityWithdraw.class));
			break;

		default:
			break;
		}
	}

}
