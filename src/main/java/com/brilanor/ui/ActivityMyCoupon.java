/*
 * Shows the user's coupons in two tabs, current and history, and asks the server whether an
 * earn-coupon offer exists. onCreate registers this activity with the application as its
 * EarnCoupon receiver and posts the user id. The reply arrives through setEarnCoupon, which
 * reveals the wang_coupon button and stores the offer's id, name, image and link. Tapping that
 * button opens ActivityAdInfo on the stored link. showShareMenu builds a full-screen popup whose
 * cancel item is handled by the same onClick.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.adapter.TabFragmentAdapter;
import com.brilanor.app.MZApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActivityMyCoupon extends BaseFragmentActivity implements View.OnClickListener,
		MZApplication.EarnCoupon {
	/**
	 * Tab titles, in the same order as the fragments added in initView: the first tab holds
	 * FragmentMyCouponUseful and the second holds FragmentMyCouponUnuseful.
	 */
	private static final String[] CONTENT = new String[] { "当前", "历史", };
	
	private TextView btn_back, btn_sms, btn_weibo,
			btn_weixing, btn_weixing_pyq, action_cance;
	private PopupWindow menuPopMenu;
	
	/**
	 * Offer details are filled only by a successful setEarnCoupon; until then share_forwordUrl is
	 * the empty string and wang_coupon stays invisible.
	 */
	private int share_id = 0;
	public String share_name = "";
	public String share_imgUrl = "";
	public String share_forwordUrl = "";
	
	public  TextView wang_coupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_mycoupon);
		initView();
		// Stays hidden until a successful server reply reaches setEarnCoupon.
		wang_coupon.setVisibility(View.INVISIBLE);
		// Makes this activity the receiver of the earnCoupon reply, which is delivered to
		// setEarnCoupon.
		app.setEarnCoupon(this);
		HashMap<String, String> hm = new HashMap<String, String>();
		// A missing userId preference is sent as "0".
		hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
		httpRequestForPost(hm, MZApplication.earnCoupon, "earnCoupon");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityMyCoupon"); //统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityMyCoupon");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("我的禾木");
		btn_back.setOnClickListener(this);
		
		wang_coupon = (TextView) findViewById(R.id.wang_coupon);
		wang_coupon.setVisibility(View.INVISIBLE);
		wang_coupon.setText("我要赚金包");
        wang_coupon.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的金包");
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		// There are only two pages, so a limit of 3 keeps both tab fragments alive while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new TabFragmentAdapter.Builder(
				getSupportFragmentManager())
				.addTitles(CONTENT)
				.addFragment(new FragmentMyCouponUseful())
				.addFragment(new FragmentMyCouponUnuseful()).build()
				);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
		// Tab labels come from the adapter's titles, so CONTENT and the order of addFragment calls
		// must stay aligned.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.wang_coupon:
			 // Uses the link from the last successful setEarnCoupon; the button is only visible
			 // after such a reply.
			 Intent toWebViewInfo = new Intent(this, ActivityAdInfo.class);
		      toWebViewInfo.putExtra("url", share_forwordUrl);
		      toWebViewInfo.putExtra("title", "我要赚金包");
		      startActivity(toWebViewInfo);
			break;
		case R.id.action_cance:
			// action_cance exists only in the popup's view, so showShareMenu has already created
			// menuPopMenu before this case can run.
			menuPopMenu.dismiss();
			break;
		}
	}
	
	@Override
	public void setEarnCoupon(boolean success, String msg, int id, String name,
			String imgUrl, String forwordUrl) {
		// A failed reply hides the button again, even if an earlier reply had shown it.
		if (success) {
			wang_coupon.setVisibility(View.VISIBLE);
			share_id = id;
			share_name = name;
			share_forwordUrl = forwordUrl;
			share_imgUrl = imgUrl;
			// share_name is passed as both of the first two arguments, followed by the link and
			// the image.
			setShareSecondInit(share_name, share_name, share_forwordUrl,  share_imgUrl);
		} else {
			wang_coupon.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showShareMenu() {
		// A fresh view is inflated on every call and set as the popup's content, so the button
		// fields and listeners are rebound each time; the PopupWindow itself is created once and
		// reused.
		View view = View.inflate(this, R.layout.layout_menu_for_share, null);
		if(menuPopMenu==null){
			menuPopMenu = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		menuPopMenu.setFocusable(true);
		menuPopMenu.setOutsideTouchable(false);
		btn_weibo = (TextView) view.findViewById(R.id.btn_weibo);
		btn_weixing = (TextView) view.findViewById(R.id.btn_weixing);
		btn_weixing_pyq = (TextView) view.findViewById(R.id.btn_weixing_pyq);
		btn_sms = (TextView) view.findViewById(R.id.btn_sms);
		action_cance = (TextView) view.findViewById(R.id.action_cance);
		btn_weibo.setOnClickListener(this);
		btn_weixing.setOnClickListener(this);
		btn_weixing_pyq.setOnClickListener(this);
		btn_sms.setOnClickListener(this);
		action_cance.setOnClickListener(this);
		menuPopMenu.setContentView(view);
		// wang_coupon only supplies the window to attach to; the MATCH_PARENT popup fills the
		// screen.
		menuPopMenu.showAtLocation(wang_coupon, Gravity.BOTTOM, 0, 0);
		menuPopMenu.update();
	}

}
