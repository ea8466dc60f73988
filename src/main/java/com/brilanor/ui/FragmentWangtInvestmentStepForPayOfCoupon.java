/*
 * First step of a coupon-funded purchase. On creation it asks the server for the coupons usable
 * with the product. The reply is stored on the host ActivityWantInvestmentForCoupon, and the first
 * coupon becomes the default selection and investment amount. Tapping pay checks the coupon value
 * and the pay password, keeps the password on the host and posts an order request. When the order
 * is created, the callback writes the amount, agreements and order id to the host and switches to
 * the final pay fragment. The coupon row opens the selection step, and setCurrentCoupon copies a
 * chosen coupon into the host's couponBean and refreshes the label.
 */
package com.brilanor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.CouponBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.util.TextUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 确定付款信息
 */
public class FragmentWangtInvestmentStepForPayOfCoupon extends BaseFragment
		implements View.OnClickListener, MZApplication.CreatOrderByCouponListener,
		MZApplication.GetCouponListByProductListener {
	private LinearLayout ll_coupon;
	private TextView text_coupon_count;
	private TextView text_coupon;

	private TextView btn_pay;

	private ScrollView scrollview;

	private TextView msg_for_product;

	private Dialog sMSCheckForPayDialog;

	private Dialog selectBankListDialog;

	public ClearEditText input_pay_pwd;
	private TextView btn_for_forget_psw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app.setCreatOrderByCouponListener(this);
		// Both listeners are registered before the request below is sent, so its reply reaches
		// this fragment.
		this.app.setGetCouponListByProductListener(this);
		HashMap<String, String> hm = new HashMap<>();
		hm.put("contentId", "" + ((ActivityWantInvestmentForCoupon) getActivity()).contentId);
		// Asks for the coupons usable with this contentId; the progress dialog is closed in
		// onGetCouponListByProductListener.
		httpRequestForPost(hm, MZApplication.get_able_coupon, "FragmentWangtInvestmentStepForMoney_dingdan");
		showDialogForProgress("正在加载");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_want_investment_step_for_pay_of_coupon,
				container, false);
		scrollview = (ScrollView) ll.findViewById(R.id.scrollview);
		ll_coupon = (LinearLayout) ll.findViewById(R.id.ll_coupon);
		text_coupon_count = (TextView) ll.findViewById(R.id.text_coupon_count);
		text_coupon = (TextView) ll.findViewById(R.id.text_coupon);
		ll_coupon.setOnClickListener(this);
		input_pay_pwd = (ClearEditText) ll.findViewById(R.id.input_pay_pwd);
		msg_for_product = (TextView) ll.findViewById(R.id.msg_for_product);

		btn_for_forget_psw = (TextView) ll.findViewById(R.id.btn_for_forget_psw);
		btn_for_forget_psw.setOnClickListener(this);

		btn_pay = (TextView) ll.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		// If the host already holds coupons but none is selected, the first one is copied field by
		// field into a new couponBean, and the label shows its value.
		if (((ActivityWantInvestmentForCoupon) getActivity()).couponList.size() > 0) {
			if (((ActivityWantInvestmentForCoupon) getActivity()).couponBean == null) {
				((ActivityWantInvestmentForCoupon) getActivity()).couponBean = new CouponBean();
				((ActivityWantInvestmentForCoupon) getActivity()).couponBean
						.setId(((ActivityWantInvestmentForCoupon) getActivity()).couponList.get(0).getId());
				((ActivityWantInvestmentForCoupon) getActivity()).couponBean
						.setName(((ActivityWantInvestmentForCoupon) getActivity()).couponList.get(0).getName());
				((ActivityWantInvestmentForCoupon) getActivity()).couponBean
						.setTimeUnuseful(((ActivityWantInvestmentForCoupon) getActivity()).couponList.get(0).getTimeUnuseful());
				((ActivityWantInvestmentForCoupon) getActivity()).couponBean
						.setTimeUseful(((ActivityWantInvestmentForCoupon) getActivity()).couponList.get(0).getTimeUseful());
				((ActivityWantInvestmentForCoupon) getActivity()).couponBean
						.setValue(((ActivityWantInvestmentForCoupon) getActivity()).couponList.get(0).getValue());
			}
			text_coupon.setText("" + ((ActivityWantInvestmentForCoupon) getActivity()).couponBean.getValue());
			btn_pay.setEnabled(true);
		} else {
			// With no coupons, the label reads 没有 followed by the coupon name (default 金包), and
			// pay is disabled.
			text_coupon.setText("没有"+mSharedPreferences.getString("couponName", "金包"));
			btn_pay.setEnabled(false);
		}
		
		// For modelId 9, the earnings date is tomorrow; Calendar rolls over month ends, so the
		// 31st becomes the 1st of the next month.
		if (((ActivityWantInvestmentForCoupon) getActivity()).modelId == 9) {
			Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DAY_OF_MONTH, +1);
			msg_for_product.setText(Html.fromHtml("<html>产生收益时间："
					+ "<font color='red'>"
					+ new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime())
					+ "</font></html>"));
		}else if (((ActivityWantInvestmentForCoupon) getActivity()).modelId == 7) {
			
			// For modelId 7, the amount still open is totalMoney minus inverst_money_done, for
			// example 50000 − 32000 = 18000, formatted with app.currencyFormat. Other modelIds
			// leave the message unchanged.
			int temp_money = ((ActivityWantInvestmentForCoupon) getActivity()).totalMoney-((ActivityWantInvestmentForCoupon) getActivity()).inverst_money_done;
			msg_for_product.setText(Html.fromHtml("<html>可投金额："
					+ "<font color='red'>"
					+ app.currencyFormat.format(Double.valueOf(temp_money))
					+ "</font></html>"));
		}
		
		
		return ll;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentWangtInvestmentStepForPay");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentWangtInvestmentStepForPay");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// The coupon value is parsed as a double; zero or a negative value stops the order.
			if(Double.parseDouble(((ActivityWantInvestmentForCoupon) getActivity()).couponBean.getValue())<=0){
				showMsg("请选择"+ mSharedPreferences.getString("couponName", "金包"));
				return;
			}
			// A blank password is rejected; otherwise the trimmed value is kept on the host for
			// the final step to encode.
			if (input_pay_pwd.getText().toString().trim().length() <= 0) {
				showMsg("请输入交易密码！");
				return;
			} else {
				((ActivityWantInvestmentForCoupon) getActivity()).pay_pwd = input_pay_pwd.getText().toString().trim();
			}
			// The dialog stays up until onCreatOrderByCouponListener closes it.
			showDialogForProgress("正在创建您的订单...");
			HashMap<String, String> hm = new HashMap<>();
			hm.put("contentId", "" + ((ActivityWantInvestmentForCoupon) getActivity()).contentId);
			hm.put("couponId", "" + ((ActivityWantInvestmentForCoupon) getActivity()).couponBean.getId());
			httpRequestForPost(hm, MZApplication.creat_coupon_order, "FragmentWangtInvestmentStepForMoney_dingdan");
			break;

		case R.id.ll_coupon:
			// The selection step opens only when coupons are available; otherwise a message names
			// the coupon type.
			if (((ActivityWantInvestmentForCoupon) getActivity()).couponList.size() > 0) {
				((ActivityWantInvestmentForCoupon) getActivity()).switchToFragmentWangtInvestmentStepForSelectCoupon();
			} else {
				showMsg("没有可用的"+mSharedPreferences.getString("couponName", "金包"));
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

	@Override
	public void onCreatOrderByCouponListener(boolean success, String msg, String orderId, int agreeTplId,
			ArrayList<ProductBean> agreementList) {
		// The reply can arrive after the fragment is detached; returning early avoids casting a
		// null activity.
		if (getActivity() == null) {
			return;
		}
		closeDialog();
		if (success) {
			// The investment amount equals the coupon value, for example "100" becomes 100 through
			// TextUtils.stringToInteger; the final step displays it.
			int temp_inverst_money = TextUtils.stringToInteger(
					((ActivityWantInvestmentForCoupon) getActivity()).couponBean.getValue());
			((ActivityWantInvestmentForCoupon) getActivity()).inverst_money = temp_inverst_money;
			// A null agreement list leaves any earlier list on the host in place.
			if (agreementList != null) {
				((ActivityWantInvestmentForCoupon) getActivity()).agreementList = agreementList;
			}
			((ActivityWantInvestmentForCoupon) getActivity()).orderId = orderId;
			((ActivityWantInvestmentForCoupon) getActivity()).switchToFragmentWangtInvestmentStepForPayFinalOfCoupon();
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onGetCouponListByProductListener(boolean success, String msg,
			ArrayList<CouponBean> couponList) {
		if (getActivity() == null) {
			return;
		}
		closeDialog();
		// On failure the dialog closes but the stored coupons, labels and pay button stay
		// unchanged, and no message is shown.
		if(success){
			((ActivityWantInvestmentForCoupon) getActivity()).couponList = couponList;
			// Shows the count, for example 3 coupons gives 3张可用.
			text_coupon_count.setText(couponList.size() + "张可用");
			if (couponList.size() > 0) {
				((ActivityWantInvestmentForCoupon) getActivity()).couponBean = new CouponBean();
				// The first coupon becomes the selection, and the investment amount follows its
				// value.
				setCurrentCoupon(couponList.get(0));
				text_coupon.setText(((ActivityWantInvestmentForCoupon) getActivity()).couponBean.getValue());
				((ActivityWantInvestmentForCoupon) getActivity()).inverst_money = TextUtils
						.stringToInteger(((ActivityWantInvestmentForCoupon) getActivity()).couponBean.getValue());
				btn_pay.setEnabled(true);
			}else{
				btn_pay.setEnabled(false);
			}
		}
	}

	/**
	 * Copies each field of the given coupon into the host's couponBean, creating one if it is
	 * null, so the reference the other steps read stays the same. It then updates the label.
	 */
	public void setCurrentCoupon(CouponBean couponBean) {
		if (((ActivityWantInvestmentForCoupon) getActivity()).couponBean == null) {
			((ActivityWantInvestmentForCoupon) getActivity()).couponBean = new CouponBean();
		}
		((ActivityWantInvestmentForCoupon) getActivity()).couponBean.setCouponState(couponBean.getCouponState());
		((ActivityWantInvestmentForCoupon) getActivity()).couponBean.setId(couponBean.getId());
		((ActivityWantInvestmentForCoupon) getActivity()).couponBean.setName(couponBean.getName());
		((ActivityWantInvestmentForCoupon) getActivity()).couponBean.setTimeUnuseful(couponBean.getTimeUnuseful());
		((ActivityWantInvestmentForCoupon) getActivity()).couponBean.setTimeUseful(couponBean.getTimeUseful());
		((ActivityWantInvestmentForCoupon) getActivity()).couponBean.setValue(couponBean.getValue());
		text_coupon.setText("" + ((ActivityWantInvestmentForCoupon) getActivity()).couponBean.getValue());
	}
}
