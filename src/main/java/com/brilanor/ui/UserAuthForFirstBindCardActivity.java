/*
 * Collects a real name, ID card number and bank card number on the inherited add-card screen and
 * checks them in order. It then posts them with the launching intent's order number to get payment
 * parameters, and passes the returned PayOrder to LianLPayManager. When the SDK reports success, a
 * modal dialog posts the SDK result and the same three values to a callback endpoint.
 * onPayListener handles the final outcome. The fields name, idCard and bankCard are filled by
 * toCommit and must stay set until that callback post reads them.
 */
package com.brilanor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.ActivityStackManager;
import com.brilanor.util.CheckIdCard;
import com.brilanor.vendor.pay.Base64;
import com.brilanor.vendor.pay.LianLPayManager;
import com.brilanor.vendor.pay.PayOrder;

import java.text.ParseException;
import java.util.HashMap;

public class UserAuthForFirstBindCardActivity extends
		ActivityAddBankCardNameAuthentication implements MZApplication.OnNetCallBack,
		MZApplication.PayListener {
	/**
	 * Set in toCommit and read again when the success dialog posts the callback, so they must
	 * survive between the two steps.
	 */
	String name;
	String idCard;
	String bankCard;
	/**
	 * The pay-success dialog; dismissTDialog and onPayListener close it.
	 */
	private AlertDialog tDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity so network responses reach onFinish and pay results reach
		// onPayListener.
		app.setOnNetCallBack(this);
		app.setPayListener(this);
		// Hides two rows of the inherited layout that this flow does not show.
		findViewById(R.id.ll_xesm).setVisibility(View.GONE);
		findViewById(R.id.ll_phone).setVisibility(View.GONE);
		mTextViewTitle.setText("绑卡认证");
		btn_commit.setText("确定");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Read from the launching intent's "orderNo" extra; null if the extra is absent, and it is
	 * then sent as noOrder as is.
	 */
	private String getOrderNo() {
		return getIntent().getStringExtra("orderNo");
	}

	@Override
	protected void toCommit() {
		// Checks run in this order: name, ID card, bank card, phone. The first failure shows its
		// message and stops, so later fields are not read.
		name = text_real_name.getText().toString().trim();
		if (!TextUtils.isEmpty(name) && name.length() > 0) {
			idCard = text_ident_num.getText().toString().trim();
			String temp = "";
			try {
				// An empty string means valid and any other text is the error to show. A
				// ParseException is turned into a generic ID-number message.
				temp = CheckIdCard.IDCardValidate(idCard);
			} catch (ParseException e) {
				temp = "身份证号码有误";
				e.printStackTrace();
			}
			if (!temp.equals("")) {
				showMsg(temp);
			} else {
				bankCard = input_card.getText().toString().trim();
				// A card number needs at least 11 characters, so "1234567890" (10) is rejected.
				if (TextUtils.isEmpty(bankCard) || bankCard.length() <= 10) {
					showMsg("请输入正确的银行卡号码");
				} else {
					// 判断手机号是否是11位的
					if (input_phone.getText().toString().trim().length() != 11) {
						showMsg("请输入正确的手机号码");
					} else {
						// Reached only when every check above passed.
						getLianLSDKParamsFromServer(name, idCard, bankCard);
					}
				}
			}
		} else {
			showMsg("请输入姓名");
		}
	}

	// App_SDK支付
	private void getLianLSDKParamsFromServer(String rName, String idCard,
			String bankNo) {
		// This progress dialog is closed by closeDialog in onFinish.
		showDialogForProgress("");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("noOrder", getOrderNo());
		params.put("realname", rName);
		params.put("identitycard", idCard);
		params.put("bankCardNo", bankNo);
		httpRequestForPost(params, MZApplication.APP_SDK_PAY,
				"/mobile/member/sdkPay.htm");
	}

	/**
	 * Null-safe, and it clears the reference so a second call does nothing.
	 */
	private void dismissTDialog() {
		if (tDialog != null) {
			tDialog.dismiss();
			tDialog = null;
		}
	}

	/**
	 * The dialog cannot be cancelled by back or by an outside tap, so only its button sends the
	 * callback.
	 */
	private void showPaySuccessTip(final String result) {
		dismissTDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(UserAuthForFirstBindCardActivity.this);
		builder.setMessage("支付成功").setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDialogForProgress("");
				// 获取回调
				HashMap<String, String> params = new HashMap<String, String>();
				// The raw SDK result is Base64-encoded from its platform-default-charset bytes.
				params.put("resJson", Base64.encode(result.getBytes()));
				params.put("orderCategory", "0");
				params.put("realname", name);
				params.put("identitycard", idCard);
				params.put("bankCardNo", bankCard);
				httpRequestForPost(params,
						MZApplication.APP_SDK_PAY_CALLBACK,
						"/sdkpay/callback.jspx");
			}
		});
		// Kept in tDialog so onPayListener can dismiss it after the callback succeeds.
		tDialog = builder.create();
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.show();
	}

	private void toLianLSdkPay(PayOrder order) {
		LianLPayManager payManager = LianLPayManager
				.getInstance(UserAuthForFirstBindCardActivity.this);
		payManager
				.toPay(
						order,
						new LianLPayManager.OnPayedCallbackListener() {
							@Override
							public void onFinish(boolean isSuccess, String result) {
								// On failure only the progress dialog closes; no message is shown.
								closeDialog();
								if (isSuccess) {
									showPaySuccessTip(result);
								}
							}
						});
	}

	// 调用sdk支付返回
	@Override
	public void onFinish(int code, String response) {
		// The code argument is ignored and every response is parsed as a PayOrder. A failed order
		// shows its status message; a successful one is handed to the SDK.
		closeDialog();
		Gson gson = new Gson();
		PayOrder order = gson.fromJson(response, PayOrder.class);
		if (!order.isSuccess()) {
			showMsg(order.getStatusMsg());
		} else {
			toLianLSdkPay(order);
		}
	}

	@Override
	public void onPayListener(boolean success, String msg, String statusCode,
			int starLevel, int wealthValue, int changeWealthValue, boolean levelUp) {
		closeDialog();
		// On success the verification flag is stored, this screen and ActivityWantInvestment are
		// finished, and the pay-success screen opens. starLevel and the wealth values are not used
		// here.
		if (success) {
			dismissTDialog();
			// commit writes synchronously, so the flag is on disk before the next screen starts.
			mSharedPreferences.edit().putInt("verifyStatus", 1).commit();
			// Reusing the launching intent carries its extras, such as orderNo, over to
			// ActivtyPaySuccess.
			Intent intent = getIntent();
			intent.setClass(this, ActivtyPaySuccess.class);
			intent.putExtra("levelUp", levelUp);
			startActivity(intent);
			finish();
			ActivityStackManager.getInstance().finishActivity(
					ActivityWantInvestment.class);
		} else {
			showMsg(msg);
		}

	}

}
