/*
 * Binds a list of ProductBean investment records to list rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView fills the amount, coupon, status, investment time and
 * unpaid-interest fields for every row. It then branches on the model id: 7 shows the term block,
 * and 9 shows the accrual-days and redemption block, whose button opens a redemption or
 * redemption-info screen chosen from isRedeem and status. A click on any row opens the investment
 * detail screen. The Context passed in must be an Activity whose application is an MZApplication,
 * since the constructor casts both.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.brilanor.ui.ActivityInvestmentInfo;
import com.brilanor.ui.ActivityRedemption;
import com.brilanor.ui.ActivityRedemptionInfo;
import com.brilanor.util.ProductStatusUtil;
import com.brilanor.util.TextUtils;
import com.brilanor.util.TimeUtils;

import java.util.ArrayList;

public class InvestmentRecordTzzAdapte extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and getView read it on every call.
	 */
	private ArrayList<ProductBean> list;
	private Activity context;
	private MZApplication appliction;

	public InvestmentRecordTzzAdapte(Context context, ArrayList<ProductBean> list) {
		this.list = list;
		// Throws ClassCastException unless the Context is an Activity; the Activity is needed for
		// getLayoutInflater and startActivity.
		this.context = (Activity) context;
		// The application supplies changeToNumberFormat for amounts and the resources used for
		// status colours.
		appliction = (MZApplication) this.context.getApplication();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null for every position; getView reads its bean straight from list instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	/**
	 * The id is simply the position.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners created below can capture this row's bean.
		final ProductBean pb = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent and cast to RelativeLayout, so the layout's root must be
			// a RelativeLayout.
			convertView = (RelativeLayout) context.getLayoutInflater()
					.inflate(R.layout.adapter_investment_record_tzz, null);
			holder = new ViewHolder();
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_money = (TextView) convertView.findViewById(R.id.product_money);
			holder.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);
			holder.product_status = (TextView) convertView.findViewById(R.id.product_status);
			holder.product_investment_time = (TextView) convertView.findViewById(R.id.product_investment_time);
			/*定期*/
			holder.ll_product_investment_term = (LinearLayout) convertView.findViewById(R.id.ll_product_investment_term);
			holder.product_investment_pt_status = (TextView) convertView.findViewById(R.id.product_investment_pt_status);
			holder.product_investment_term = (TextView) convertView.findViewById(R.id.product_investment_term);
			/*天天赚*/
			holder.ll_investment = (LinearLayout) convertView.findViewById(R.id.ll_investment);
			holder.product_investment_date_count = (TextView) convertView.findViewById(R.id.product_investment_date_count);
			holder.product_investment_tty_status = (TextView) convertView.findViewById(R.id.product_investment_tty_status);
			holder.ll_redemption = (LinearLayout) convertView.findViewById(R.id.ll_redemption);
			holder.erro_msg = (TextView) convertView.findViewById(R.id.erro_msg);
			holder.btn_Redemption = (TextView) convertView.findViewById(R.id.btn_Redemption);
			/*待收收益*/
			holder.product_investment_principalInteres = (TextView) convertView
					.findViewById(R.id.product_investment_principalInteres);
			holder.product_investment_principalInteres_value = (TextView) convertView
					.findViewById(R.id.product_investment_principalInteres_value);
			holder.text_addincome = ((TextView) convertView.findViewById(R.id.text_addincome));

			// Storing the holder in the tag lets a recycled convertView skip every findViewById
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.product_name.setText(pb.getName());
		// Four cases, each tested by TextUtils.checkStringNotZero. With both an invest amount and
		// a coupon amount, the field shows two lines with the coupon amount in red beneath, plus
		// the coupon name. With only the invest amount, it shows that amount alone. With only a
		// coupon, it shows the red coupon amount. With neither, it shows the literal 0.00.
		if (TextUtils.checkStringNotZero(pb.getInvestCount())) {
			if (TextUtils.checkStringNotZero(pb.getCouponAmount())) {
				holder.product_money.setText(
						Html.fromHtml(appliction.changeToNumberFormat(pb.getInvestCount()) + "<br/><font color=\"#f04f4b\">"
								+ appliction.changeToNumberFormat(pb.getCouponAmount()) + "</font>"));
				holder.coupon_name.setVisibility(View.VISIBLE);
				holder.coupon_name.setText(pb.getCouponName());
			} else {
				holder.product_money.setText(appliction.changeToNumberFormat(pb.getInvestCount()));
				// INVISIBLE keeps the row's layout space. Every branch sets the name's visibility,
				// so a row recycled from a coupon row does not keep a stale name.
				holder.coupon_name.setVisibility(View.INVISIBLE);
			}
		} else {
			if (TextUtils.checkStringNotZero(pb.getCouponAmount())) {
				holder.product_money.setText(Html.fromHtml("<font color=\"#f04f4b\">"
						+ appliction.changeToNumberFormat(pb.getCouponAmount()) + "</font>"));
				holder.coupon_name.setVisibility(View.VISIBLE);
				holder.coupon_name.setText(pb.getCouponName());
			} else {
				holder.product_money.setText("0.00");
				holder.coupon_name.setVisibility(View.INVISIBLE);
			}
		}
		holder.product_status.setText(ProductStatusUtil.productStatus(pb.getStatus()));
		holder.product_investment_time.setText("投资时间:" + TimeUtils.timeForDateAndMonthAndHoursAndSecond(pb.getTime()));
		holder.product_investment_principalInteres.setText("待收收益(元)");
		holder.product_investment_principalInteres_value.setText(pb.getUnpaidInterest());
		// Only a positive addedProfit shows the VIP bonus note; zero and negative values both hide
		// it, resetting recycled rows either way.
		if(pb.getAddedProfit() != 0){
			if (pb.getAddedProfit() > 0) {
				holder.text_addincome.setVisibility(View.VISIBLE);
				holder.text_addincome.setText(Html.fromHtml("<html>(含VIP奖励收益<font color=\"#f04f4b\">" + pb.getAddedProfit() + "</font>)</html>"));
			} else {
				holder.text_addincome.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.text_addincome.setVisibility(View.INVISIBLE);
		}
		// Cleared on every bind because only the status 8 branch below writes an error text.
		holder.erro_msg.setText("");
		// Model 7 shows the term block and hides the other two; model 9 does the reverse. For any
		// other model id none of the three blocks is touched.
		if (pb.getModelId()== 7) {
			holder.ll_product_investment_term.setVisibility(View.VISIBLE);
			holder.ll_investment.setVisibility(View.GONE);
			holder.ll_redemption.setVisibility(View.GONE);

			// isInterest 1 shows the accrual start and end dates. isInterest 0 shows the raise
			// period and the pt status label. Any other value leaves the term text as it was.
			if (pb.getIsInterest() == 1) {
				holder.product_investment_pt_status.setVisibility(View.GONE);
				holder.product_investment_term.setText("投资期限:" + TimeUtils.timeForDateAndMonth(pb.getInterestAccrualStart())
						+ " 至 " + TimeUtils.timeForDateAndMonth(pb.getInterestAccrualEnd()));
			} else if (pb.getIsInterest() == 0) {
				holder.product_investment_pt_status.setVisibility(View.VISIBLE);
				holder.product_investment_term.setText("募集期:" + TimeUtils.timeForDateAndMonth(pb.getRaiseTimeLong()) + " 至 "
						+ TimeUtils.timeForDateAndMonth(pb.getEndTime()));
			}

		} else if (pb.getModelId() == 9) {
			holder.ll_product_investment_term.setVisibility(View.GONE);
			holder.ll_investment.setVisibility(View.VISIBLE);
			holder.ll_redemption.setVisibility(View.VISIBLE);
			// The day count is recomputed on each bind and written back to the bean, where the row
			// click listener reads it as investment_date_count.
			pb.setInvestment_date_count(TimeUtils.countDayBeteenTwoDay(pb.getInterestAccrualStart(), pb.getInterestAccrualEnd()));
			holder.product_investment_date_count.setText("计息天数:" + pb.getInvestment_date_count() + "天");
			// Checked in order: redeemable first, then non-redeemable by status. For example,
			// isRedeem 0 with status 6 gets a red label, a 查看 button and an info screen opened
			// with redemption_state 1 and action 2. Status 7 passes state 2 with action 1. Status
			// 8 passes state 3 with action 1. Any other non-redeemable status is shown as the lock
			// period.
			if (pb.getIsRedeem() == 1) {
				holder.product_investment_tty_status.setText("可赎回");
				holder.product_investment_tty_status.setTextColor(appliction.getResources().getColor(R.color.text_color_green));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				holder.btn_Redemption.setText("赎回");
				// Listeners are replaced on each bind so a recycled button acts on this row's
				// bean; both partId and the principal-plus-interest amount travel as extras.
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent toActivityRedemption = new Intent(context, ActivityRedemption.class);
						toActivityRedemption.putExtra("partId", pb.getPartId());
						toActivityRedemption.putExtra("redemption_money", pb.getPrincipalInterest());
						context.startActivity(toActivityRedemption);
					}
				});
			} else if (pb.getIsRedeem() == 0 && (pb.getStatus() == 5 || pb.getStatus() == 6)) {
				holder.product_investment_tty_status.setText(ProductStatusUtil.productStatus(pb.getStatus()));
				holder.product_investment_tty_status.setTextColor(appliction.getResources().getColor(R.color.app_red_new));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				holder.btn_Redemption.setText("查看");
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent toActivityRedemptionInfo = new Intent(context, ActivityRedemptionInfo.class);
						toActivityRedemptionInfo.putExtra("redemption_state", 1);
						toActivityRedemptionInfo.putExtra("redemption_money", pb.getPrincipalInterest());
						toActivityRedemptionInfo.putExtra("partId", pb.getPartId());
						toActivityRedemptionInfo.putExtra("action", 2);
						context.startActivity(toActivityRedemptionInfo);
					}
				});
			} else if (pb.getIsRedeem() == 0 && pb.getStatus() == 7) {
				holder.product_investment_tty_status.setText(ProductStatusUtil.productStatus(pb.getStatus()));
				holder.product_investment_tty_status.setTextColor(appliction.getResources().getColor(R.color.app_text_color_gray_new));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				holder.btn_Redemption.setText("查看");
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent toActivityRedemptionInfo = new Intent(context, ActivityRedemptionInfo.class);
						toActivityRedemptionInfo.putExtra("redemption_state", 2);
						toActivityRedemptionInfo.putExtra("redemption_money", pb.getPrincipalInterest());
						toActivityRedemptionInfo.putExtra("partId", pb.getPartId());
						toActivityRedemptionInfo.putExtra("action", 1);
						context.startActivity(toActivityRedemptionInfo);
					}
				});
			} else if (pb.getIsRedeem() == 0 && pb.getStatus() == 8) {
				holder.product_investment_tty_status.setText(ProductStatusUtil.productStatus(pb.getStatus()));
				holder.product_investment_tty_status.setTextColor(appliction.getResources().getColor(R.color.app_red_new));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				// The failure line joins the formatted remainingTime with the benefitDesc text
				// from the bean.
				holder.erro_msg.setText(TimeUtils.timeForDateAndMonthAndHoursAndSecond(pb.getRemainingTime()) + "提现申请失败:" + pb.getBenefitDesc());
				holder.btn_Redemption.setText("重新提现");
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent toActivityRedemptionInfo = new Intent(context, ActivityRedemptionInfo.class);
						toActivityRedemptionInfo.putExtra("redemption_state", 3);
						toActivityRedemptionInfo.putExtra("redemption_money", pb.getPrincipalInterest());
						toActivityRedemptionInfo.putExtra("partId", pb.getPartId());
						toActivityRedemptionInfo.putExtra("action", 1);
						context.startActivity(toActivityRedemptionInfo);
					}
				});
			} else if (pb.getIsRedeem() == 0) {
				// No listener is set here, but the redemption block is hidden, so its button
				// cannot be clicked.
				holder.ll_redemption.setVisibility(View.GONE);
				holder.product_investment_tty_status.setText("锁定期");
				holder.product_investment_tty_status.setTextColor(appliction.getResources().getColor(R.color.app_red_new));
			}
		}

		// Set on every bind, capturing this row's pb. The investment_date_count extra carries
		// whatever the bean holds, which is only recomputed above for model 9. temp_status is
		// passed as the string 2.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent toActivityInvestmentInfo = new Intent(context, ActivityInvestmentInfo.class);
				toActivityInvestmentInfo.putExtra("partId", pb.getPartId());
				toActivityInvestmentInfo.putExtra("couponName", pb.getCouponName());
				toActivityInvestmentInfo.putExtra("investment_date_count", pb.getInvestment_date_count());
				toActivityInvestmentInfo.putExtra("temp_status", "2");
				context.startActivity(toActivityInvestmentInfo);
			}
		});
		return convertView;
	}

	/**
	 * Maps status codes -1 to 8 to their labels; any other code yields an empty string.
	 */
	public String statusChange(int status) {
		String str = "";
		switch (status) {
		case -1:
			str = "已关闭";
			break;
		case 0:
			str = "待付款";
			break;
		case 1:
			str = "已付款";
			break;
		case 2:
			str = "投资中";
			break;
		case 3:
			str = "转让中";
			break;
		case 4:
			str = "已转让";
			break;
		case 5:
			str = "投资结束";
			break;
		case 6:
			str = "提现中";
			break;
		case 7:
			str = "提现成功";
			break;
		case 8:
			str = "提现失败";
			break;
		}
		return str;
	}

	/**
	 * Inner class holding one row's child views, created once per inflated row and reused through
	 * the view tag.
	 */
	class ViewHolder {
		TextView product_name;
		TextView product_money;
		TextView coupon_name;
		TextView product_status;
		TextView product_investment_time;             //投资时间

		TextView product_investment_principalInteres;      //待收收益标题
		TextView product_investment_principalInteres_value;//待收收益金额
		LinearLayout ll_product_investment_term;           //定期布局
		TextView product_investment_pt_status;
		TextView product_investment_term;

		LinearLayout ll_investment;                        //天天赚布局
		TextView product_investment_date_count;            //计息天数
		TextView product_investment_tty_status;            //赎回状态
		LinearLayout ll_redemption;                        
		TextView erro_msg;
		TextView btn_Redemption;

		TextView syl;
		TextView text_addincome;

	}
}
