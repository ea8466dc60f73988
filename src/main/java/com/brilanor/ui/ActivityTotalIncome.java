/*
 * Shows received and pending income as two tabs. A ViewPager holds one fragment per tab, built
 * through TabFragmentAdapter's builder, and a fixed-mode TabLayout is bound to that pager. The
 * activity registers with app on create and unregisters on destroy. It brackets the page for
 * analytics in onResume and onPause.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.adapter.TabFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：累计收益 包括已收收益和待收收益
 */
public class ActivityTotalIncome extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * 返回
	 */
	private TextView btn_back;
	/**
	 * Tab titles are in fragment order: the first labels FragmentPayIncome and the second labels
	 * FragmentUnPayIncome, so the titles and the addFragment calls must be reordered together.
	 */
	private static final String[] CONTENT = new String[] { "已收收益", "待收收益",};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_total_income);

		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityTotalIncome");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityTotalIncome");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");
		btn_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("累计收益");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);  
        // With two pages, a limit of 3 keeps both fragments attached, so switching tabs does not
        // rebuild either one.
        pager.setOffscreenPageLimit(3);  
		PagerAdapter adapter = new TabFragmentAdapter.Builder(getSupportFragmentManager()).addTitles(CONTENT).addFragment(new FragmentPayIncome()).addFragment(new FragmentUnPayIncome()).build();
        pager.setAdapter(adapter);  
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);  
         tabLayout.setTabMode(TabLayout.MODE_FIXED);  
        // Tabs are created from the pager's adapter pages and follow the pager's current page.
        tabLayout.setupWithViewPager(pager);  
           
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
