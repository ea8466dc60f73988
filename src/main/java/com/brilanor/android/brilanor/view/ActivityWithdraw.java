/*
 * Runs the withdrawal flow as fragments inside the fl_content frame, driven by the step number in
 * currentStep. showStep maps each step to a screen: steps 0 and 7 show the bank card list, 1 the
 * withdraw form, 2 its confirmation, 3 success, 4 and 5 the two add-card forms, and 6 recharge
 * confirmation. Steps change through go2WithdrawWithInfo, nextPager, the static go2AddBankCard
 * helpers and SelectBankEvent from the event bus. The back button and the back key move backwards
 * through steps 1 and 2. Each fragment is created once on first display and afterwards only shown
 * or hidden, and accountData holds the card chosen for withdrawal.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.event.model.SelectBankEvent;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.model.CardBinInfo;
import com.brilanor.android.brilanor.model.CardRecord;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;
import com.brilanor.android.brilanor.util.SpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityWithdraw extends BaseFragmentActivity implements View.OnClickListener {
	public TextView backButton;
	public TextView titleView18;
	public Button moreButton;

	private FrameLayout contentLayout;
	/**
	 * Each fragment field stays null until its screen is first shown; the show methods test these
	 * fields for null to decide between adding a new fragment and showing the existing one.
	 */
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
	// 未实名的用户添加银行卡时要填姓名与身份证号
	boolean isRechargeLinKaiUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		// The flag is true whenever the stored verifyStatus is anything other than 1.
		isRechargeLinKaiUser = SpUtils.getInt(this, "verifyStatus") != 1;

		// Must run before showStep, because the show methods set text on backButton, which is
		// looked up here.
		updateButtons();
		// currentStep starts at 0, so the bank card list is always the first screen.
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
		// The top-right button opens the withdrawal history screen; see onClick.
		moreButton.setText("提现记录");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Only steps 1 and 2 step back: 2 returns to the form and 1 returns to the card list.
			// Step 0, success at step 3 and every add-card or recharge step from 4 upward close
			// the activity; for example, back at step 4 finishes instead of returning to the list.
			if (currentStep < 3 && currentStep != 0) {// 从提现确认返回提现页面
				currentStep--;
				showStep(currentStep);
			} else {
				finish();
			}
			break;
		case R.id.btn_more:
			// The history screen is started with the application context from the base class
			// rather than with this activity.
			startActivity(new Intent(app, ActivityWithdrawHistory.class));
			break;
		}
	}

	public void hasTitleView() {
		backButton.setText("钱包");
		// fragmentTransaction and fragmentManager come from BaseFragmentActivity; every show
		// method begins a new transaction and commits it itself, so calls never share a
		// transaction.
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
		// Step 4 screen: the add-card form, with every other screen fragment hidden.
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
		// Step 5 screen: the second add-card form, used by go2AddBankCardWithName.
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
			// Only the first add goes on the fragment back stack; later show calls are not
			// recorded. For steps 4 to 7, a back key that falls through to default handling can
			// pop that entry without changing currentStep.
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
		// The back button label follows the screen: "提现" on the form and confirmation screens,
		// "返回" on success and "钱包" on the card list.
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
			// As with recharge confirmation, only the first add of the confirm screen is recorded
			// on the back stack.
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
			// The success screen is the only one that also hides the confirm fragment, because it
			// follows confirmation in the flow.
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
	 * 选了提现的卡：进入提现表单
	 */
	public void go2WithdrawWithInfo(BankCardData.BankCardInfo card) {
		// The chosen card is stored before the step changes, so it is already set when the
		// withdraw form is shown.
		accountData = card;
		currentStep = 1;
		showStep(currentStep);
	}

	/**
	 * 下一步：提现表单、确认、成功依次向后；添加银行卡（两种表单）之后是充值确认，再回到卡列表
	 */
	public void nextPager() {
		// Steps 4 and 5, the two add-card forms, both continue to 6 (recharge confirmation); every
		// other step advances by one, so 1 becomes 2, 2 becomes 3, and 6 becomes 7, which shows
		// the card list again.
		currentStep = currentStep == 4 || currentStep == 5 ? 6 : currentStep + 1;
		showStep(currentStep);
	}

	/**
	 * The cast requires the caller to pass an ActivityWithdraw; any other FragmentActivity throws
	 * ClassCastException. currentStep is set together with the screen so the back handling stays
	 * consistent.
	 */
	public static void go2AddBankCard(FragmentActivity activity) {
		((ActivityWithdraw) activity).currentStep = 4;
		((ActivityWithdraw) activity).showStep(4);
	}

	public static void go2AddBankCardWithName(FragmentActivity activity) {
		((ActivityWithdraw) activity).currentStep = 5;
		((ActivityWithdraw) activity).showStep(5);
	}


	/**
	 * 显示相应的页面
	 * 
	 * @param step 步骤
	 */
	private void showStep(int step) {
		// Values outside 0 to 7 show nothing, even though callers have already stored them in
		// currentStep.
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
		// Only steps 0 to 3 are handled here: 0 and 3 close the activity, while 1 and 2 step back,
		// the same as the back button. Steps 4 and up use default key handling, which may pop a
		// fragment back stack entry instead.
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
		// The event's step is trusted as given and drives both the stored step and the displayed
		// screen.
		currentStep = event.getStep();
		showStep(event.getStep());
	}
}
