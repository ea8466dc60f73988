/*
 * Runs a four-step investment flow inside one activity: amount entry, choosing a bank card, adding
 * a bank card, and a final confirmation, each a fragment placed in fl_content. Every switchTo
 * method hides the other step fragments, then adds its own under a fixed tag on first use or shows
 * the existing one. It also appends its step digit (1 to 4) to mStringBuilder and sets the title.
 * That digit trail drives the back button's label and decides where onClick and onBackPressed go
 * back to. Order data sits in public fields, filled from the launching intent and partly kept
 * across recreation through the saved-state bundle.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：想投资的界面
 */
public class ActivityWantInvestment extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Trail of visited steps, with one digit appended per switch and never trimmed. Only its last
	 * one or two characters are read; for example, amount, then select card, then add card gives
	 * "123".
	 */
	public StringBuilder mStringBuilder;
	public FragmentWangtInvestmentStepForPayFinal mFragmentWangtInvestmentStepForPayFinal;
	public FragmentWangtInvestmentStepForAddBankCard mFragmentWangtInvestmentStepForAddBankCard;
	public FragmentWangtInvestmentStepForSelectBankCard mFragmentWangtInvestmentStepForSelectBankCard;
	public FragmentWangtInvestmentStepForPay mFragmentWangtInvestmentStepForPay;
	/**
	 * When true, the next back action skips the trail checks, goes straight to the amount step and
	 * clears this flag.
	 */
	public boolean isBack;
	/**
	 * 银行卡列表
	 */
	public List<BankCardBean> bankList;
	private TextView title;
	private TextView btn_back;

	public ArrayList<ProductBean> agreementList;
	/**
	 * 协议模板id即可 （变量名agreeTplId）,
	 */
	public int agreeTplId = 1;

	/**
	 * 投资金额
	 */
	public int inverst_money = 0;
	/**
	 * 购买产品id
	 */
	public int contentId = 0;
	/**
	 * 产品名称
	 */
	public String productName = "";
	/**
	 * 标的号码
	 */
	public int code = 0;
	/**
	 * 订单号
	 */
	public String orderId = "";
	/**
	 * 短信验证码
	 */
	public String orderSMS = "";
	/**
	 * 支付密码
	 */
	public String pay_pwd = "";
	/**
	 * 投资金额（选卡、添加银行卡前输入的金额）
	 */
	public double amountMoney = 0;
	/**
	 * 优惠码（4位）
	 */
	public String discountCode = "";

	public void setBankCard(BankCardBean bankCard) {
		this.bankCard = bankCard;
	}

	/**
	 * 当前用户选择的银行卡
	 */
	public BankCardBean bankCard = null;

	/**
	 * 设置银行卡列表
	 */
	public void setBankList(List<BankCardBean> bankList) {
		// A null or empty list here makes back from the add-card step, when reached from amount
		// entry (trail ending "13"), ask whether to abandon the investment.
		this.bankList = bankList;
	}

	/**
	 * 标模型ID
	 */
	public int modelId = 0;

	/**
	 * 剩余可投资金额
	 */
	public int inverst_money_done = 0;

	/**
	 * 项目总金额
	 */
	public int totalMoney = 0;

	public int productSign = 0;

	/**
	 * 企投宝申购金额
	 */
	public  double qitouMoney=0;
	/**
	 * 企投宝追加金额
	 */
	public  double addMoney=0;

	/**
	 * 产品结束时间 到期还款日，募集期起息日
	 */
	public long endTime = 0;



	/**
	 *  期限
	 */
	public String term = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_pay);
		app.addActivity(this);

		// initView runs before productName is read below, so the back button first shows the
		// field's default empty text; the switch at the end of onCreate relabels it.
		initView();
		// Falls back to the field's current value, 0, when the extra is absent.
		contentId = getIntent().getIntExtra("contentId", contentId);
		productName = getIntent().getStringExtra("productName");
		//接收标模型ID
		modelId=getIntent().getIntExtra("modelId", 0);
		term = getIntent().getStringExtra("term");
		code = getIntent().getIntExtra("code", 0);
		productSign = getIntent().getIntExtra("productSign", 0);

		// Only model 7 reads these three extras; any other model leaves them at 0.
		if(modelId==7){
			inverst_money_done=getIntent().getIntExtra("inverst_money_done", 0);
			totalMoney=getIntent().getIntExtra("totalMoney", 0);
			endTime=getIntent().getLongExtra("endTime", 0);
		}

		// The extra must be present, since its string is dereferenced directly. An empty string
		// yields 1; otherwise the text is parsed, so "5000" gives 5000.0 and non-numeric text
		// throws NumberFormatException. The same rule applies to addMoney.
		qitouMoney= getIntent().getStringExtra("qitouMoney").equals("")?1:Double.parseDouble(getIntent().getStringExtra("qitouMoney"));
		addMoney=getIntent().getStringExtra("addMoney").equals("")?1:Double.parseDouble(getIntent().getStringExtra("addMoney"));

		// After recreation, the fragment manager has already restored the step fragments, so they
		// are found by the same tags the switch methods add them under. Without this lookup, the
		// switch below would add a fresh amount fragment alongside the restored one.
		if (savedInstanceState != null) {
			mFragmentWangtInvestmentStepForPay = (FragmentWangtInvestmentStepForPay) fm.findFragmentByTag("StepForPay");
			mFragmentWangtInvestmentStepForSelectBankCard = (FragmentWangtInvestmentStepForSelectBankCard) fm.findFragmentByTag("StepForSelectBankCard");
			mFragmentWangtInvestmentStepForAddBankCard = (FragmentWangtInvestmentStepForAddBankCard) fm.findFragmentByTag("StepForAddBankCard");
			mFragmentWangtInvestmentStepForPayFinal = (FragmentWangtInvestmentStepForPayFinal) fm.findFragmentByTag("StepForPayFinal");
		}
		// Always starts on the amount step, including after recreation, with the trail restarting
		// as "1" because initView made a new builder.
		switchToFragmentWangtInvestmentStepForPay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
		// Paired with PageEnd in onPause using the same page id; the user id falls back to 0 when
		// none is stored.
		StatisticsUtils.PageStart("36", mSharedPreferences.getInt("userId", 0));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//统计时长
		StatisticsUtils.PageEnd("36", mSharedPreferences.getInt("userId", 0));
	}

	/**
	 * 界面初始化
	 */
	public void initView() {
		// Must exist before any switch method runs, since each one appends to it. It is rebuilt on
		// every onCreate, so the trail does not survive recreation.
		mStringBuilder = new StringBuilder();
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText(productName);
		title = (TextView) findViewById(R.id.title);
		title.setText("投资");
		btn_back.setOnClickListener(this);
	}

	/**
	 * 切换到输入金额界面
	 */
	public void switchToFragmentWangtInvestmentStepForPay() {
		// The digit is appended before setBackButtonTitle so the label reflects the step being
		// entered.
		mStringBuilder.append("1");
		setBackButtonTitle();
		// ft is replaced by a fresh transaction on every switch; the hide, add and show calls
		// below all go into it and apply together at commit.
		ft = fm.beginTransaction();
		if (this.mFragmentWangtInvestmentStepForSelectBankCard != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForSelectBankCard);
		}
		if (this.mFragmentWangtInvestmentStepForAddBankCard != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForAddBankCard);
		}
		if (this.mFragmentWangtInvestmentStepForPayFinal != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForPayFinal);
		}
		// The first visit creates the fragment and adds it under the tag onCreate looks up. Later
		// visits call registerListener and then show the existing fragment, so registerListener
		// runs only on those later visits.
		if (mFragmentWangtInvestmentStepForPay == null) {
			mFragmentWangtInvestmentStepForPay = new FragmentWangtInvestmentStepForPay();
			ft.add(R.id.fl_content,
					mFragmentWangtInvestmentStepForPay, "StepForPay");
		} else {
			mFragmentWangtInvestmentStepForPay.registerListener();
			ft.show(mFragmentWangtInvestmentStepForPay);
		}
		ft.commit();
		title.setText("投资");
	}

	/**
	 * 切换到选择银行卡界面
	 */
	public void switchToFragmentWangtInvestmentStepForSelectBankCard() {
		mStringBuilder.append("2");
		setBackButtonTitle();
		ft = fm.beginTransaction();
		if (this.mFragmentWangtInvestmentStepForPay != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForPay);
		}

		if (this.mFragmentWangtInvestmentStepForAddBankCard != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForAddBankCard);
		}
		if (this.mFragmentWangtInvestmentStepForPayFinal != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForPayFinal);
		}
		if (mFragmentWangtInvestmentStepForSelectBankCard == null) {
			mFragmentWangtInvestmentStepForSelectBankCard = new FragmentWangtInvestmentStepForSelectBankCard();
			ft.add(R.id.fl_content,
					mFragmentWangtInvestmentStepForSelectBankCard, "StepForSelectBankCard");
		} else {
			ft.show(mFragmentWangtInvestmentStepForSelectBankCard);
		}
		ft.commit();
		title.setText("选择支付方式");
	}

	/**
	 * 切换到添加银行卡界面
	 */
	public void switchToFragmentWangtInvestmentStepForAddBankCard() {
		mStringBuilder.append("3");
		setBackButtonTitle();
		ft = fm.beginTransaction();
		if (mFragmentWangtInvestmentStepForPay != null) {
			ft.hide(mFragmentWangtInvestmentStepForPay);
		}
		if (this.mFragmentWangtInvestmentStepForSelectBankCard != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForSelectBankCard);
		}

		if (this.mFragmentWangtInvestmentStepForPayFinal != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForPayFinal);
		}

		if (this.mFragmentWangtInvestmentStepForAddBankCard == null) {
			mFragmentWangtInvestmentStepForAddBankCard = FragmentWangtInvestmentStepForAddBankCard
					.newInstance(1);
			ft.add(R.id.fl_content,
					mFragmentWangtInvestmentStepForAddBankCard, "StepForAddBankCard");
		} else {
			mFragmentWangtInvestmentStepForAddBankCard.registerListener();
			ft.show(this.mFragmentWangtInvestmentStepForAddBankCard);
		}
		ft.commit();
		title.setText("添加银行卡");
	}

	/**
	 * 输入支付前的最后确认界面
	 * 
	 */
	public void switchToFragmentWangtInvestmentStepForPayFinal() {
		mStringBuilder.append("4");
		setBackButtonTitle();
		ft = fm.beginTransaction();
		if (mFragmentWangtInvestmentStepForPay != null) {
			ft.hide(mFragmentWangtInvestmentStepForPay);
		}
		if (this.mFragmentWangtInvestmentStepForSelectBankCard != null) {
			ft.hide(this.mFragmentWangtInvestmentStepForSelectBankCard);
		}
		if (mFragmentWangtInvestmentStepForAddBankCard != null) {
			ft.hide(mFragmentWangtInvestmentStepForAddBankCard);
		}

		if (mFragmentWangtInvestmentStepForPayFinal == null) {
			mFragmentWangtInvestmentStepForPayFinal = new FragmentWangtInvestmentStepForPayFinal();
			ft.add(R.id.fl_content, mFragmentWangtInvestmentStepForPayFinal, "StepForPayFinal");
		} else {
			ft.show(mFragmentWangtInvestmentStepForPayFinal);
			// On re-entry the existing fragment is shown and cardSignPrepay runs again; a newly
			// added fragment gets no such call here.
			mFragmentWangtInvestmentStepForPayFinal.cardSignPrepay();
		}
		ft.commit();
		title.setText("投资确认");
	}

	/**
	 * 设置title建上得值
	 */
	public void setBackButtonTitle() {
		// The label depends on the trail's tail. An empty trail or a "1" gives the product name,
		// "2" and "4" give "投资", "13" gives "投资" and "23" gives "选择支付方式". A tail of "33" or "43"
		// leaves the label unchanged, while "1213" ends in "13" and gives "投资".
		if (this.mStringBuilder.length() == 0) {
			btn_back.setText(productName);
		} else if (this.mStringBuilder.toString().endsWith("1")) {
			btn_back.setText(productName);
		} else if (this.mStringBuilder.toString().endsWith("2")) {
			btn_back.setText("投资");
		} else if (this.mStringBuilder.toString().endsWith("3")) {
			if (this.mStringBuilder.toString().endsWith("13")) {
				btn_back.setText("投资");
			} else if (this.mStringBuilder.toString().endsWith("23")) {
				btn_back.setText("选择支付方式");
			}
		} else if (this.mStringBuilder.toString().endsWith("4")) {
			btn_back.setText("投资");
		}
	}

	/**
	 * Only the back button is bound to this listener, so any click here means go back. Going back
	 * is itself a switch and appends a digit, so returning from "12" to the amount step makes the
	 * trail "121".
	 */
	@Override
	public void onClick(View v) {
		if (isBack) {
			isBack = false;
			switchToFragmentWangtInvestmentStepForPay();
		} else if (this.mStringBuilder.length() != 0
				&& !this.mStringBuilder.toString().endsWith("1")) {
			if (this.mStringBuilder.toString().endsWith("2")) {
				switchToFragmentWangtInvestmentStepForPay();
			} else if (this.mStringBuilder.toString().endsWith("3")) {
				// From add-card reached via amount ("13"), the prompt appears only when no bank
				// card is loaded, and "放弃投资" finishes the activity. From add-card reached via card
				// selection ("23"), it returns to that step. A tail of "33" or "43" does nothing.
				if (this.mStringBuilder.toString().endsWith("13")) {
					if (bankList == null || bankList.size() <= 0) {
						showAlertDialog("提示",
								"你目前还没有绑定银行卡，确定要放弃当前的投资吗？", "继续投资",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}, "放弃投资", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
					}
				} else if (this.mStringBuilder.toString().endsWith("23")) {
					switchToFragmentWangtInvestmentStepForSelectBankCard();
				}
			} else if (this.mStringBuilder.toString().endsWith("4")) {
				switchToFragmentWangtInvestmentStepForPay();
			}
		} else {
			// Reached with an empty trail or one ending in "1": "继续投资" only dismisses the dialog,
			// while "放弃" finishes the activity.
			showAlertDialog("确定要放弃当前的的投资吗？", "继续投资",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}, "放弃", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// Mirrors onClick branch for branch and never calls super, so the system back key follows
		// the same rules as the back button. A change to either method must be copied to the
		// other.
		if (isBack) {
			isBack = false;
			switchToFragmentWangtInvestmentStepForPay();
		} else if (this.mStringBuilder.length() != 0
				&& !this.mStringBuilder.toString().endsWith("1")) {
			if (this.mStringBuilder.toString().endsWith("2")) {
				switchToFragmentWangtInvestmentStepForPay();
			} else if (this.mStringBuilder.toString().endsWith("3")) {
				if (this.mStringBuilder.toString().endsWith("13")) {
					if (bankList == null || bankList.size() <= 0) {
						showAlertDialog("提示",
								"你目前还没有绑定银行卡，确定要放弃当前的投资吗？", "继续投资",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}, "放弃投资", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
					}
				} else if (this.mStringBuilder.toString().endsWith("23")) {
					switchToFragmentWangtInvestmentStepForSelectBankCard();
				}
			} else if (this.mStringBuilder.toString().endsWith("4")) {
				switchToFragmentWangtInvestmentStepForPay();
			}
		} else {
			showAlertDialog("确定要放弃当前的的投资吗？", "继续投资",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}, "放弃", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys must match onSaveInstanceState. Android calls this after onCreate, so these saved
		// values replace the ones just read from the intent, and bankCard comes back null when
		// none was saved. Fields not listed here, such as modelId and qitouMoney, are read again
		// from the intent. Others, such as amountMoney and bankList, return to their defaults.
		bankCard = (BankCardBean) savedInstanceState.getSerializable("bankCard");
		inverst_money = (Integer) savedInstanceState
				.getSerializable("inverst_money");
		contentId = (Integer) savedInstanceState.getSerializable("contentId");
		productName = (String) savedInstanceState
				.getSerializable("productName");
		orderId = (String) savedInstanceState.getSerializable("orderId");
		orderSMS = (String) savedInstanceState.getSerializable("orderSMS");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Skipped when no card is chosen, which leaves the key absent so that restore reads null.
		if (this.bankCard != null) {
			outState.putSerializable("bankCard", this.bankCard);
		}
		outState.putSerializable("inverst_money", this.inverst_money);
		outState.putSerializable("contentId", this.contentId);
		outState.putSerializable("productName", this.productName);
		outState.putSerializable("orderId", this.orderId);
		outState.putSerializable("orderSMS", this.orderSMS);
	}
}
