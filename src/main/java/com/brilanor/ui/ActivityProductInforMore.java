/*
 * Shows three tabbed pages for one product: two web pages built from the launching Intent's
 * "url_xmxq" and "url_fxkz" extras, and a transaction-record page built from its "id" extra.
 * onCreate reads the extras before initView builds the pager, because the fragments are created
 * from those values. The activity joins the app's activity list in onCreate and leaves it in
 * onDestroy, and reports page start and end to MobclickAgent in onResume and onPause.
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

public class ActivityProductInforMore extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView btn_back;

	private static final String[] CONTENT = new String[] { "项目详情", "风险控制",
			"投资记录" };

	private int id =0;
	private String url_xmxq = "";
	private String url_fxkz = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info_more);
		// A missing "id" extra gives 0, and missing URL extras leave the fields null in place of
		// their empty-string defaults.
		id = getIntent().getIntExtra("id",0);
		url_xmxq = getIntent().getStringExtra("url_xmxq");
		url_fxkz = getIntent().getStringExtra("url_fxkz");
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
		MobclickAgent.onPageStart("ActivityProductInforMore");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityProductInforMore");
	}

	public void initView() {

		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("产品详情");
		btn_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("更多详情");

		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		// A limit of 3 keeps all three fragments alive once they are created, so switching tabs
		// does not recreate them.
		pager.setOffscreenPageLimit(3);

		// Fragments are added in the same order as the CONTENT titles, so the three titles and the
		// three addFragment calls must stay aligned.
		PagerAdapter adapter = new TabFragmentAdapter.Builder(
				getSupportFragmentManager())
				.addTitles(CONTENT)
				.addFragment(FragmentProductInfoMoreForWeb.newInstance(url_xmxq))
				.addFragment(FragmentProductInfoMoreForWeb.newInstance(url_fxkz))
				.addFragment(FragmentProductInfoTransactionRecord.newInstance(id))
				.build();

		pager.setAdapter(adapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.setLayoutMode(1);
		tabLayout.setupWithViewPager(pager);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}

}
