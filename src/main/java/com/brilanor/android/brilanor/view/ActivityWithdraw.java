package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.event.bus.SelectBankEvent;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.model.CardBinInfo;
import com.brilanor.android.brilanor.model.CardRecord;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityWithdraw extends BaseFragmentActivity implements View.OnClickListener {
	public TextView backButton;
	public TextView titleView18;
	public Button moreButton;

	private FrameLayout contentLayout;
	FragmentWithdrawBankCardList bankCardListFragment;// 银行卡管理fragment
	FragmentWithdrawBankCardAdd bankCardAddFragment;// 添加银行卡fragment
	FragmentWithdrawBankCardAddWithName bankCardAddWithNameFragment;// 添加新银行卡fragment
	FragmentWithdrawRechargeConfirm rechargeConfirmFragment;// 充值确认fragment
	FragmentWithdraw withdrawFragment;// 提现fragment
	FragmentWithdrawConfirm withdrawConfirmFragment;// 提现确认fragment
	FragmentWithdrawSuccess withdrawSuccessFragment;// 提现成功fragment
	/**
	 * 充值提现记录
	 */
	CardRecord withdrawData = null;
	/**
	 * 银行账号信息
	 */
	BankCardData.BankCardInfo accountData = null;
	/**
	 * 卡bin信息
	 */
	CardBinInfo cardData = null;
	String amountText = "";
	/**
	 * 选择银行
	 */
	String bankText = "";
	/**
	 * 卡号
	 */
	String cardText = "";
	/**
	 * 当前步骤
	 */
	private int currentStep = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);

		updateButtons();
		showStep(currentStep);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void updateButtons() {
		contentLayout = (FrameLayout) findViewById(R.id.fl_content);
		backButton = (TextView) findViewById(R.id.btn_back);
		titleView18 = (TextView) findViewById(R.id.title);
		titleView18.setText("提现");
		backButton.setOnClickListener(this);
		backButton.setText("返回");
		// 右上角
		moreButton = (Button) findViewById(R.id.btn_more);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);
		moreButton.setText("提现记录");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			if (currentStep < 3 && currentStep != 0) {// 从提现确认返回提现页面
				currentStep--;
				showStep(currentStep);
			} else {
				finish();
			}
			break;
		case R.id.btn_more:
			startActivity(new Intent(app, ActivityWithdrawHistory.class));
			break;
		}
	}

	public void hasTitleView() {
		backButton.setText("钱包");
		fragmentTransaction = fragmentManager.beginTransaction();
		if (bankCardListFragment == null) {
			bankCardListFragment = new FragmentWithdrawBankCardList();
			fragmentTransaction.add(R.id.fl_content, bankCardListFragment);
		} else {
			fragmentTransaction.show(bankCardListFragment);
		}
		if (bankCardAddFragment != null) {
			fragmentTransaction.hide(bankCardAddFragment);
		}
		if (bankCardAddWithNameFragment != null) {
			fragmentTransaction.hide(bankCardAddWithNameFragment);
		}
		if (rechargeConfirmFragment != null) {
			fragmentTransaction.hide(rechargeConfirmFragment);
		}
		if (withdrawFragment != null) {
			fragmentTransaction.hide(withdrawFragment);
		}
		if (withdrawConfirmFragment != null) {
			fragmentTransaction.hide(withdrawConfirmFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示添加银行卡fragment
	 */
	@Deprecated
	public void showBankCardAddFragment() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (bankCardAddFragment == null) {
			bankCardAddFragment = new FragmentWithdrawBankCardAdd();
			fragmentTransaction.add(R.id.fl_content, bankCardAddFragment);
		} else {
			fragmentTransaction.show(bankCardAddFragment);
		}
		if (bankCardListFragment != null) {
			fragmentTransaction.hide(bankCardListFragment);
		}
		if (rechargeConfirmFragment != null) {
			fragmentTransaction.hide(rechargeConfirmFragment);
		}
		if (bankCardAddWithNameFragment != null) {
			fragmentTransaction.hide(bankCardAddWithNameFragment);
		}
		if (withdrawFragment != null) {
			fragmentTransaction.hide(withdrawFragment);
		}
		if (withdrawConfirmFragment != null) {
			fragmentTransaction.hide(withdrawConfirmFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示添加银行卡 fragment
	 */
	@Deprecated
	public void showBankCardAddWithNameFragment() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (bankCardAddWithNameFragment == null) {
			bankCardAddWithNameFragment = new FragmentWithdrawBankCardAddWithName();
			fragmentTransaction.add(R.id.fl_content, bankCardAddWithNameFragment);
		} else {
			fragmentTransaction.show(bankCardAddWithNameFragment);
		}
		if (bankCardListFragment != null) {
			fragmentTransaction.hide(bankCardListFragment);
		}
		if (rechargeConfirmFragment != null) {
			fragmentTransaction.hide(rechargeConfirmFragment);
		}
		if (bankCardAddFragment != null) {
			fragmentTransaction.hide(bankCardAddFragment);
		}
		if (withdrawFragment != null) {
			fragmentTransaction.hide(withdrawFragment);
		}
		if (withdrawConfirmFragment != null) {
			fragmentTransaction.hide(withdrawConfirmFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 充值确认fragment
	 */
	@Deprecated
	public void showRechargeConfirmFragment() {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (rechargeConfirmFragment == null) {
			rechargeConfirmFragment = new FragmentWithdrawRechargeConfirm();
			fragmentTransaction.add(R.id.fl_content, rechargeConfirmFragment);
			fragmentTransaction.addToBackStack("");
		} else {
			fragmentTransaction.show(rechargeConfirmFragment);
		}
		if (bankCardListFragment != null) {
			fragmentTransaction.hide(bankCardListFragment);
		}
		if (bankCardAddWithNameFragment != null) {
			fragmentTransaction.hide(bankCardAddWithNameFragment);
		}
		if (bankCardAddFragment != null) {
			fragmentTransaction.hide(bankCardAddFragment);
		}
		if (withdrawFragment != null) {
			fragmentTransaction.hide(withdrawFragment);
		}
		if (withdrawConfirmFragment != null) {
			fragmentTransaction.hide(withdrawConfirmFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示提现界面
	 */
	public void showWithdrawFragment() {
		backButton.setText("提现");
		fragmentTransaction = fragmentManager.beginTransaction();
		if (withdrawFragment == null) {
			withdrawFragment = new FragmentWithdraw();
			fragmentTransaction.add(R.id.fl_content, withdrawFragment);
		} else {
			fragmentTransaction.show(withdrawFragment);
		}
		if (bankCardListFragment != null) {
			fragmentTransaction.hide(bankCardListFragment);
		}
		if (rechargeConfirmFragment != null) {
			fragmentTransaction.hide(rechargeConfirmFragment);
		}
		if (bankCardAddFragment != null) {
			fragmentTransaction.hide(bankCardAddFragment);
		}
		if (bankCardAddWithNameFragment != null) {
			fragmentTransaction.hide(bankCardAddWithNameFragment);
		}
		if (withdrawConfirmFragment != null) {
			fragmentTransaction.hide(withdrawConfirmFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示提现确认界面
	 */
	public void showWithdrawConfirmFragment() {
		backButton.setText("提现");
		fragmentTransaction = fragmentManager.beginTransaction();
		if (withdrawConfirmFragment == null) {
			withdrawConfirmFragment = new FragmentWithdrawConfirm();
			fragmentTransaction.add(R.id.fl_content, withdrawConfirmFragment);
			fragmentTransaction.addToBackStack("");
		} else {
			fragmentTransaction.show(withdrawConfirmFragment);
		}
		if (withdrawFragment != null) {
			fragmentTransaction.hide(withdrawFragment);
		}
		if (bankCardListFragment != null) {
			fragmentTransaction.hide(bankCardListFragment);
		}
		if (rechargeConfirmFragment != null) {
			fragmentTransaction.hide(rechargeConfirmFragment);
		}
		if (bankCardAddFragment != null) {
			fragmentTransaction.hide(bankCardAddFragment);
		}
		if (bankCardAddWithNameFragment != null) {
			fragmentTransaction.hide(bankCardAddWithNameFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示提现成功界面
	 */
	public void showWithdrawSuccessFragment() {
		backButton.setText("返回");
		fragmentTransaction = fragmentManager.beginTransaction();
		if (withdrawSuccessFragment == null) {
			withdrawSuccessFragment = new FragmentWithdrawSuccess();
			fragmentTransaction.add(R.id.fl_content, withdrawSuccessFragment);
			fragmentTransaction.addToBackStack("");
		} else {
			fragmentTransaction.show(withdrawSuccessFragment);
		}
		if (withdrawConfirmFragment != null) {
			fragmentTransaction.hide(withdrawConfirmFragment);
		}
		if (withdrawFragment != null) {
			fragmentTransaction.hide(withdrawFragment);
		}
		if (bankCardListFragment != null) {
			fragmentTransaction.hide(bankCardListFragment);
		}
		if (rechargeConfirmFragment != null) {
			fragmentTransaction.hide(rechargeConfirmFragment);
		}
		if (bankCardAddFragment != null) {
			fragmentTransaction.hide(bankCardAddFragment);
		}
		if (bankCardAddWithNameFragment != null) {
			fragmentTransaction.hide(bankCardAddWithNameFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 显示相应的页面
	 * 
	 * @param step 步骤
	 */
	private void showStep(int step) {
		switch (step) {
		case 0:
			hasTitleView();
			break;
		case 1:
			showWithdrawFragment();
			break;
		case 2:
			showWithdrawConfirmFragment();
			break;
		case 3:
			showWithdrawSuccessFragment();
			break;
		case 4:
			showBankCardAddFragment();
			break;
		case 5:
			showBankCardAddWithNameFragment();
			break;
		case 6:
			showRechargeConfirmFragment();
			break;
		case 7:
			hasTitleView();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (currentStep < 4) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (currentStep == 3 || currentStep == 0) {
					finish();
				} else {
					currentStep--;
					showStep(currentStep);
				}

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * bus事件
	 * 
	 * @param event 事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectBankEvent event) {
		currentStep = event.getStep();
		showStep(event.getStep());
	}
}
