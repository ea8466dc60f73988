/*
 * Redemption screen that hosts two fragments in fl_content: one confirms the redemption, and the
 * other signs a new bank card. They are swapped by hide and show, and the title changes with each.
 * onCreate reads partId, redemption_money and action from the intent, then shows the redemption
 * fragment. It then checks stored flags: an unverified user is sent to account security and this
 * screen finishes, and a user with no trade password gets a dialog offering to set one. The bank
 * card list is requested by POST. Its result arrives through the application-level
 * MyBankListListener, which refills mBankCardBean.
 */
package com.brilanor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRedemption extends BaseFragmentActivity implements
		View.OnClickListener, MZApplication.MyBankListListener {
	private TextView btn_back;
	private TextView title;
	private FragmentRedemptionStepForRedemption mFragmentRedemptionStepForRedemption;// 赎回
	private FragmentRedemptionStepForSignBankCard mFragmentRedemptionStepForSignBankCard;// 签约银行卡

	public BankCardBean bankCard = null;
	public ArrayList<BankCardBean> mBankCardBean = new ArrayList<BankCardBean>();

	public String partId = "";// 投资记录的Id
	public String redemption_money = "";// 用户投资的金额
	public int contentId = 0;// 用户投资的产品id
	public String productName = "";// 用户投资的产品名称

	public int action = 1;// 默认是1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		// The listener is set before init posts the card-list request and cleared in onDestroy,
		// pairing registration with teardown.
		app.setMyBankListListener(this);
		setContentView(R.layout.activity_redemption);

		this.partId = getIntent().getStringExtra("partId");
		this.redemption_money = getIntent().getStringExtra("redemption_money");
		// action defaults to 1 when the extra is absent; ActivityRedemptionInfo starts this screen
		// with 2 when retrying a failed redemption.
		this.action = getIntent().getIntExtra("action", 1);

		init();
		switchToFragmentRedemptionStepForRedemption(null);

		// 判断如果实名状态不是通过，跳转到实名认证界面
		if (mSharedPreferences.getInt("verifyStatus", 0) != 1) {
			Intent toActivityNameAuthenticationAndSetPayPwd = new Intent(
					ActivityRedemption.this, ActivityAccountSecurityNew.class);
			toActivityNameAuthenticationAndSetPayPwd.putExtra("productName",
					"投资记录");
			startActivity(toActivityNameAuthenticationAndSetPayPwd);
			finish();
			return;
		}

		// 判断是否设置了交易密码，否则提示去设置交易密码
		if (mSharedPreferences.getInt("isPayPassword", 0) == 0) {
			showAlertDialogForPay("您还未设置交易密码", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, "去设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent toActivityNameAuthenticationAndSetPayPwd = new Intent(
									ActivityRedemption.this,
									ActivityAccountSecurityNew.class);
							toActivityNameAuthenticationAndSetPayPwd
									.putExtra("productName", "投资记录");
							startActivity(toActivityNameAuthenticationAndSetPayPwd);
							finish();
						}
					});
		}
	}

	/**
	 * Builds a message-only dialog with a negative and a positive button, stretched to full width
	 * with wrapped height. The message view is looked up only after show(), because the dialog's
	 * content views are built when it is first shown; the text is then centred.
	 */
	public void showAlertDialogForPay(String msg, String negativeBtn,
			DialogInterface.OnClickListener negativeListener, String positiveBtn,
			DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(msg)
				.setNegativeButton(negativeBtn, negativeListener)
				.setPositiveButton(positiveBtn, positiveListener);
		AlertDialog mAlertDialog = mBuilder.create();
		mAlertDialog.setOwnerActivity(this);
		int WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
		int HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

		WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
		params.width = WIDTH;
		params.height = HEIGHT;
		mAlertDialog.show();

		TextView tvM = (TextView) mAlertDialog.findViewById(android.R.id.message);
		tvM.setGravity(Gravity.CENTER);
		mAlertDialog.show();
	}

	/**
	 * 初始化UI
	 */
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("返回");
		title = (TextView) findViewById(R.id.title);
		title.setText("我要赎回");
		// Picks the first card whose isBinding is 1, or falls back to the first card when none is
		// bound. Cards with isBinding [0, 1, 1] pick index 1, and [0, 0] picks index 0.
		if (mBankCardBean != null & mBankCardBean.size() > 0) {
			for (int i = 0; i < mBankCardBean.size(); i++) {
				if (mBankCardBean.get(i).getIsBinding() == 1
						&& bankCard == null) {
					bankCard = mBankCardBean.get(i);
				}
			}
			if (bankCard == null) {
				bankCard = mBankCardBean.get(0);
			}
		} 
		
		// Posts type "1" under the tag "mybankList"; the response is delivered to
		// onMyBankListener.
		this.getBankCardList();
	}

	/**
	 * 更改标题
	 */
	public void setTitle(String title) {
		this.title.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatisticsUtils.PageStart("29", mSharedPreferences.getInt("userId", 0));
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatisticsUtils.PageEnd("29", mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.setMyBankListListener(null);
		app.removeActivity(this);
	}

	/**
	 * 切换到确认赎回Fragment
	 */
	public void switchToFragmentRedemptionStepForRedemption(
			BankCardBean bankCard) {
		// Hides the sign-card fragment if it exists, then creates the redemption fragment on first
		// use or shows the existing one.
		setTitle("我要赎回");
		ft = fm.beginTransaction();
		if (mFragmentRedemptionStepForSignBankCard != null) {
			ft.hide(mFragmentRedemptionStepForSignBankCard);
		}
		if (mFragmentRedemptionStepForRedemption == null) {
			mFragmentRedemptionStepForRedemption = new FragmentRedemptionStepForRedemption();
			ft.add(R.id.fl_content, mFragmentRedemptionStepForRedemption);
		} else {
			ft.show(mFragmentRedemptionStepForRedemption);
		}
		ft.commit();
	}

	/**
	 * 切换到签约银行卡界面
	 */
	public void switchToFragmentRedemptionStepForSignBankCard() {
		// Mirror of the redemption switch: hides the redemption fragment and creates the sign-card
		// fragment once, then reuses it.
		setTitle("使用新的银行卡");
		ft = fm.beginTransaction();
		if (mFragmentRedemptionStepForRedemption != null) {
			ft.hide(mFragmentRedemptionStepForRedemption);
		}
		if (mFragmentRedemptionStepForSignBankCard == null) {
			mFragmentRedemptionStepForSignBankCard = new FragmentRedemptionStepForSignBankCard();
			ft.add(R.id.fl_content, mFragmentRedemptionStepForSignBankCard);
		} else {
			ft.show(mFragmentRedemptionStepForSignBankCard);
		}
		ft.commit();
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
	
	// 获取银行卡列表的回调
	@Override
	public void onMyBankListener(boolean success, String msg,
			ArrayList<BankCardBean> bankCard) {
		// The list is replaced only on success with a non-null result; on failure, or when null
		// comes back, the previous contents stay.
		if (success) {
			if (bankCard != null) {
				mBankCardBean.clear();
				mBankCardBean.addAll(bankCard);
			}
		}
	}
	private void getBankCardList() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("type", "1");
		httpRequestForPost(hm, MZApplication.APP_MyBankList, "mybankList");
	}

}
