/*
 * Shows the signed-in user's account summary (available balance, expected interest, cumulative
 * earnings and expected principal) inside a pull-to-refresh scroll view. Each resume starts a
 * refresh, and the refresh listener posts the stored user id to app.APP_MyAccount. The result
 * comes back through onMyAccountListener, which this activity registers on the shared app object
 * in initView and clears in onDestroy. On success the four amounts are cached in shared
 * preferences and rendered. On failure the previously cached amounts are rendered instead. Clicks
 * open the asset statistics page or the bank card page, and each click is logged as a statistics
 * operation.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**我的账户
 * 
 * */
public class ActivityMyAccount extends BaseFragmentActivity implements View.OnClickListener
,MZApplication.MyAccountListener{
	
	private TextView btn_back;
	
	private PullToRefreshScrollView mPullRefreshScrollView;  
	private ScrollView mScrollView;
	
	private TextView text_my_account;//当前用户名
	
	
	
	private TextView text_kyye;//可用余额
	private TextView text_dslx;//预期待收利息
	private TextView text_jlsy;//累计收益
	private TextView text_dsbj;//预期待收本金

	
	
	private TextView btn_assets_statistics;//资产统计
	private LinearLayout ll_my_bank_card;
	private ImageView state_my_bank_card;//有无绑定银行卡提示小红点
	
	private TextView btn_my_bank_card;//我的银行卡
	
	float x = Float.valueOf("50");
	float y = Float.valueOf("50");
	float x2 = Float.valueOf("50");
	float y2 = Float.valueOf("150");
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_my_account);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/**umeng 统计*/
		MobclickAgent.onPageStart("ActivityMyAccount");
		// Page code "20" pairs with the PageEnd call in onPause. The user id falls back to 0 when
		// none is stored.
		StatisticsUtils.PageStart("20",mSharedPreferences.getInt("userId", 0));
		// The red dot shows when the stored binding flag is 0 or missing, and is hidden for any
		// other value.
		if(mSharedPreferences.getInt("isBandingBank", 0) == 0){
			state_my_bank_card.setVisibility(View.VISIBLE);
		}else{
			state_my_bank_card.setVisibility(View.INVISIBLE);
		}
		// Any refresh still pending is completed first. setRefreshing(true) then shows the header
		// and, in this library, calls the onRefresh listener, so every resume reloads the account.
		mPullRefreshScrollView.onRefreshComplete();
		mPullRefreshScrollView.setRefreshing(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/**umeng 统计*/
		MobclickAgent.onPageEnd("ActivityMyAccount");
		StatisticsUtils.PageEnd("20",mSharedPreferences.getInt("userId", 0));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so that a late account result is not delivered to this destroyed activity.
		app.setMyAccountListener(null);
		app.removeActivity(this);
	}
	
	/**初始化UI
	 * 
	 * */
	public void initView(){
		
		// This asset font is applied only to the four amount views below.
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/TT0959M.TTF");
		
		btn_back = (TextView) this.findViewById(R.id.btn_back);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Refresh can be triggered only by pulling down from the top.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(ActivityMyAccount.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新下拉的时间  
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近刷新时间  "+label);
				
				/**App.APP_MyAccount:获取用户账户信息*/
				HashMap<String, Object> hm = new HashMap<String, Object>();
				// The user id is sent as a string, for example 0 becomes "0".
				hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
				httpRequestForPost(hm,app.APP_MyAccount,"app.APP_MyAccount");
			}
		});
		
		text_my_account = (TextView) this.findViewById(R.id.text_my_account);
		// "未登录" is shown when no user name is stored.
		text_my_account.setText(mSharedPreferences.getString("userName", "未登录"));
		text_kyye = (TextView) this.findViewById(R.id.text_kyye);
		text_dslx = (TextView) this.findViewById(R.id.text_dslx);
		text_jlsy = (TextView) this.findViewById(R.id.text_jlsy);
		text_dsbj = (TextView) this.findViewById(R.id.text_dsbj);
		
		text_kyye.setTypeface(tf);
		text_dslx.setTypeface(tf);
		text_jlsy.setTypeface(tf);
		text_dsbj.setTypeface(tf);
		

		btn_assets_statistics = (TextView) this.findViewById(R.id.btn_assets_statistics);
		btn_my_bank_card = (TextView) this.findViewById(R.id.btn_my_bank_card);
		state_my_bank_card = (ImageView) this.findViewById(R.id.state_my_bank_card);
		ll_my_bank_card = (LinearLayout) this.findViewById(R.id.ll_my_bank_card);
		
		btn_back.setOnClickListener(this);
		btn_assets_statistics.setOnClickListener(this);
		ll_my_bank_card.setOnClickListener(this);
		
		

		// Registered only after every view exists, because the callback writes to them. It is
		// cleared again in onDestroy.
		app.setMyAccountListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_assets_statistics://资产统计
			/**umeng 统计*/
			StatisticsUtils.operate("20.1","20",mSharedPreferences.getInt("userId", 0));
			Intent toActivityAssetsStatistics = new Intent(this,ActivityAssetsStatistics.class);
			startActivity(toActivityAssetsStatistics);
			break;
		case R.id.ll_my_bank_card://我的银行卡
			/**umeng 统计*/
			StatisticsUtils.operate("20.2","20",mSharedPreferences.getInt("userId", 0));
			Intent toActivityMyBankCard = new Intent(this,ActivityMyBankCard.class);
			startActivity(toActivityMyBankCard);
			break;
		}
	}
	
	/**获取用户账户信息
	 * @param success true表示成功； false表示失败
	 * @param msg 提示消息内容
	 * @param balance 可用余额
	 * @param totalBenefit 累计收益
	 * @param expectBenefit 待收利息
	 * @param expectMoney 待收本金
	 * */
	@Override
	public void onMyAccountListener(boolean success, String msg,
			String balance, String totalBenefit, String expectBenefit,
			String expectMoney) {
		// The pull header and the dialog are dismissed whatever the outcome.
		mPullRefreshScrollView.onRefreshComplete();
		closeDialog();
		if(success){
			showMsgForSuccess("账户信息已更新！");
			// An empty balance is cached as "0.00". The other three values are cached exactly as
			// received.
			mSharedPreferences.edit().putString("balance", balance.equals("") ? "0.00" : balance).commit();
			mSharedPreferences.edit().putString("totalBenefit", totalBenefit).commit();
			mSharedPreferences.edit().putString("expectBenefit", expectBenefit).commit();
			mSharedPreferences.edit().putString("expectMoney", expectMoney).commit();
			SpannableString s_text_kyye = new SpannableString("可用余额\n"+balance);
			// The span runs from the character after the label (the newline) up to the first '.'.
			// For "可用余额\n1234.56" that is indices 4 to 9, so "\n1234" becomes 28dip and ".56"
			// keeps the view's size.
			s_text_kyye.setSpan(new AbsoluteSizeSpan(28,true),s_text_kyye.toString().indexOf("额")+1, s_text_kyye.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_kyye.setText(s_text_kyye);
			
			SpannableString s_text_dslx = new SpannableString("待收利息\n"+expectBenefit);
			s_text_dslx.setSpan(new AbsoluteSizeSpan(28,true),s_text_dslx.toString().indexOf("息")+1, s_text_dslx.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_dslx.setText(s_text_dslx);
			
			SpannableString s_text_jlsy = new SpannableString("累积收益\n"+totalBenefit);
			s_text_jlsy.setSpan(new AbsoluteSizeSpan(28,true),s_text_jlsy.toString().indexOf("益")+1, s_text_jlsy.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_jlsy.setText(s_text_jlsy);
			
			SpannableString s_text_dsbj = new SpannableString("待收本金\n"+expectMoney);
			s_text_dsbj.setSpan(new AbsoluteSizeSpan(28,true),s_text_dsbj.toString().indexOf("金")+1, s_text_dsbj.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_dsbj.setText(s_text_dsbj);
		}else{
			// When the request fails, the last cached values are shown, falling back to "00.00" if
			// a value was never cached. The same integer-part sizing applies.
			SpannableString s_text_kyye = new SpannableString("可用余额\n"+mSharedPreferences.getString("balance", "00.00"));
			s_text_kyye.setSpan(new AbsoluteSizeSpan(28,true),s_text_kyye.toString().indexOf("额")+1, s_text_kyye.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_kyye.setText(s_text_kyye);
			
			SpannableString s_text_dslx = new SpannableString("预期待收利息\n"+mSharedPreferences.getString("expectBenefit", "00.00"));
			s_text_dslx.setSpan(new AbsoluteSizeSpan(28,true),s_text_dslx.toString().indexOf("息")+1, s_text_dslx.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_dslx.setText(s_text_dslx);
			
			SpannableString s_text_jlsy = new SpannableString("积累收益\n"+mSharedPreferences.getString("totalBenefit", "00.00"));
			s_text_jlsy.setSpan(new AbsoluteSizeSpan(28,true),s_text_jlsy.toString().indexOf("益")+1, s_text_jlsy.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_jlsy.setText(s_text_jlsy);
			
			SpannableString s_text_dsbj = new SpannableString("待收本金\n"+mSharedPreferences.getString("expectMoney", "00.00"));
			s_text_dsbj.setSpan(new AbsoluteSizeSpan(28,true),s_text_dsbj.toString().indexOf("金")+1, s_text_dsbj.toString().indexOf("."),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_dsbj.setText(s_text_dsbj);
			
			// The failure message is shown after the cached values are restored.
			showMsg("账户更新失败！");
		}
	}
}
