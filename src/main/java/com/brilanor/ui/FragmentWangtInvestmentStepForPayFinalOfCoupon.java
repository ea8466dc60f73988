/*
 * Final confirmation step of a coupon-funded purchase. It reads the state that the previous step
 * left on the host ActivityWantInvestmentForCoupon (coupon, product name, amount, agreements,
 * order id and pay password). It shows a summary and the agreement links, and it lets the pay
 * button work only while the checkbox is ticked. Paying posts the order to
 * MZApplication.coupon_sign_prepay. The application then reports the result through
 * onCardSignPrepayByCouponListener, which this fragment registers in onCreate and clears in
 * onDestroy.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.Base64Utile;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 确定付款信息
 */
public class FragmentWangtInvestmentStepForPayFinalOfCoupon extends
		BaseFragment implements View.OnClickListener, MZApplication.CardSignPrepayByCouponListener {
	private RadioGroup radiogroup_agrement;
	private CheckBox btn_check_pay;
	private TextView btn_pay;
	private TextView text_bank_money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application delivers the prepay result to this listener, so it must be registered
		// before any pay click can send a request.
		app.setCardSignPrepayByCouponListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_wangtinvestment_step_for_pay_final_of_coupon,
				container, false);
		text_bank_money = (TextView) ll.findViewById(R.id.text_bank_money);
		// Example: coupon value "100", no stored couponName, product "A" and amount 100 render as
		// 使用100元金包购买A100元, with the amount shown in red.
		text_bank_money.setText(Html
				.fromHtml("<html>使用"
						+ ((ActivityWantInvestmentForCoupon) getActivity()).couponBean
								.getValue()
						+ "元"
						+ mSharedPreferences.getString("couponName", "金包")
						+ "购买"
						+ ((ActivityWantInvestmentForCoupon) getActivity()).productName
						+ "<font color=\"#f04f4b\">"
						+ ((ActivityWantInvestmentForCoupon) getActivity()).inverst_money
						+ "</font>元</html>"));
		btn_pay = (TextView) ll.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		btn_check_pay = (CheckBox) ll.findViewById(R.id.btn_check_pay);
		radiogroup_agrement = (RadioGroup) ll
				.findViewById(R.id.radiogroup_agrement);
		// Agreement rows are built only when the previous step supplied a non-empty list, and each
		// radio button's id is its list index.
		if (((ActivityWantInvestmentForCoupon) getActivity()).agreementList != null
				&& ((ActivityWantInvestmentForCoupon) getActivity()).agreementList
						.size() > 0) {
			for (int i = 0; i < ((ActivityWantInvestmentForCoupon) getActivity()).agreementList
					.size(); i++) {
				final int tempIndex = i;
				RadioButton rb = (RadioButton) LayoutInflater.from(
						getActivity()).inflate(R.layout.layout_radiobutton,
						null);
				rb.setId(i);
				// Every title except the last gets a trailing comma, so the row reads as a list,
				// for example 《X》,《Y》.
				if (i != ((ActivityWantInvestmentForCoupon) getActivity()).agreementList
						.size() - 1) {
					rb.setText("《"
							+ ((ActivityWantInvestmentForCoupon) getActivity()).agreementList
									.get(i).getBenefit() + "》,");
				} else {
					rb.setText("《"
							+ ((ActivityWantInvestmentForCoupon) getActivity()).agreementList
									.get(i).getBenefit() + "》");
				}
				radiogroup_agrement.addView(rb);
				// tempIndex is a final copy of i so each listener opens its own agreement, passing
				// its title and URL to the web view.
				rb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent toActivityServiceInfo = new Intent(
								getActivity(), ActivityWebView.class);
						toActivityServiceInfo
								.putExtra(
										"title",
										((ActivityWantInvestmentForCoupon) getActivity()).agreementList
												.get(tempIndex).getBenefit());
						toActivityServiceInfo
								.putExtra(
										"url",
										((ActivityWantInvestmentForCoupon) getActivity()).agreementList
												.get(tempIndex)
												.getBenefitDesc());
						getActivity().startActivity(toActivityServiceInfo);
					}
				});
			}
		}
		// Sets the starting state of the pay button from the checkbox; after that, the change
		// listener below keeps them in step.
		if (btn_check_pay.isChecked()
				&& btn_check_pay.getText().toString().length() > 0
				&& btn_check_pay.getText().toString().length() > 0) {
			btn_pay.setEnabled(true);
		} else {
			btn_pay.setEnabled(false);
		}
		btn_check_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Pay stays enabled only while this checkbox is checked, and unchecking disables
				// it again.
				if (buttonView.getId() == R.id.btn_check_pay && isChecked) {
					btn_pay.setEnabled(true);
				} else {
					btn_pay.setEnabled(false);
				}

			}
		});

		return ll;
	}

	@Override
	public void onDestroy() {
		// Clearing the listener stops the application from calling back into a destroyed fragment.
		app.setCardSignPrepayByCouponListener(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentWangtInvestmentStepForPayFinal");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentWangtInvestmentStepForPayFinal");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// The progress dialog stays up until onCardSignPrepayByCouponListener closes it.
			showDialogForProgress("正在支付请稍后");
			HashMap<String, String> hm_PayFinal_pay = new HashMap<>();
			hm_PayFinal_pay
					.put("contentId",
							""
									+ ((ActivityWantInvestmentForCoupon) getActivity()).contentId);
			hm_PayFinal_pay.put("couponId",
					((ActivityWantInvestmentForCoupon) getActivity()).couponBean
							.getId());
			hm_PayFinal_pay
					.put("noOrder",
							((ActivityWantInvestmentForCoupon) getActivity()).orderId);
			// The pay password saved by the previous step is encoded with app.key before it goes
			// into the request.
			hm_PayFinal_pay.put(
					"payPassword",
					Base64Utile
							.BASE64EncodeGesturerPassword(app.key,
									((ActivityWantInvestmentForCoupon) getActivity()).pay_pwd));
			httpRequestForPost(hm_PayFinal_pay, MZApplication.coupon_sign_prepay,
					"FragmentWangtInvestmentStepForPayFinal_pay");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCardSignPrepayByCouponListener(boolean success, String msg) {
		// The dialog opened in onClick is closed on both success and failure.
		closeDialog();
		if (success) {
			// On success, the product and order details go to the success screen and the host
			// activity finishes, ending the purchase flow.
			Intent toActivtyPaySuccess = new Intent(getActivity(),
					ActivtyPaySuccess.class);
			toActivtyPaySuccess.putExtra("id", ((ActivityWantInvestmentForCoupon) getActivity()).contentId);
			toActivtyPaySuccess.putExtra("productName", ((ActivityWantInvestmentForCoupon) getActivity()).productName);
			toActivtyPaySuccess.putExtra("inverst_money", ((ActivityWantInvestmentForCoupon) getActivity()).inverst_money);
			toActivtyPaySuccess.putExtra("modelId", ((ActivityWantInvestmentForCoupon) getActivity()).modelId);
			toActivtyPaySuccess.putExtra("endTime", ((ActivityWantInvestmentForCoupon) getActivity()).endTime);
			toActivtyPaySuccess.putExtra("term", ((ActivityWantInvestmentForCoupon) getActivity()).term);
			getActivity().startActivity(toActivtyPaySuccess);
			getActivity().finish();
		} else {
			// On failure, the server message is shown and the screen stays as it is, so the user
			// can tap pay again.
			showMsg(msg);
		}
	}
}
