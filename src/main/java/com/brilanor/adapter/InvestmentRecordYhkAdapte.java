/*
 * Binds investment records to rows of an Android list. getView inflates a row or reuses a recycled
 * one, keeps its child views in a ViewHolder stored as the view tag, and fills amount, status,
 * time and income from the ProductBean at that position. Rows with model id 7 show a term or raise
 * period. Rows with model id 9 show accrued days and a redemption area whose label and button
 * depend on the redeem flag and status code. Button and row clicks start ActivityRedemption,
 * ActivityRedemptionInfo or ActivityInvestmentInfo with the record's partId and related extras,
 * and statusChange maps a status code to a label on its own.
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

public class InvestmentRecordYhkAdapte extends BaseAdapter {
	private ArrayList<ProductBean> list;
	/**
	 * Held as an Activity because getView uses its layout inflater and every click starts another
	 * activity from it; the constructor's cast throws ClassCastException for any other kind of
	 * Context.
	 */
	private Activity context;
	/**
	 * Application instance used to format amounts through changeToNumberFormat and to resolve
	 * color resources.
	 */
	private MZApplication appliction;

	public InvestmentRecordYhkAdapte(Context context,
			ArrayList<ProductBean> list) {
		this.list = list;
		this.context = (Activity) context;
		appliction = (MZApplication) this.context.getApplication();
	}

	@Override
	public int getCount() {
		// The row count reads the backing list directly, so changes to that list appear once the
		// owner notifies the adapter.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Final so that the click listeners created below capture the record for this position.
		final ProductBean product = list.get(position);
		// A null convertView means no recycled row is available; only then is the layout inflated
		// and each child view looked up once into the holder.
		if (convertView == null) {
			convertView = (RelativeLayout) context.getLayoutInflater().inflate(
					R.layout.adapter_investment_record_tzz, null);
			holder = new ViewHolder();
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.product_money = (TextView) convertView
					.findViewById(R.id.product_money);
			holder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			holder.product_status = (TextView) convertView
					.findViewById(R.id.product_status);
			holder.product_investment_time = (TextView) convertView
					.findViewById(R.id.product_investment_time);
			holder.ll_product_investment_term = (LinearLayout) convertView
					.findViewById(R.id.ll_product_investment_term);
			holder.product_investment_pt_status = (TextView) convertView
					.findViewById(R.id.product_investment_pt_status);
			holder.product_investment_term = (TextView) convertView
					.findViewById(R.id.product_investment_term);
			holder.ll_investment = (LinearLayout) convertView
					.findViewById(R.id.ll_investment);
			holder.product_investment_date_count = (TextView) convertView
					.findViewById(R.id.product_investment_date_count);
			holder.product_investment_tty_status = (TextView) convertView
					.findViewById(R.id.product_investment_tty_status);
			holder.ll_redemption = (LinearLayout) convertView
					.findViewById(R.id.ll_redemption);
			holder.erro_msg = (TextView) convertView
					.findViewById(R.id.erro_msg);
			holder.btn_Redemption = (TextView) convertView
					.findViewById(R.id.btn_Redemption);
			holder.product_investment_principalInteres = (TextView) convertView
					.findViewById(R.id.product_investment_principalInteres);
			holder.product_investment_principalInteres_value = (TextView) convertView
					.findViewById(R.id.product_investment_principalInteres_value);
			holder.text_addincome = (TextView) convertView.findViewById(R.id.text_addincome);
			convertView.setTag(holder);
		} else {
			// A recycled row gets its views from the holder without more findViewById calls, but
			// they still carry the previous record's text and visibility, so the code below resets
			// them.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.product_name.setText(product.getName());
		// TextUtils.checkStringNotZero judges the invested amount and the coupon amount, giving
		// four cases. Both non-zero shows the invested amount with the coupon amount in red on a
		// second line. Only the invested amount hides the coupon name. Only the coupon shows the
		// red coupon amount alone. Neither shows 0.00.
		if(TextUtils.checkStringNotZero(product.getInvestCount())){
			if (TextUtils.checkStringNotZero(product.getCouponAmount())) {
				holder.product_money.setText(Html.fromHtml(appliction.changeToNumberFormat(product.getInvestCount())+""+"<br/><font color=\"#f04f4b\">"+appliction.changeToNumberFormat(product.getCouponAmount())+"</font>"));
				holder.coupon_name
						.setVisibility(View.VISIBLE);
				holder.coupon_name
						.setText(product.getCouponName());
			} else {
				holder.product_money.setText(appliction.changeToNumberFormat(product.getInvestCount()));
				holder.coupon_name.setText(product.getCouponName());
				// INVISIBLE rather than GONE keeps the coupon name's space, so rows with and
				// without a coupon keep the same layout.
				holder.coupon_name.setVisibility(View.INVISIBLE);
			}
		}else{
			if (TextUtils.checkStringNotZero(product.getCouponAmount())) {
				holder.product_money.setText(Html.fromHtml("<font color=\"#f04f4b\">"+appliction.changeToNumberFormat(product.getCouponAmount())+"</font>"));
				holder.coupon_name
						.setVisibility(View.VISIBLE);
				holder.coupon_name
						.setText(product.getCouponName());
			} else {
				holder.product_money.setText("0.00");
				holder.coupon_name.setVisibility(View.INVISIBLE);
			}
		}
		holder.product_status.setText(ProductStatusUtil.productStatus(product
				.getStatus()));
		holder.product_investment_time.setText("投资时间:"
				+ TimeUtils.timeForDateAndMonthAndHoursAndSecond(product
						.getTime()));
		
		holder.product_investment_principalInteres.setText("已收收益(元)");
		holder.product_investment_principalInteres_value.setText(product.getInterestPaid() );
		// Only a positive added profit shows the bonus note, and zero and negative values both
		// hide it: 12.5 shows the note with 12.5 in red, while -1 hides it.
		if(product.getAddedProfit()!=0){
			if(product.getAddedProfit()>0){
				holder.text_addincome.setVisibility(View.VISIBLE);
				holder.text_addincome.setText(Html.fromHtml("<html>(含VIP奖励收益<font color=\"#f04f4b\">"+product.getAddedProfit()+"</font>)</html>"));
			}else{
				holder.text_addincome.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.text_addincome.setVisibility(View.INVISIBLE);
		}
		
		// Cleared on every bind because only the status 8 branch fills it, and a recycled row
		// would otherwise keep an old failure message.
		holder.erro_msg.setText("");
		// Model id 7 shows the term line and hides both redemption areas, and model id 9 does the
		// reverse; for any other model id these three layouts are not touched here.
		if (product.getModelId()==7) {
			holder.ll_product_investment_term.setVisibility(View.VISIBLE);
			holder.ll_investment.setVisibility(View.GONE);
			holder.ll_redemption.setVisibility(View.GONE);
			// isInterest 1 hides the pt status label and shows the accrual start and end dates; 0
			// shows that label and the raise period from raise time to end time. Any other value
			// leaves the term text as it was.
			if (product.getIsInterest() == 1) {
				// 计息中
				holder.product_investment_pt_status.setVisibility(View.GONE);
				holder.product_investment_term.setText("投资期限:"
						+ TimeUtils.timeForDateAndMonth(product
								.getInterestAccrualStart())
						+ " 至 "+ TimeUtils.timeForDateAndMonth(product
								.getInterestAccrualEnd()));
			} else if (product.getIsInterest() == 0) {
				// 未计息
				holder.product_investment_pt_status.setVisibility(View.VISIBLE);
				holder.product_investment_term.setText("募集期:"
						+ TimeUtils.timeForDateAndMonth(product
								.getRaiseTimeLong())
						+ " 至 "+ TimeUtils.timeForDateAndMonth(product
								.getEndTime()));

			}
		} else if (product.getModelId()==9) {
			holder.ll_product_investment_term.setVisibility(View.GONE);
			holder.ll_investment.setVisibility(View.VISIBLE);
			holder.ll_redemption.setVisibility(View.VISIBLE);
			// 计息天数
			product.setInvestment_date_count(TimeUtils.countDayBeteenTwoDay(
					product.getInterestAccrualStart(),
					product.getInterestAccrualEnd()));
			// The day count computed just above is also written into the bean, and the row click
			// later sends it as the investment_date_count extra; rows that never reach this branch
			// send whatever value the bean already holds.
			holder.product_investment_date_count.setText("计息天数:"
					+ product.getInvestment_date_count() + "天");
			// The order of the branches matters: statuses 5, 6, 7 and 8 are tested before the
			// final catch-all for redeem flag 0, which would otherwise label those records as lock
			// period. A redeem flag other than 0 or 1 matches no branch.
			if (product.getIsRedeem() == 1) {
				// 可赎回
				holder.product_investment_tty_status.setText("可赎回");
				holder.product_investment_tty_status
						.setTextColor(appliction.getResources().getColor(R.color.text_color_green));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				holder.btn_Redemption.setText("赎回");
				// Listeners are replaced on each bind so that a recycled button acts on this row's
				// product and not on the one it showed before.
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the redemption screen with the part id and the principal-interest
						// amount.
						Intent toActivityRedemption = new Intent(context,
								ActivityRedemption.class);
						toActivityRedemption.putExtra("partId",
								product.getPartId());
						toActivityRedemption.putExtra("redemption_money",
								product.getPrincipalInterest());
						context.startActivity(toActivityRedemption);
					}
				});
			} else if (product.getIsRedeem() == 0
					&& (product.getStatus() == 5
							|| product.getStatus() == 6)) {
				// 状态 5、6：查看赎回详情
				holder.product_investment_tty_status.setText(ProductStatusUtil
						.productStatus(product.getStatus()));
				holder.product_investment_tty_status
						.setTextColor(appliction.getResources().getColor(R.color.app_red_new));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				holder.btn_Redemption.setText("查看");
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toActivityRedemptionInfo = new Intent(context,
								ActivityRedemptionInfo.class);
						// State 1 marks statuses 5 and 6; the status 7 and 8 branches send states
						// 2 and 3 to the same activity with the same other extras, including
						// action 2.
						toActivityRedemptionInfo.putExtra("redemption_state", 1);
						toActivityRedemptionInfo.putExtra("redemption_money",
								product.getPrincipalInterest());
						toActivityRedemptionInfo.putExtra("partId",
								product.getPartId());
						toActivityRedemptionInfo.putExtra(
								"action", 2);
						context.startActivity(toActivityRedemptionInfo);
					}
				});
			} else if (product.getIsRedeem() == 0  //Status=7
					&& product.getStatus() == 7) {
				holder.product_investment_tty_status.setText(ProductStatusUtil
						.productStatus(product.getStatus()));
				holder.product_investment_tty_status
						.setTextColor(appliction.getResources().getColor(R.color.app_text_color_gray_new));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				holder.btn_Redemption.setText("查看");
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toActivityRedemptionInfo = new Intent(context,
								ActivityRedemptionInfo.class);
						toActivityRedemptionInfo.putExtra("redemption_state", 2);
						toActivityRedemptionInfo.putExtra("redemption_money",
								product.getPrincipalInterest());
						toActivityRedemptionInfo.putExtra("partId",
								product.getPartId());
						toActivityRedemptionInfo.putExtra(
								"action", 2);
						context.startActivity(toActivityRedemptionInfo);
					}
				});
			} else if (product.getIsRedeem() == 0
					&& product.getStatus() == 8) {
				// 赎回失败
				holder.product_investment_tty_status.setText(ProductStatusUtil
						.productStatus(product.getStatus()));
				holder.product_investment_tty_status
						.setTextColor(appliction.getResources().getColor(R.color.app_red_new));
				holder.ll_redemption.setVisibility(View.VISIBLE);
				// With a non-empty benefit description, the text is the formatted remaining time,
				// the failure label, a line break and that description; otherwise it is only the
				// time and the label. Both are passed through TextUtils.ToDBC.
				if(product.getBenefitDesc()!=null && !product.getBenefitDesc().equals("")){
					holder.erro_msg.setText(TextUtils.ToDBC(TimeUtils.timeForDateAndMonthAndHoursAndSecond(product.getRemainingTime())+"赎回失败:\n"+product.getBenefitDesc()));
				}else{
					holder.erro_msg.setText(TextUtils.ToDBC(TimeUtils.timeForDateAndMonthAndHoursAndSecond(product.getRemainingTime())+"赎回失败."));
				}
				
				holder.btn_Redemption.setText("重新赎回");
				holder.btn_Redemption.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toActivityRedemptionInfo = new Intent(context,
								ActivityRedemptionInfo.class);
						toActivityRedemptionInfo.putExtra("redemption_state", 3);
						toActivityRedemptionInfo.putExtra("redemption_money",
								product.getPrincipalInterest());
						toActivityRedemptionInfo.putExtra("partId",
								product.getPartId());
						toActivityRedemptionInfo.putExtra(
								"action", 2);
						context.startActivity(toActivityRedemptionInfo);
					}
				});
			} else if (product.getIsRedeem() == 0) {
				// 锁定期
				holder.ll_redemption.setVisibility(View.GONE);
				// Lock period hides the redemption area, so no button is shown for this record.
				holder.product_investment_tty_status.setText("锁定期");
				holder.product_investment_tty_status
						.setTextColor(appliction.getResources().getColor(R.color.app_red_new));
			}
		}

		// A click anywhere on the row opens the detail screen whatever the model id, with a fixed
		// temp_status of "3" and type 1 alongside the part id, coupon name and stored day count.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toActivityInvestmentInfo = new Intent(context,
						ActivityInvestmentInfo.class);
				toActivityInvestmentInfo.putExtra("partId", product.getPartId());
				toActivityInvestmentInfo.putExtra("couponName", product.getCouponName());
				toActivityInvestmentInfo.putExtra("investment_date_count",
						product.getInvestment_date_count());
				toActivityInvestmentInfo.putExtra("temp_status",
						"3");
				toActivityInvestmentInfo.putExtra("type", 1);
				context.startActivity(toActivityInvestmentInfo);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row only sets values.
	 */
	class ViewHolder {
		TextView product_name;
		TextView product_money;
		TextView coupon_name;
		TextView product_status;
		TextView product_investment_time;
		LinearLayout ll_product_investment_term;
		TextView product_investment_pt_status;
		TextView product_investment_term;
		LinearLayout ll_investment;
		TextView product_investment_date_count;
		TextView product_investment_tty_status;
		LinearLayout ll_redemption;
		TextView erro_msg;
		TextView btn_Redemption;
		TextView product_investment_principalInteres;
		TextView product_investment_principalInteres_value;
		TextView syl;
		TextView text_addincome;
	}
	
	/**
	 * Maps status codes -1 through 8 to fixed labels, for example 1 to 已买入 and 8 to 打款失败, and
	 * returns an empty string for any other code. getView takes its labels from
	 * ProductStatusUtil.productStatus instead.
	 */
	public String statusChange(int status){
		String temp = "";
		switch (status) {
		case -1:
			temp = "已关闭";
			break;
		case 0:
			temp = "未付款";
			break;
		case 1:
			temp = "已买入";
			break;
		case 2:
			temp = "待回款";
			break;
		case 3:
			temp = "待转让";
			break;
		case 4:
			temp = "已转让";
			break;
		case 5:
			temp = "已回款";
			break;
		case 6:
			temp = "打款中";
			break;
		case 7:
			temp = "已结算";
			break;
		case 8:
			temp = "打款失败";
			break;
		default:
			break;
		}
		return temp;
	}
}
