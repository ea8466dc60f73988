/*
 * Hosts the user's investment list as three tabs over a ViewPager, one fragment each for pending
 * payment, in progress and finished. The pager adapter is built from CONTENT and the three
 * fragments in matching order, and the TabLayout is bound to the pager so tabs and pages move
 * together. The back button finishes the activity.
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
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 投资记录
 * 
 *
 */
public class ActivityInvestmentRecord extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView btn_back;

	/**
	 * Tab titles in the same order as the fragments added in initView; the first title goes with
	 * the first fragment.
	 */
	private static final String[] CONTENT = new String[] { "待付款", "投资中",
			"投资结束" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_record);
		app.addActivity(this);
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
		MobclickAgent.onPageStart("ActivityInvestmentRecord");
		StatisticsUtils.PageStart("15", mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityInvestmentRecord");
		StatisticsUtils.PageEnd("15", mSharedPreferences.getInt("userId", 0));
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("我的妙资");
		btn_back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("我的投资");
		
		 ViewPager pager = (ViewPager) findViewById(R.id.pager);
		 // With three pages, a limit of 3 keeps every fragment alive while switching tabs.
		 pager.setOffscreenPageLimit(3);
		  PagerAdapter adapter = new TabFragmentAdapter.Builder(
				  getSupportFragmentManager()).addTitles(CONTENT)
		      .addFragment(new FragmentInvestmentRecord())
		      .addFragment(new FragmentInvestmentRecordTzz())
		      .addFragment(new FragmentInvestmentRecordYhk())
		      .build();
		    pager.setAdapter(adapter);
		    final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		    tabLayout.setTabMode(TabLayout.MODE_FIXED);
		    // setupWithViewPager creates one fixed tab per adapter page, labelled with that page's
		    // title, and keeps the selection in sync both ways.
		    tabLayout.setupWithViewPager(pager);
	}

	@Override
	public void onClick(View arg0) {
		// Only the back button is handled.
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}
}
