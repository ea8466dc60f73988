/*
 * Runs the purchase screen for one InvestProduct taken from the host ActivityInvestment: it shows
 * the product terms, wallet balance and discount (passbook) choice, then validates the typed
 * amount and walks the user through setting a pay password, confirming payment and verifying an
 * SMS code. Each server step posts a signed parameter map with a dedicated callback object that is
 * handed this fragment. The fragment registers on EventBus in onCreateView and unregisters in
 * onDestroy; DiscountItem events set the chosen discount and AccountUpdateEvent type 1 reloads the
 * wallet. The payment path kept in noOrder, verifyMsg, bankCardList and verifyDialog decides
 * whether onPayResult resends the SMS, prepays an order or fetches a new order number.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.dialog.ConfirmDialog;
import com.brilanor.android.brilanor.dialog.ConfirmDialog2;
import com.brilanor.android.brilanor.dialog.VerifyCodeDialog;
import com.brilanor.android.brilanor.entity.BankCardData;
import com.brilanor.android.brilanor.entity.discount.DiscountItem;
import com.brilanor.android.brilanor.entity.product.InvestProduct;
import com.brilanor.android.brilanor.event.account.AccountUpdateEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentInvestmentBFT extends BaseFragment implements View.OnClickListener,
		VerifyCodeDialog.OnVerifyCodeListener, VerifyCodeDialog.OnNeedBankCardListener {

	/**
	 * Clickable row that opens the discount list; bindProduct and updateDiscountText enable or
	 * disable it.
	 */
	LinearLayout goldPkgLayout;

	/**当前支付选择的优惠券*/
	DiscountItem selectedDiscount = null;

	/**可用优惠券数量*/
	int discountNum = 0;

	/**投资金额*/
	double inputAmount = 0.0;

	double pendingAmount = 0.0;

	LinearLayout rootView;

	String pendingText = "";

	TextView balanceText;
	ClearEditText amountInput;
	TextView codeIncomeText;
	TextView goldPkgDescript;
	private TextView codeDescript;
	TextView submitButton;
	InvestProduct product;
	private TextView safeText;

	private TextView productName;
	private TextView yearIncome;
	private TextView interestLimitText;
	private LinearLayout plusLayout;
	private TextView gradeText, growthText;

	VerifyCodeDialog verifyDialog;
	/**
	 * Cached card list; while null, checkBankCards fetches it before showing the pay dialog, and
	 * clearPayState empties and nulls it.
	 */
	BankCardData bankCardList;

	/**
	 * A non-empty value makes onPayResult resend the SMS instead of prepaying.
	 */
	String verifyMsg;
	/**
	 * Order number that onPayResult, verifyPayCode and resendSms send to the server; when empty,
	 * onPayResult requests a new one.
	 */
	String noOrder;
	/**
	 * Set by submitInvestment with String.valueOf, so 250 becomes "250.0".
	 */
	String amount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means the host must be an ActivityInvestment, and product must be set on it
		// before this fragment is created, because bindProduct reads it in onCreateView.
		product = ((ActivityInvestment) getActivity()).productInfo;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The field is set before initViews, which uses this.rootView to hide the divider lines.
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_investment_bft, container, false);
		EventBus.getDefault().register(this);
		initViews(rootView);
		// bindProduct fills views looked up in initViews, so it must come after it.
		bindProduct();
		loadWalletAccount();
		return rootView;
	}

	public void initViews(View rootView) {
		productName = (TextView) rootView.findViewById(R.id.text_product_name);
		yearIncome = (TextView) rootView.findViewById(R.id.text_product_yearincome);
		interestLimitText = (TextView) rootView.findViewById(R.id.text_product_interestlimit);
		plusLayout = (LinearLayout) rootView.findViewById(R.id.ll_display);
		gradeText = (TextView) rootView.findViewById(R.id.text_display_1);
		growthText = (TextView) rootView.findViewById(R.id.text_display_2);
		balanceText = (TextView) rootView.findViewById(R.id.text_balance);
		amountInput = (ClearEditText) rootView.findViewById(R.id.input_investment_money);
		amountInput.addTextChangedListener(new InvestmentBftAmountWatcher(this));
		codeIncomeText = (TextView) rootView.findViewById(R.id.text_code_income);

		goldPkgLayout = (LinearLayout) rootView.findViewById(R.id.ll_goldpkg);
		goldPkgLayout.setEnabled(false);
		goldPkgLayout.setOnClickListener(this);
		goldPkgDescript = (TextView) rootView.findViewById(R.id.text_goldpkg_descript);

		codeDescript = (TextView) rootView.findViewById(R.id.text_code_descript);
		submitButton = (TextView) rootView.findViewById(R.id.btn_submint);
		submitButton.setOnClickListener(this);
		safeText = (TextView) rootView.findViewById(R.id.safeTv);
		// With no stored text, the label and both divider lines around it are hidden.
		if (!TextUtils.isEmpty(SpUtils.getText(getActivity(), "safeText"))){
			safeText.setVisibility(View.VISIBLE);
			safeText.setText(SpUtils.getText(getActivity(), "safeText"));
		}else{
			safeText.setVisibility(View.GONE);
			this.rootView.findViewById(R.id.left_line).setVisibility(View.GONE);
			this.rootView.findViewById(R.id.right_line).setVisibility(View.GONE);
		}
	}

	/**
	 * Colors from index 5 to the end, so content must be at least 5 characters long or setSpan
	 * throws; with 9 characters, indexes 5 to 8 turn red.
	 */
	final Spannable makeRedSpan(String content) {
		Spannable span = new SpannableString(content);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#f04f4b")), 5, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 是否选择了可用的黄金卡（符合“投资满M元可用”）
	 */
	private boolean isPassbookUsable(){
		// All four must hold; with a full-use threshold of 1000, a quota of 500 and inputAmount
		// 800 it returns false, because 800 < 1000. inputAmount is the field value, not the live
		// text.
		return product.getPassbookType() != 0 && selectedDiscount != null && inputAmount >= product.getFullUsePassbook() && inputAmount >= selectedDiscount.getQuota();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_goldpkg:
			// The current choice is passed so the list can show it; the new choice comes back as a
			// DiscountItem EventBus event, not as an activity result.
			Intent intent = new Intent(getActivity(), ActivityProductDiscountList.class);
			if (selectedDiscount != null){
				intent.putExtra("selectedDiscount", selectedDiscount);
			}
			intent.putExtra("type", product.getPassbookType());
			startActivity(intent);
			break;
		case R.id.btn_submint:
			submitInvestment();
			break;
		}
	}

	private void submitInvestment() {
		String input = amountInput.getText().toString().trim();
		// A blank or non-numeric input is swallowed and leaves amt at 0.
		double amt = 0;
		try {
			amt = Double.parseDouble(input);
		} catch(Exception e) {}
		// Only products without a passbook type reject a non-positive amount here; other products
		// go on to the step checks.
		if (amt <= 0 && product.getPassbookType() == 0){
			showWarningTip("请填写正确的投资金额");
		} else {
			//检测投资金额是否正确
			double partInvestAmt = ((ActivityInvestment) getActivity()).productInfo.getPartInvestAmount();
			double increaseAmt = ((ActivityInvestment) getActivity()).productInfo.getIncreaseAmount();
			// With no start amount, any multiple of the step is accepted; a step of 0 accepts any
			// amount.
			if (partInvestAmt == 0)
			{
				if (increaseAmt == 0 || amt % increaseAmt == 0){
					//正确
				} else {
					showWarningTip("投资金额必须是递增金额的整数倍！");
					return;
				}
			} else {
				// With a start amount but no step, the amount must be a whole multiple of the
				// start amount.
				if (increaseAmt == 0){
					if (amt % partInvestAmt == 0){
						//正确
					} else {
						showWarningTip("投资金额必须是起投金额的整数倍！");
						return;
					}
				} else {
					if (amt < partInvestAmt){
						showWarningTip("投资金额必须大于起投金额！");
						return;
					}
					// With both set, the amount above the start must be a multiple of the step:
					// start 100 and step 50 accept 250 (remainder 0) and reject 260 (remainder
					// 10).
					if ((amt - partInvestAmt) % increaseAmt != 0){
						showWarningTip("递增金额为" + increaseAmt);
						return;
					}
				}
			}

			amount = String.valueOf(amt);
			// The stored flags pick the next step: no pay password leads to its setup dialog,
			// verify 0 opens the pay dialog directly, and anything else first validates the
			// balance on the server.
			if(SpUtils.getInt(app, "bindPayPassword") == 0){
				showSetPayPasswordDialog();
			} else if(SpUtils.getInt(app, "verify") == 0) {
				//未开启验证码
				showPayDialog(amt);
			} else {
				validateBalance(amt);
			}
		}
	}

	/**
	 * Reads the balance back from the on-screen text and returns 0 if it is not a number.
	 */
	final double getBalanceValue() {
		double balanceValue = 0;
		try {
			balanceValue = Double.parseDouble(balanceText.getText().toString());
		} catch (Exception e) { }
		return balanceValue;
	}

	public void bindProduct() {
		// The row is shown in both branches; only products with a passbook type enable it and load
		// their usable discounts.
		if (product.getPassbookType() == 0){
			goldPkgLayout.setVisibility(View.VISIBLE);
			goldPkgLayout.setEnabled(false);
			goldPkgDescript.setText("当前产品不支持优惠");
		} else {
			goldPkgLayout.setVisibility(View.VISIBLE);
			goldPkgLayout.setEnabled(true);
			loadPassbookList();
		}

		try {
			// Empty or invalid text throws and is caught, so inputAmount keeps its previous value
			// (0.0 at first).
			this.inputAmount = Double.valueOf(amountInput.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		productName.setText(product.getProductName());
		yearIncome.setText(makeUnitSpan(product.getMaxYearIncome() + "%"));
		// Product type 3 shows an open-ended term, written as the limit followed by "+n".
		if (product.getProductType() == 3){
			interestLimitText.setText(makeUnitSpan(product.getInterestLimit() + "+n天"));
		} else {
			interestLimitText.setText(makeUnitSpan(product.getInterestLimit() + "天"));
		}

		amountInput.setHint(product.getPartInvestAmount() + "元起投,每" + product.getIncreaseAmount()
				+ "元递增");
		
		//设置显示隐藏
		if (product.getPlus() == 0) {
			plusLayout.setVisibility(View.GONE);
			gradeText.setVisibility(View.INVISIBLE);
			if (product.getUnitGrow() > 0) {
				plusLayout.setVisibility(View.VISIBLE);
				growthText.setVisibility(View.VISIBLE);
				growthText.setText("投资1元成长值 +" + product.getUnitGrow());
			}else {
				growthText.setVisibility(View.INVISIBLE);
			}
		}else {
			if (product.getIncomePlus() > 0) {
				plusLayout.setVisibility(View.VISIBLE);
				gradeText.setVisibility(View.VISIBLE);
				gradeText.setText("V" + product.getGrade() + "会员收益率 +" + product.getIncomePlus() + "%");

				if (product.getUnitGrow() > 0) {
					growthText.setVisibility(View.VISIBLE);
					growthText.setText("投资1元成长值 +" + product.getUnitGrow());
				}else {
					growthText.setVisibility(View.INVISIBLE);
				}
			} else if (product.getUnitGrow() > 0) {
				plusLayout.setVisibility(View.VISIBLE);
				growthText.setVisibility(View.VISIBLE);
				growthText.setText("投资1元成长值 +" + product.getUnitGrow());
				gradeText.setVisibility(View.INVISIBLE);
			} else {
				plusLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets only the last character to 30 px, for example the "%" in "8.5%"; callers always append
	 * a suffix, so the string is never empty.
	 */
	private Spannable makeUnitSpan(String string) {
		Spannable sp = new SpannableString(string);
		int len = sp.length();
		sp.setSpan(new AbsoluteSizeSpan(30), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	public void loadPassbookList() {
		HashMap<String, String> params = RequestParams.newParams();
		params.put("method", "mz.app.passbook.usable.list");
		// The type sent is the product's passbook type, the same value passed to the discount list
		// screen.
		params.put("type", "" + product.getPassbookType());
		params.put("sessionId", SpUtils.getString(app, "sessionId"));
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.requestQueue, params, new InvestmentBftPassbookListCallback(this),
				"mz.app.passbook.usable.list");
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final DiscountItem item) {
		// The field must be set before updateDiscountText, because isPassbookUsable reads
		// selectedDiscount.
		selectedDiscount = item;
		updateDiscountText(item);
	}
	
	private void updateDiscountText(final DiscountItem item){
		// An item with id > 0 that fails the thresholds is shown in red as a minimum-amount hint;
		// a usable one shows its money amount for type 1 and its name otherwise.
		if (item != null && item.getId() > 0){
			if (!isPassbookUsable()){
				goldPkgDescript.setText("投资满" + item.getQuota() + "元时可用");
				goldPkgDescript.setTextColor(getActivity().getResources().getColor(R.color.app_red_new_light));
			} else {
				if (item.getType() == 1){
					goldPkgDescript.setText(item.getMoney() + "元金包");
				} else {
					goldPkgDescript.setText(item.getName());
				}
				goldPkgDescript.setTextColor(getActivity().getResources().getColor(R.color.app_black));
			}
			goldPkgLayout.setEnabled(true);

		} else {
			// A null item or id <= 0 clears the selection, so validateBalance sends no passbookId;
			// the text then falls back to the count in discountNum.
			selectedDiscount = null;
			if (discountNum > 0){
				goldPkgDescript.setText(discountNum + "张优惠券可用");
				goldPkgLayout.setEnabled(true);
				goldPkgDescript.setTextColor(getActivity().getResources().getColor(R.color.app_black));
			} else {
				goldPkgDescript.setText("暂无优惠券可用");
				goldPkgLayout.setEnabled(false);
				goldPkgDescript.setTextColor(getActivity().getResources().getColor(R.color.app_red_new_light));
			}
		}
	}

	private void validateBalance(double amt) {
		String amount = String.valueOf(amt);
		HashMap<String, String> params = RequestParams.newSessionParams("mz.app.balance.validate");
		params.put("productId", String.valueOf(product.getProductId()));
		params.put("amount", amount);
		// Holds "" unless a usable passbook is chosen, so the callback receives either the
		// passbook id or an empty string.
		String[] discountIds = new String[]{""};
		//是否可使用黄金卡
		if (this.isPassbookUsable()){
            discountIds[0] = String.valueOf(selectedDiscount.getId());
			params.put("passbookId", discountIds[0]);
		}

		// This request uses newSessionParams and the one-argument sign, unlike the key-based
		// signing used elsewhere.
		params.put("sign", SignUtils.sign(params));
		HttpClient.post(app.requestQueue, params, new InvestmentBftBalanceValidateCallback(
                this, discountIds), "mz.app.balance.validate");
	}

	public String getPartId(){
		return ((ActivityInvestment) getActivity()).productType;
	}

	private void showPayDialog(double amt){
		// A new dialog is built on each call; cards are attached only when already cached.
		verifyDialog = new VerifyCodeDialog(getActivity());
		verifyDialog.setOnVerifyCodeListener(this);
		verifyDialog.setOnNeedBankCardListener(this);
		if (bankCardList != null){
			verifyDialog.setBankCards(bankCardList.getList());
		}
		verifyDialog.setAmount(amt).show();
	}

	/**支付结果*/
	@Override
	public void onPayResult(final boolean closeVerify, double amount, int bankCardId) {
		// Branches on the order state: if the dialog is not closing and an order number exists, a
		// pending verifyMsg triggers an SMS resend and otherwise the order is prepaid. All other
		// cases clear verifyMsg and fetch a fresh order number, whose callback gets the amount and
		// card id.
		if (!closeVerify && !TextUtils.isEmpty(noOrder)){
			if (!TextUtils.isEmpty(verifyMsg)){
				resendSms(noOrder);
			} else {
				prepayOrder(noOrder, amount, bankCardId);
			}
		} else {
			verifyMsg = "";
			getNoOrder(amount, bankCardId);
		}
	}

	@Override
	public void onVerifyCode(View dialog, final String payCode) {
		// An empty code only shows a warning; no request is sent.
		if(TextUtils.isEmpty(payCode)){
			showWarningTip("请输入验证码");
		}else {
			verifyPayCode(payCode);
		}
	}

	@Override
	public void onNeedBankCard(View dialog, double amount) {
		if (verifyDialog != null){
			verifyDialog.dismiss();
		}
		// This flag makes onResume drop the cached cards and dialog after the card screen returns,
		// so the next payment reloads the card list.
		returnedFromBankCard = true;
		Intent intent = new Intent(getActivity(), ActivityBankCardManage.class);
		intent.putExtra("amount", amount);
		intent.putExtra("fromBuy", true);
		startActivity(intent);
	}
	
	public double getDialogAmount(){
		// Returns 0 when no pay dialog has been created.
		return verifyDialog != null ? verifyDialog.getAmount() : 0;
	}

	final void closeVerifyDialog(){
		if(verifyDialog != null){
			verifyDialog.closeDialog();
		}
	}

	public void verifyPayCode(String verifyCode) {
		HashMap<String, String> params = RequestParams.newSessionParams("mz.app.order.pay.verify");
		params.put("noOrder", noOrder);
		params.put("verifyCode", verifyCode);
		params.put("sign", SignUtils.sign(params));
		HttpClient.post(app.requestQueue, params, new InvestmentBftPayVerifyCallback(this),
				"mz.app.order.pay.verify");
	}

	public void checkBankCards(final double amount) {
		// A cached list skips the request; otherwise the callback receives the amount, so the pay
		// dialog can open after the cards load.
		if (bankCardList != null){
			showPayDialog(amount);
		} else {
			HashMap<String, String> params = RequestParams.newParams();
			params.put("method", "mz.app.mybankcard.list");
			params.put("sessionId", SpUtils.getString(app, "sessionId"));
			params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

			HttpClient.post(
					app.requestQueue,
					params,
					new InvestmentBftBankCardListCallback(this, amount),
					"mz.app.myBankCard.list");
		}
	}

	ConfirmDialog2 payPasswordDialog = null;
	public void showSetPayPasswordDialog() {

		// Any earlier dialog is cancelled first, so only one is ever open.
		if (payPasswordDialog != null) {
			payPasswordDialog.cancel();
			payPasswordDialog = null;
		}

		payPasswordDialog = new ConfirmDialog2.ConfirmDialogBuilder(getActivity())
				.setTitle("温馨提示")
				.setMessage("投资需要交易密码，请设置交易密码!")
				.setPositiveButton("确认", new InvestmentBftPayPasswordConfirmListener(this))
				.setNegativeButton("取消", new InvestmentBftPayPasswordCancelListener(this))
				.create();
		payPasswordDialog.setOwnerActivity(getActivity());
		// The user must answer with one of the two buttons.
		payPasswordDialog.setCancelable(false);
		payPasswordDialog.setCanceledOnTouchOutside(false);
		payPasswordDialog.show();
	}

	public void setPayPassword(String sessionId, String payPWD) {
		HashMap<String, String> params = RequestParams.newParams();
		params.put("method", "mz.app.paypwd.set");
		params.put("payPassword", payPWD);
		params.put("sessionId", sessionId);
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

		HttpClient.post(
				app.requestQueue,
				params,
				new InvestmentBftSetPayPasswordCallback(this),
				"mz.app.paypwd.set");
	}

	ConfirmDialog payConfirmDialog = null;
	public void showPayConfirmDialog(final String amount, final String message) {
		if (payConfirmDialog != null) {
			payConfirmDialog.cancel();
			payConfirmDialog = null;
		}
		payConfirmDialog = new ConfirmDialog.Builder(getActivity())
				.setTitle("支付确认")
				.setMessage(Html.fromHtml("<html>实际支付金额：<font color=\"#f04f4b\">" + amount + "</font>元</html>"))
				.setDetail(Html.fromHtml(message))
				.setPositiveButton("立即支付", new InvestmentBftPayConfirmListener(this))
				.setNegativeButton("取消", new InvestmentBftPayConfirmCancelListener(this)).create();
		payConfirmDialog.setOwnerActivity(getActivity());
		WindowManager.LayoutParams lp = payConfirmDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		payConfirmDialog.setCancelable(false);
		payConfirmDialog.setCanceledOnTouchOutside(false);
		payConfirmDialog.show();
	}

	double zeroAmount = 0;
	public void loadWalletAccount() {
		HashMap<String, String> params = RequestParams.newParams();
		params.put("method", "mz.app.wallet.account.get");
		params.put("sessionId", SpUtils.getString(app, "sessionId"));
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

		HttpClient.post(app.requestQueue, params, new InvestmentBftWalletCallback(
                this), "mz.app.wallet.account.get");
	}

	public void createPart(final String amount, final String passbookId){
		// Checks the pay password flag again, since this can be reached outside submitInvestment.
		if(SpUtils.getInt(app, "bindPayPassword") == 0){
			showSetPayPasswordDialog();
		}else {
			HashMap<String, String> params = RequestParams.newSessionParams("mz.app.part.create");
			params.put("partId", getPartId());
			params.put("productId", String.valueOf(product.getProductId()));
			params.put("amount", amount);
			// passbookId is sent only when non-null.
			if (passbookId != null){
				params.put("passbookId", passbookId);
			}
			params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

			HttpClient.post(
					app.requestQueue,
					params,
					new InvestmentBftPartCreateCallback(this, amount), "mz.app.part.create");
		}
	}

	public void verifyPart(final String partId, final String sessionId, final String payPassword) {
		HashMap<String, String> params = RequestParams.newParams();
		params.put("method", "mz.app.part.verify");
		params.put("partId", partId);
		params.put("sessionId", sessionId);
		params.put("payPassword", payPassword);
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

		HttpClient.post(
				app.requestQueue,
				params,
				new InvestmentBftPartVerifyCallback(this), "mz.app.part.verify");
	}

	private void clearPayState(){
		if (bankCardList != null){
			try {
				// Any exception while clearing the list is ignored; the reference is nulled in
				// either case.
				bankCardList.getList().clear();
			} catch (Exception e) {}
			bankCardList = null;
		}

		if (verifyDialog != null){
			// The reference is only dropped here; onNeedBankCard has already dismissed the dialog.
			verifyDialog = null;
		}
	}

	private boolean returnedFromBankCard;
	@Override
	public void onResume() {
		super.onResume();
		if (returnedFromBankCard){
			// The flag is reset first, so only the first resume after the card screen clears
			// state.
			returnedFromBankCard = false;
			clearPayState();
			// The balance is refreshed from stored preferences, not from the server.
			balanceText.setText(SpUtils.getString(app, "balance"));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final AccountUpdateEvent e) {
		// Other event types are ignored.
		if (e.getType() == 1) {
			loadWalletAccount();
		}
	}

	public void prepayOrder(final String noOrder, double moneyPrepay, final int bankCardId) {
		HashMap<String, String> params = RequestParams.newParams();
		params.put("method", "mz.app.order.prepay");
		params.put("sessionId", SpUtils.getString(app, "sessionId"));
		params.put("noOrder", noOrder);
		// Sent as String.valueOf, so 250 becomes "250.0".
		params.put("moneyPrepay", String.valueOf(moneyPrepay));
		params.put("bankCardId", String.valueOf(bankCardId));
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.requestQueue, params, new InvestmentBftPrepayCallback(this), "mz.app.order.prepay");
	}

	private void getNoOrder(double amount, int bankCardId) {
		// The session id comes from UserSession here rather than from stored preferences; this
		// post passes no request tag.
		HashMap<String, String> params = RequestParams.newParams("mz.app.order.noorder.get",
				UserSession.getInstance().getSessionId());
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.requestQueue, params, new InvestmentBftNoOrderCallback(this, amount, bankCardId));
	}

	public void resendSms(final String noOrder) {
		HashMap<String, String> params = RequestParams.newParams();
		params.put("method", "mz.app.order.pay.resend.sms");
		// Uses the UserSession session id, like getNoOrder.
		params.put("sessionId", UserSession.getInstance().getSessionId());
		params.put("noOrder", noOrder);
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.requestQueue, params, new InvestmentBftResendSmsCallback(this),
				"mz.app.order.pay.resend.sms");
	}
}
