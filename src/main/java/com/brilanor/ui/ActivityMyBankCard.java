/*
 * Lists the user's bank cards with swipe-to-refresh. The list is loaded by posting to
 * app.APP_MyBankList. The result reaches onMyBankListener, which is registered on the shared app
 * object in onCreate and cleared in onDestroy. A BankCardEvent posted on EventBus also reloads the
 * list. When the caller passes backTitle "我要赎回", tapping a card returns its fields to the caller
 * with result code 202 and closes the page. Otherwise, tapping a card opens its detail page.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.adapter.DialogBankListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.event.BankCardEvent;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**我的银行卡列表页面
 * 
 * */
public class ActivityMyBankCard extends BaseFragmentActivity implements View.OnClickListener
,MZApplication.MyBankListListener,SwipeRefreshLayout.OnRefreshListener{
	
	private ListView listview_bank_list;
	/**
	 * This list object is shared with the adapter and is refilled in place on each successful
	 * load.
	 */
	private ArrayList<BankCardBean> bankCardList = new ArrayList<BankCardBean>();
	
	private TextView btn_back;
	private TextView limit_msg;//限额说明
	private DialogBankListAdapter mDialogBankListAdapter;
	private SwipeRefreshLayout swipe_container;
	
	public static int activity_result_code_ActivitySearchBankBranch = 201;
	/**
	 * Sent by setResult when a card is picked in redeem mode.
	 */
	public static int activity_result_code_ActivityMyBankCard = 202;
	
	private String backTitle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		app.addActivity(this);
		// May be null when the caller passes no extra. It sets the back label and decides the tap
		// behaviour.
		backTitle = getIntent().getStringExtra("backTitle");
		initView();
		app.setMyBankListListener(this);
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		app.setMyBankListListener(null);
		app.removeActivity(this);
	}
	
	public void initView(){
		btn_back = (TextView) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// A missing or empty title falls back to "返回".
		if(backTitle != null && !backTitle.equals("")){
			btn_back.setText(backTitle);
		}else{
			btn_back.setText("返回");
		}
		
		limit_msg = (TextView) this.findViewById(R.id.limit_msg);
		limit_msg.setOnClickListener(this);
		
		((TextView)this.findViewById(R.id.title)).setText("银行卡管理");
		
		swipe_container = (SwipeRefreshLayout)this.findViewById(R.id.swipe_container);
		// Setting the color scheme for the SwipeRefreshLayout.
		swipe_container.setColorSchemeResources(android.R.color.holo_blue_light,
		                android.R.color.holo_red_light, android.R.color.holo_orange_light,
		                android.R.color.holo_green_light);
		swipe_container.setOnRefreshListener(this);
		
		listview_bank_list = (ListView) this.findViewById(R.id.listview_bank_list);
		// The adapter receives bankCardList itself, so clearing and refilling that list changes
		// what it shows.
		mDialogBankListAdapter = new DialogBankListAdapter(this, bankCardList);
		listview_bank_list.setAdapter(mDialogBankListAdapter);
		
		listview_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes bankCardList directly, because the adapter is backed by the
				// same list.
				BankCardBean bankCardBean = bankCardList.get(position);

				// Only an exact "我要赎回" title turns a tap into returning a selection; any other
				// value opens the detail page.
				if(backTitle != null && backTitle.equals("我要赎回")){
					Intent data = new Intent();
					data.putExtra("bankId", bankCardBean.getBankId());
					data.putExtra("bankCardNo", bankCardBean.getBankCardNo());//卡号
					data.putExtra("bankName", bankCardBean.getBankName());//总行名称
					data.putExtra("bankBranchId", bankCardBean.getBankBranchId());//开户行联行号
					data.putExtra("bankBranch", bankCardBean.getBankBranch());//开户行
					data.putExtra("phone", bankCardBean.getPhone());
					data.putExtra("enable", bankCardBean.getEnable());//银行卡状态
					setResult(activity_result_code_ActivityMyBankCard, data);
					finish();
				}else{
					Intent toActivityBankCardInfo = new Intent(ActivityMyBankCard.this, ActivityBankCardInfo.class);
					Bundle bundle = new Bundle();
					// The whole card bean is passed, wrapped in a Bundle under the "bundle" extra.
					bundle.putSerializable("bankCard", bankCardBean);
					toActivityBankCardInfo.putExtra("bundle", bundle);
					startActivity(toActivityBankCardInfo);
				}
				
			}
		});
		getBankCardList();
		
	}
	
	/**获取银行卡列表
	 * 
	 * */
	private void getBankCardList(){
		// Both the swipe spinner and the progress dialog are dismissed in onMyBankListener.
		swipe_container.setRefreshing(true);
		showDialogForProgress("正在加载...");
		HashMap<String, Object> hm = new HashMap<String, Object>();
		// Requests card list type "1".
		hm.put("type","1");
		httpRequestForPost(hm, app.APP_MyBankList,"mybankList");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/**umeng 统计*/
		MobclickAgent.onPageStart("ActivityMyBankCard");
		StatisticsUtils.PageStart("21",mSharedPreferences.getInt("userId", 0));
		if(mDialogBankListAdapter != null){
			mDialogBankListAdapter.notifyDataSetInvalidated();
			mDialogBankListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityMyBankCard");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.limit_msg:
			Intent toActivityWebView = new Intent(this, ActivityWebView.class);
			// The quota help page is loaded from the ZIYUAN_URL base.
			toActivityWebView.putExtra("url",MZApplication.ZIYUAN_URL+"apphelp/quota.html");
			toActivityWebView.putExtra("title","限额说明");
			startActivity(toActivityWebView);
			break;
		}
	}
	
	/**银行卡列表回调
	 * */
	@Override
	public void onMyBankListener(boolean success, String msg,
			ArrayList<BankCardBean> bankList) {
		closeDialog();
		swipe_container.setRefreshing(false);
		// On failure the current list is left unchanged. On success it is cleared first, so a null
		// or empty result shows an empty list.
		if(success){
			bankCardList.clear();
			if(bankList != null && bankList.size() > 0){
				bankCardList.addAll(bankList);
			}
			mDialogBankListAdapter.refreshList(bankCardList);
			mDialogBankListAdapter.notifyDataSetChanged();
		}
	}
	
	/**下拉刷新*/
	@Override
	public void onRefresh() {
		getBankCardList();
	}
	
	/**主线程
	 * 收到银行卡事件后刷新银行卡列表
	 * */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BankCardEvent bce) {
		// Runs on the main thread, so it can start the spinner and dialog directly.
		getBankCardList();
	}
}
