/*
 * Drives the payment step of an investment: the user enters an amount and an optional
 * four-character discount code, sees the selected bank card with its limits, and presses pay. The
 * amount is checked against the host ActivityWantInvestment's start amount and step, and then an
 * order is created on the server. When the order callback succeeds, SDK payment parameters are
 * requested for the order and card; a PayOrder parsed from a network reply is handed to
 * LianLPayManager. A successful SDK payment shows a tip whose button reports the encoded result
 * back to the server, and a successful pay callback opens the success screen. Order, card and
 * product state live in fields of the host activity, which this fragment reads and writes
 * throughout, and replies arrive through the MZApplication listener methods it registers.
 */
package com.brilanor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.util.AutoScrollTextView;
import com.brilanor.util.LogUtil;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.vendor.pay.Base64;
import com.brilanor.vendor.pay.LianLPayManager;
import com.brilanor.vendor.pay.PayOrder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 投资 - 付款方式选择、存储卡
 * 
 */
public class FragmentWangtInvestmentStepForPay extends BaseFragment implements View.OnClickListener,MZApplication.CreatOrderListener,MZApplication.CardSignPrepayListener,MZApplication.BankPayNoticeListener,TextWatcher,MZApplication.GetDiscountCodeInfo,MZApplication.OnNetCallBack, MZApplication.PayListener, MZApplication.MyBankListListener {
	public BankCardBean bankCard = null; // 当前选中的银行卡
	private TextView text_bankcard_number, msg_for_product, btn_pay,text_xesm,text_discount_code_discript;
	private Dialog selectBankListDialog;
	private LinearLayout ll_bank_card,ll_xesm,ll_discount_code;
	/**
	 * Card limits as text, shown followed by the ten-thousand unit; an empty limit hides the limit
	 * row.
	 */
	private String paymentDayLimit,paymentSingleLimit;
	private ScrollView scrollview;
	private Dialog sMSCheckForPayDialog;

	private AutoScrollTextView text_bank_notice;
	private ClearEditText input_money, input_discount_code;
	private AlertDialog tDialog;
	/**
	 * Discount text from the last successful discount-code reply; it is reset to an empty string
	 * when a reply fails.
	 */
	private String money_reduction = "";
	/**
	 * The amount, the discount and the resulting payable amount as doubles, recomputed on each
	 * successful discount reply.
	 */
	double input_money_double = 0.0;
	double money_reduction_double = 0.0;
	double money_pay = 0.0;

	/**
	 * Amount already paid today on the selected card; setCurrentBankCard subtracts it from the day
	 * limit to show what may still be paid.
	 */
	private String sumDayAmount;

	/**
	 * Registers for order, card-sign, bank-notice, discount-code and bank-list replies, then
	 * registerListener adds the order, pay and network listeners; onDestroy clears each of these.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.setCreatOrderListener(this);
		app.setCardSignPrepayListener(this);
		app.setBankPayNoticeListener(this);
		app.setGetDiscountCodeInfo(this);
		app.setMyBankListListener(this);
		registerListener();
	}

	/**
	 * Binds the views and builds the amount hint from the activity's start amount and step. The
	 * discount-code row is shown only when the activity's code is non-zero. A verified user gets a
	 * fresh bank-list request with a progress dialog, while others fall straight to setBankList
	 * with whatever list the activity already holds. The bank notice is requested in both cases.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_want_investment_step_for_pay, container, false);
		text_bank_notice=(AutoScrollTextView)ll.findViewById(R.id.text_bank_notice);
		ll_xesm=(LinearLayout)ll.findViewById(R.id.ll_xesm);
		text_xesm=(TextView)ll.findViewById(R.id.text_xesm);
		scrollview=(ScrollView)ll.findViewById(R.id.scrollview);
		ll_bank_card = (LinearLayout) ll.findViewById(R.id.ll_bank_card);
		text_bankcard_number = (TextView) ll.findViewById(R.id.text_bankcard_number);
		input_money = (ClearEditText) ll.findViewById(R.id.input_money);
		input_money.setHint("起投金额" + ((ActivityWantInvestment) getActivity()).qitouMoney + ",每" + ((ActivityWantInvestment) getActivity()).addMoney + "累加");
		msg_for_product = (TextView) ll.findViewById(R.id.msg_for_product);
		ll_discount_code = (LinearLayout) ll.findViewById(R.id.ll_discount_code);
		input_discount_code = (ClearEditText) ll.findViewById(R.id.input_discount_code);
		text_discount_code_discript=(TextView)ll.findViewById(R.id.text_discount_code_discript);
		// Both inputs share this fragment as their TextWatcher, so editing either one re-runs the
		// discount check in onTextChanged.
		input_discount_code.addTextChangedListener(this);
		input_money.addTextChangedListener(this);
		if(((ActivityWantInvestment) getActivity()).code == 0){
			ll_discount_code.setVisibility(View.GONE);
		}else{
			ll_discount_code.setVisibility(View.VISIBLE);
		}
		btn_pay = (TextView) ll.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		// Runs on both gaining and losing focus, since hasFocus is not checked. For modelId 9 it
		// shows the day after the current date as the earning start. For modelId 7 it shows
		// totalMoney minus inverst_money_done, e.g. 100000 − 35000 = 65000, formatted by
		// app.currencyFormat.
		input_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (((ActivityWantInvestment) getActivity()).modelId == 9) {
					Date date = new Date();
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					cal.add(Calendar.DATE, 1);
					msg_for_product.setText(Html.fromHtml("<html>产生收益时间：<font color='red'>" + new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + "</font></html>"));
				} else if (((ActivityWantInvestment) getActivity()).modelId == 7) {
					int temp_money = ((ActivityWantInvestment) getActivity()).totalMoney - ((ActivityWantInvestment) getActivity()).inverst_money_done;
					msg_for_product.setText(Html.fromHtml("<html>可投金额：<font color='red'>" + app.currencyFormat.format(Double.valueOf(temp_money)) + "</font></html>"));
				}
			}
		});
		if (isAuthed()) {
			showDialogForProgress("正在加载...");
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("type", "1");
			httpRequestForPost(hm, MZApplication.APP_MyBankList, "mybankList");
		} else {
			setBankList();
		}
		HashMap<String, String> parmas = new HashMap<String, String>();
		httpRequestForPost(parmas, MZApplication.bank_notic, "app.bank_notic");
		return ll;
	}

	/**
	 * Picks the card to pay with from the activity's bankList and shows it. The loop copies each
	 * card flagged isBinding == 1 into the activity's bankCard, creating it if needed, so when
	 * several cards are flagged the last one wins. Only when bankCard is still null afterwards
	 * does the first card in the list become the choice; a card chosen earlier is kept otherwise.
	 * An empty or absent list shows the no-card text and turns the pay button into an add-card
	 * button.
	 */
	private  void setBankList(){

		if (getActivity() != null && ((ActivityWantInvestment) getActivity()).bankList != null && ((ActivityWantInvestment) getActivity()).bankList.size() > 0) {
			for (int i = 0; i < ((ActivityWantInvestment) getActivity()).bankList.size(); i++) {// 获取当前绑定的银行卡
				if (((ActivityWantInvestment) getActivity()).bankList.get(i).getIsBinding() == 1) {
					if (((ActivityWantInvestment) getActivity()).bankCard == null) {
						((ActivityWantInvestment) getActivity()).bankCard = new BankCardBean();
					}
					((ActivityWantInvestment) getActivity()).bankCard.setBankId(((ActivityWantInvestment) getActivity()).bankList.get(i).getBankId());
					((ActivityWantInvestment) getActivity()).bankCard.setBankCardNo(((ActivityWantInvestment) getActivity()).bankList.get(i).getBankCardNo());
					((ActivityWantInvestment) getActivity()).bankCard.setBankName(((ActivityWantInvestment) getActivity()).bankList.get(i).getBankName());
					((ActivityWantInvestment) getActivity()).bankCard.setPhone(((ActivityWantInvestment) getActivity()).bankList.get(i).getPhone());
					((ActivityWantInvestment) getActivity()).bankCard.setPaymentDayLimit(((ActivityWantInvestment) getActivity()).bankList.get(i).getPaymentDayLimit());
					((ActivityWantInvestment) getActivity()).bankCard.setPaymentSingleLimit(((ActivityWantInvestment) getActivity()).bankList.get(i).getPaymentSingleLimit());
					((ActivityWantInvestment) getActivity()).bankCard.setSumDayAmount(((ActivityWantInvestment) getActivity()).bankList.get(i).getSumDayAmount());
				}
			}
			if (((ActivityWantInvestment) getActivity()).bankCard == null) {// 如果没有任何银行卡被标识为绑定状态，默认第一个
				((ActivityWantInvestment) getActivity()).bankCard = new BankCardBean();
				((ActivityWantInvestment) getActivity()).bankCard.setBankId(((ActivityWantInvestment) getActivity()).bankList.get(0).getBankId());
				((ActivityWantInvestment) getActivity()).bankCard.setBankCardNo(((ActivityWantInvestment) getActivity()).bankList.get(0).getBankCardNo());
				((ActivityWantInvestment) getActivity()).bankCard.setBankName(((ActivityWantInvestment) getActivity()).bankList.get(0).getBankName());
				((ActivityWantInvestment) getActivity()).bankCard.setPhone(((ActivityWantInvestment) getActivity()).bankList.get(0).getPhone());
				((ActivityWantInvestment) getActivity()).bankCard.setPaymentDayLimit(((ActivityWantInvestment) getActivity()).bankList.get(0).getPaymentDayLimit());
				((ActivityWantInvestment) getActivity()).bankCard.setPaymentSingleLimit(((ActivityWantInvestment) getActivity()).bankList.get(0).getPaymentSingleLimit());
				((ActivityWantInvestment) getActivity()).bankCard.setSumDayAmount(((ActivityWantInvestment) getActivity()).bankList.get(0).getSumDayAmount());
			}
			// Shows the bank name with the last four digits of the card number, e.g. a number
			// ending in 1234 gives Name(1234).
			text_bankcard_number.setText(((ActivityWantInvestment) getActivity()).bankCard.getBankName() + "(" + ((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().substring(((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().length() - 4) + ")");
			// These three values come from bankCard, so they follow whichever card the loop or the
			// fallback chose.
			paymentDayLimit=((ActivityWantInvestment) getActivity()).bankCard.getPaymentDayLimit();
			paymentSingleLimit=((ActivityWantInvestment) getActivity()).bankCard.getPaymentSingleLimit();
			sumDayAmount=((ActivityWantInvestment) getActivity()).bankCard.getSumDayAmount();
			text_xesm.setVisibility(View.VISIBLE);
			text_xesm.setText("该银行卡限额单笔" + paymentSingleLimit + "万 单日" + paymentDayLimit + "万");
			// When either limit is empty, the limit row is hidden but keeps its space.
			if(paymentDayLimit.equals("")||paymentSingleLimit.equals("")){
				ll_xesm.setVisibility(View.INVISIBLE);
			}else{
				ll_xesm.setVisibility(View.VISIBLE);
			}
			// The card row becomes clickable only when a card exists, which lets onClick send the
			// user to card selection.
			ll_bank_card.setOnClickListener(this);

		}else{
			text_bankcard_number.setText("你还未绑定银行卡");
			btn_pay.setText("添加银行卡支付");
			ll_xesm.setVisibility(View.INVISIBLE);
		}
		// The pay button is enabled in both branches; in the no-card branch its text asks the user
		// to add a card.
		btn_pay.setEnabled(true);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// All listeners set in onCreate are cleared here.
		app.setMyBankListListener(null);
		app.setCardSignPrepayListener(null);
		app.setBankPayNoticeListener(null);
		app.setGetDiscountCodeInfo(null);
		app.setCreatOrderListener(null);
		app.setPayListener(null);
		app.setOnNetCallBack(null);
	}

	/**
	 * Re-registers the order, pay and network listeners on every resume, and starts the page-view
	 * count that onPause ends.
	 */
	@Override
	public void onResume() {
		super.onResume();
		registerListener();
		MobclickAgent.onPageStart("FragmentWangtInvestmentStepForPay"); // 手动统计页面("FragmentWangtInvestmentStepForPay"为页面名称，可自定义)
	}

	/**
	 * Shared by onCreate and onResume; it sets only these three listeners, and the others stay as
	 * onCreate set them.
	 */
	public void registerListener() {
		app.setCreatOrderListener(this);
		app.setPayListener(this);
		app.setOnNetCallBack(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Ends the page-view count started in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentWangtInvestmentStepForPay");
	}

	/**
	 * 
	 * 方法说明:跳转到连连sdk支付页面 输入参数: order 支付订单 输出参数: void
	 */
	private void toLianLSdkPay(PayOrder order) {
		// Hands the order to the payment SDK. The progress dialog is closed when the SDK reports
		// back, and only a success leads on, to the tip that reports the result to the server. A
		// failure shows nothing here.
		LianLPayManager payManager = LianLPayManager.getInstance(getActivity());
		payManager.toPay(order, new LianLPayManager.OnPayedCallbackListener() {
			@Override
			public void onFinish(boolean isSuccess, String result) {
				closeDialog();
				if (isSuccess) {
					showPaySuccessTip(result);
				}
			}
		});
	}

	/**
	 * tDialog is cleared after dismissing it, so a second call does nothing.
	 */
	private void dismissTDialog() {
		if (null != tDialog) {
			tDialog.dismiss();
			tDialog = null;
		}
	}
	
	/**
	 * 
	 * 方法说明: 支付成功提示窗口 输入参数: @param result 输出参数: void
	 */
	private void showPaySuccessTip(final String result) {
		// Any earlier tip is dismissed first, so tDialog holds at most one.
		dismissTDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The dialog cannot be cancelled or closed by touching outside it, so from the user's side
		// the OK button is the way out, and it sends the server report.
		builder.setMessage("支付成功").setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 通知服务端
				showDialogForProgress("");
				String resJson = "";
				HashMap<String, String> params = new HashMap<>();
				// If encoding fails, resJson stays empty and the report is still sent.
				try {
					resJson = Base64.encode(result.getBytes("UTF-8"));
				} catch (Exception e) {} 
				LogUtil.e("resJson", "resJson:" + resJson);
				params.put("resJson", resJson);
				// orderCategory is always 0 here, and the card number comes from getBankCardNo, so
				// it is empty when no card is set.
				params.put("orderCategory", "0");
				params.put("bankCardNo", getBankCardNo());
				httpRequestForPost(params, MZApplication.APP_SDK_PAY_CALLBACK, "/sdkpay/callback.jspx");
			}
		});
		tDialog = builder.create();
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.show();
	}

	/**
	 * 
	 * 方法说明: 返回期望投资的金额，0表示未输入或金额错误 输入参数: @return 输出参数: double
	 */
	private double getAmountMoney() {
		// Returns the amount only when it passes both checks, and otherwise shows a message and
		// returns 0. Example with a start amount of 1000 and a step of 100: 1300 gives (1300 −
		// 1000) % 100 = 0 and returns 1300; 1250 leaves 50 and returns 0; 500 is under the start
		// amount and returns 0. Text that is not a number becomes 0, which then fails the
		// start-amount check whenever the start amount is above 0.
		double money_temp = 0;
		String money = input_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			showMsg("请输入投资金额");
		} else {
			try {
				money_temp = Double.valueOf(money);
			} catch (NumberFormatException e) {
				money_temp = 0;
			}
			if (money_temp < ((ActivityWantInvestment) getActivity()).qitouMoney) {
				showMsg("投资金额错误：最低投资金额" + ((ActivityWantInvestment) getActivity()).qitouMoney + ", 每" + ((ActivityWantInvestment) getActivity()).addMoney + "累加!");
				money_temp = 0;
			} else if ((money_temp - ((ActivityWantInvestment) getActivity()).qitouMoney) % ((ActivityWantInvestment) getActivity()).addMoney != 0) {
				showMsg("投资金额错误：累加投资金额" + ((ActivityWantInvestment) getActivity()).addMoney + "!");
				money_temp = 0;
			}
		}
		return money_temp;
	}

	/**
	 * Both the card row and the pay button validate the amount first, then copy it into the host
	 * activity, together with a discount code of exactly four characters, so that later steps and
	 * fragments read them from there.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bank_card:
			// 1.校验数据正确性（1.金额必填，组合校验正确。 ）
			double money_temp = getAmountMoney();
			if (money_temp > 0) {
				((ActivityWantInvestment) getActivity()).amountMoney = money_temp;
				// A code of any other length is ignored rather than rejected.
				if (input_discount_code.getText().toString().trim().length() == 4) {
					((ActivityWantInvestment) getActivity()).discountCode = input_discount_code.getText().toString().trim();
				}
				((ActivityWantInvestment) getActivity()).switchToFragmentWangtInvestmentStepForSelectBankCard();
			}
			break;
		case R.id.btn_pay:

			// 1.校验数据正确性（1.金额必填，组合校验正确。 ）
			 money_temp = getAmountMoney();
			if (money_temp <= 0) {
				return;
			}
			// isHasBankCard is true only for a verified user whose card list is empty. That user
			// is sent to add a card with isBack set, while everyone else goes on to order
			// creation.
			if (isHasBankCard()) {
				((ActivityWantInvestment) getActivity()).amountMoney = money_temp;
				if (input_discount_code.getText().toString().trim().length() == 4) {
					((ActivityWantInvestment) getActivity()).discountCode = input_discount_code.getText().toString().trim();
				}
				((ActivityWantInvestment) getActivity()).isBack = true;
				((ActivityWantInvestment) getActivity()).switchToFragmentWangtInvestmentStepForAddBankCard();
			} else {
				showDialogForProgress("正在创建您的订单...");
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("contentId", "" + ((ActivityWantInvestment) getActivity()).contentId);
				// The amount goes as the double's text, e.g. 1300 becomes "1300.0".
				hm.put("amount", "" + money_temp);
				if (input_discount_code.getText().toString().trim().length() == 4) {
					hm.put("discountCode", input_discount_code.getText().toString().trim());
				}
				httpRequestForPost(hm, MZApplication.APP_createOrder, "FragmentWangtInvestmentStepForMoney_dingdan");
			}
			break;
		case R.id.btn_for_forget_psw:
			Intent toActivityReSetPayPwd = new Intent(getActivity(), ActivityReSetPayPwd.class);
			getActivity().startActivity(toActivityReSetPayPwd);
			break;
		default:
			break;
		}
	}

	/**
	 * On a created order, stores the invested amount, the agreement list when one came back, and
	 * the order id in the host activity before deciding how to pay. The amount is read again from
	 * the input and cut to an int, e.g. "1300.5" stores 1300.
	 */
	@Override
	public void onCreatOrderListenerListener(boolean success, String msg, int isPurchase, String orderId, int agreeTplId, ArrayList<ProductBean> agreementList) {
		closeDialog();
		if (success) {
			((ActivityWantInvestment) getActivity()).inverst_money = (int) Double.parseDouble(input_money.getText().toString().trim());
			if (agreementList != null) {
				((ActivityWantInvestment) getActivity()).agreementList = agreementList;
			}
			((ActivityWantInvestment) getActivity()).orderId = orderId;
			// Products with productSign 2 are refused when isPurchase is non-zero, and nothing
			// more happens for that order.
			if (((ActivityWantInvestment) getActivity()).productSign == 2 && isPurchase != 0) {
				showMsg("该产品只支持新用户购买！");
			} else {
				// A verified user with a selected card goes on to fetch SDK payment parameters; an
				// empty card number stops here with no message. An unverified user is sent to
				// UserAuthForFirstBindCardActivity with the order details.
				if (isAuthed()) {
					String cardNo = getBankCardNo();
					if (!TextUtils.isEmpty(cardNo)) {
						HashMap<String, String> hm = new HashMap<>();
						hm.put("noOrder", ((ActivityWantInvestment) getActivity()).orderId + "");
						hm.put("bankCardNo", cardNo);
						getLianLSDKParamsFromServer(hm);
					}
				} else {
                    closeDialog();
					Intent intent = new Intent(getActivity(), UserAuthForFirstBindCardActivity.class);
					intent.putExtra("id", ((ActivityWantInvestment) getActivity()).contentId);
					intent.putExtra("productName", ((ActivityWantInvestment) getActivity()).productName);
					intent.putExtra("inverst_money", ((ActivityWantInvestment) getActivity()).inverst_money);// 投资金额
					intent.putExtra("modelId", ((ActivityWantInvestment) getActivity()).modelId);// 产品类型
					intent.putExtra("endTime", ((ActivityWantInvestment) getActivity()).endTime);// 债权结束日
					intent.putExtra("term", ((ActivityWantInvestment) getActivity()).term);// 投资期限
					intent.putExtra("orderId", ((ActivityWantInvestment) getActivity()).orderId);
					// orderId and orderNo carry the same order id, because the activity field was
					// set from it above.
					intent.putExtra("orderNo", orderId);
					startActivity(intent);
				}
			}
		} else {
			showMsg(msg);
		}
	}

	/**
	 * Verified means the stored verifyStatus is 1; a missing value counts as 0.
	 */
	private boolean isAuthed(){
		return mSharedPreferences.getInt("verifyStatus", 0) == 1;
	}

	/**
	 * Any exception, such as the activity's bankList being null, leaves the result false.
	 */
	private boolean isHasBankCard(){
		boolean result = false;
		try {
			result = (isAuthed() && ((ActivityWantInvestment)getActivity()).bankList.size()<=0);
		}catch (Exception e){

		}
		return result;
	}

	private String getBankCardNo(){
		String s = "";
		try {
			// This takes the activity's bankCard field set by setBankList or setCurrentBankCard.
			// A missing card gives an empty string.
			s = ((ActivityWantInvestment)getActivity()).bankCard.getBankCardNo();
		}catch (Exception e){

		}
		return s;
	}

	private void getLianLSDKParamsFromServer(HashMap<String, String> params) {
		httpRequestForPost(params,MZApplication.APP_SDK_PAY, "/mobile/member/sdkPay.htm");
	}

	/**
	 * On success moves the host activity to the final payment fragment. On failure, status code
	 * 500 offers a button that opens the corporate-account page from MZApplication.ACCOUNTS in a
	 * web view. Any other code shows the server message with a single dismiss button.
	 */
	@Deprecated
	@Override
	public void onCardSignPrepayListener(boolean success, String statusCode, String msg) {
		closeDialog();
		if (success) {
			((ActivityWantInvestment) getActivity()).switchToFragmentWangtInvestmentStepForPayFinal();
		} else {
			if (statusCode.equals("500")) {
				showAlertDialog("提示",
						"由于连连支付原因，本次支付不成功，建议您：\n 1.登录示例理财官网（www.finance.example),选择网银支付，建议重新支付或登录示例理财网站(www.finance.example)选择网银支付。\n 2、登录示例理财官网，换卡支付; \n 3、为了给您更好的服务，已开通VIP代支付服务：您可将资金转账至示例理财对公账户后，致电0000-00000000或400-000-0000即可完成投资。",
						"对公账户", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent toHelpCenter = new Intent(getActivity(), ActivityWebView.class);
								toHelpCenter.putExtra("title", "示例理财对公账户");
								toHelpCenter.putExtra("back_title", "投资");
								toHelpCenter.putExtra("url", MZApplication.ACCOUNTS);
								getActivity().startActivity(toHelpCenter);
							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
			} else {
				showAlertDialog("提示", msg + "，建议重新支付或登录示例理财网站(www.finance.example)选择网银支付。获取更多帮助，请致电400-000-0000", "知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}, null, null);
			}

		}

	}

	/**
	 * Copies the id, number, name and phone of the chosen card into the host activity's bankCard,
	 * creating it if needed, and refreshes the card label. The limits and today's paid amount are
	 * kept only in this fragment's fields, not on the activity's bankCard.
	 */
	public void setCurrentBankCard(BankCardBean bcm) {
		if (((ActivityWantInvestment) getActivity()).bankCard == null) {
			((ActivityWantInvestment) getActivity()).bankCard = new BankCardBean();
		}
		((ActivityWantInvestment) getActivity()).bankCard.setBankId(bcm.getBankId());
		((ActivityWantInvestment) getActivity()).bankCard.setBankCardNo(bcm.getBankCardNo());
		((ActivityWantInvestment) getActivity()).bankCard.setBankName(bcm.getBankName());
		((ActivityWantInvestment) getActivity()).bankCard.setPhone(bcm.getPhone());
		text_bankcard_number.setText(((ActivityWantInvestment) getActivity()).bankCard.getBankName() + "(" + ((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().substring(((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().length() - 4) + ")");
		paymentDayLimit=bcm.getPaymentDayLimit();
		paymentSingleLimit=bcm.getPaymentSingleLimit();
		sumDayAmount=bcm.getSumDayAmount();
		//用当日已支付总额这个参数来进行。计算可支付。
		if (com.brilanor.util.TextUtils.stringToInteger(sumDayAmount)>0) {
			// The remaining amount is the day limit minus today's paid amount, both as parsed by
			// stringToInteger, times 10000; e.g. a limit of "5" and a paid amount of "2" show
			// 30000. This extra text appears only when the paid amount parses above 0.
			text_xesm.setText("该银行卡限额单笔" + paymentSingleLimit+"万 单日" + paymentDayLimit+"万"+" 本次最多可支付"+((com.brilanor.util.TextUtils.stringToInteger(paymentDayLimit)-com.brilanor.util.TextUtils.stringToInteger(sumDayAmount))*10000));
		}else{
			text_xesm.setText("该银行卡限额单笔" + paymentSingleLimit+"万 单日" + paymentDayLimit+"万"+" ");
		}
		// Unlike setBankList, this check also treats a null limit as missing.
		if(paymentDayLimit==null||paymentSingleLimit==null||paymentDayLimit.equals("")||paymentSingleLimit.equals("")){
			ll_xesm.setVisibility(View.INVISIBLE);
		}else{
			ll_xesm.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the scrolling notice only on success with non-empty content. The view gets the window
	 * manager through init before scrolling starts and is made visible last. Otherwise the notice
	 * keeps its current state.
	 */
	@Override
	public void onBankPayNoticeListener(boolean success, String msg, String content, String link) {
		closeDialog();
		if (success) {
			if(content!=null&&content.length()>0){
			text_bank_notice.setText(content);
			text_bank_notice.init(getActivity().getWindowManager());
			text_bank_notice.startScroll();
			text_bank_notice.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		
	}

	/**
	 * Fires for edits to either input. A discount request is sent only when the code is exactly
	 * four characters and the amount parses above 0, and each keystroke that meets this sends a
	 * new request. Any other state clears the discount description, e.g. deleting one code
	 * character or emptying the amount.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String money = input_money.getText().toString().trim();
		double money_double=0;
		boolean money_is = money != null & !money.equals("");
		if(money_is){
			try {
				money_double=Double.parseDouble(money);
			} catch (NumberFormatException e) {
				money_double=0;
			}
		}
		if (input_discount_code.getText().toString().trim().length() == 4&&money_double>0) {
			//调用接口
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("contentId", "" + ((ActivityWantInvestment) getActivity()).contentId);
			// The amount is sent as typed, not as the parsed double.
			hm.put("amount", money);
			hm.put("discountCode", input_discount_code.getText().toString().trim());
			httpRequestForPost(hm, MZApplication.GetDiscountCodeInfo, MZApplication.GetDiscountCodeInfo);
		}else{
			text_discount_code_discript.setText("");
		}
		
	}



	/**
	 * Computes the payable amount as the current input minus the returned discount, e.g. 1300 and
	 * "50" give 1250.0, and shows all three only when the discount is above 0. The input is parsed
	 * again here, so the value used is the one in the field when the reply arrives. A failed reply
	 * clears money_reduction but leaves the description text as it was.
	 */
	@Override
	public void setGetDiscountCodeInfo(boolean success, String msg, String discountMoney) {
		if(success){
			money_reduction=discountMoney;
			
			input_money_double=Double.valueOf(input_money.getText().toString().trim());
			money_reduction_double=Double.valueOf(money_reduction);
			money_pay=input_money_double-money_reduction_double;
			if(money_reduction_double>0){
				text_discount_code_discript.setText(Html.fromHtml("<html>支付总额度<font color=\"#f04f4b\">"+input_money_double+"</font>,邀请码优惠<font color=\"#f04f4b\">"+money_reduction_double+"</font>,实际支付<font color=\"#f04f4b\">"+money_pay+"</font></html>"));
			}
				
			
		}else{
			money_reduction="";
		}
	}

	/**
	 * Parses the response into a PayOrder with Gson. A failed order shows its status message, and
	 * a successful one is passed to the payment SDK.
	 */
	@Override
	public void onFinish(int messageCode, String response) {
		closeDialog();
		PayOrder order = new Gson().fromJson(response, PayOrder.class);
		if (!order.isSuccess()) {
			showMsg(order.getStatusMsg());
		} else {
			toLianLSdkPay(order);
		}
		
	}

	/**
	 * On success closes the payment tip and opens the success screen with the product and order
	 * details held by the host activity, plus levelUp from the reply. The intent is filled before
	 * the activity is finished. A failure shows the message.
	 */
	@Override
	public void onPayListener(boolean success, String msg, String statusCode, int starLevel, int wealthValue, int changeWealthValue, boolean levelUp) {
		closeDialog();
		if (success) {
			// 支付成功，跳转到支付成功页面
			dismissTDialog();
			Intent intent = new Intent(getActivity(), ActivtyPaySuccess.class);
			intent.putExtra("id", ((ActivityWantInvestment) getActivity()).contentId);
			intent.putExtra("productName", ((ActivityWantInvestment) getActivity()).productName);
			intent.putExtra("inverst_money", ((ActivityWantInvestment) getActivity()).inverst_money);// 投资金额
			intent.putExtra("modelId", ((ActivityWantInvestment) getActivity()).modelId);// 产品类型
			intent.putExtra("endTime", ((ActivityWantInvestment) getActivity()).endTime);// 债权结束日
			intent.putExtra("term", ((ActivityWantInvestment) getActivity()).term);// 投资期限
			intent.putExtra("orderId", ((ActivityWantInvestment) getActivity()).orderId);
			intent.putExtra("levelUp", levelUp);
			getActivity().finish();
			startActivity(intent);
		} else {
			showMsg(msg);
		}
	}

	/**
	 * Stores the fresh list in the host activity while it is still attached, before setBankList
	 * reads it from there; a failure only shows the message.
	 */
	@Override
	public void onMyBankListener(boolean success, String msg, ArrayList<BankCardBean> bankList) {
		closeDialog();
		if (success) {
			if (getActivity() != null) {
				((ActivityWantInvestment) getActivity()).setBankList(bankList);
			}
			setBankList();
		}else{
			showMsg(msg);
		}
	}
}
