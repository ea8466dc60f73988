/*
 * Lists investment records, each a ProductBean, as rows with name, amount and coupon, status label
 * and investment time. Each row gets three actions: a tap opens ActivityInvestmentInfo for the
 * record's partId, a long press hands the record to the DeleteListener, and btn_pay hands id,
 * amount and modelId to the ShowProductListener. Both listeners are optional and set through their
 * setters; until one is set, its action does nothing. Amounts are formatted by
 * MZApplication.changeToNumberFormat, and the coupon label comes from the app's shared
 * preferences.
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
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.brilanor.ui.ActivityInvestmentInfo;
import com.brilanor.util.TextUtils;
import com.brilanor.util.TimeUtils;

import java.util.ArrayList;

public class InvestmentRecordDfkAdapte extends BaseAdapter {
	private ArrayList<ProductBean> list;
	private Activity context;
	private MZApplication appliction;
	private DeleteListener mDeleteListener;
	private ShowProductListener mShowProductListener;
	
	public void setDeleteListener(DeleteListener l){
		mDeleteListener = l;
	}
	
	public void setShowProductListener(ShowProductListener l){
		mShowProductListener = l;
	}
	
	public InvestmentRecordDfkAdapte(Context context,
			ArrayList<ProductBean> list) {
		this.list = list;
		// Must be an Activity whose getApplication returns MZApplication, since rows use its
		// inflater and amounts use its formatter; otherwise these casts throw.
		this.context = (Activity) context;
		appliction = (MZApplication) this.context.getApplication();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ProductBean pb = list.get(position);
		if (convertView == null) {
			convertView = (LinearLayout) this.context.getLayoutInflater()
					.inflate(R.layout.adapter_investment_record, null);
			holder = new ViewHolder();
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.product_money = (TextView) convertView
					.findViewById(R.id.product_money);
			holder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			holder.product_status = (TextView)convertView
					.findViewById(R.id.product_status);
			holder.product_investment_time = (TextView) convertView
					.findViewById(R.id.product_investment_time);
			holder.btn_pay = (TextView)convertView
					.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.product_name.setText(pb.getName());
		// There are four cases, by whether checkStringNotZero accepts the invest and coupon
		// amounts. If both pass, two lines show with the coupon in red and the coupon label
		// visible. Invest alone shows one plain line with the label hidden. Coupon alone shows the
		// red amount with the label. Neither shows "0.00" with the label hidden.
		if(TextUtils.checkStringNotZero(pb.getInvestCount())){
		  if(TextUtils.checkStringNotZero(pb.getCouponAmount())){
			  holder.product_money.setText(Html.fromHtml(appliction.changeToNumberFormat(pb.getInvestCount())+"<br/><font color=\"#f04f4b\">"+appliction.changeToNumberFormat(pb.getCouponAmount())+"</font>"));
			  holder.coupon_name.setVisibility(View.VISIBLE);
			  // Reads the couponName preference, falling back to 金包 when none is stored.
			  holder.coupon_name.setText(appliction.sp.getString("couponName", "金包"));
		  }else{
			  holder.product_money.setText(appliction.changeToNumberFormat(pb.getInvestCount()));
			  holder.coupon_name.setText(appliction.sp.getString("couponName", "金包"));
			  // Visibility is set in every branch because a recycled row keeps the previous
			  // record's coupon label state.
			  holder.coupon_name.setVisibility(View.INVISIBLE);
		  }
		}else{
		  if(TextUtils.checkStringNotZero(pb.getCouponAmount())){
			  holder.product_money.setText(Html.fromHtml("<font color=\"#f04f4b\">"+appliction.changeToNumberFormat(pb.getCouponAmount())+"</font>"));
			  holder.coupon_name.setVisibility(View.VISIBLE);
			  holder.coupon_name.setText(appliction.sp.getString("couponName", "金包"));
		  }else{
			  holder.product_money.setText("0.00");
			  holder.coupon_name.setVisibility(View.INVISIBLE);
		  }
		  
		}
		holder.product_status.setText(statusChange(pb.getStatus()));
		holder.product_investment_time.setText("投资时间:"+TimeUtils.timeForDateAndMonthAndHoursAndSecond(pb.getTime()));
		/**
		 * 查看详情
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Listeners are attached anew on each getView call and capture this call's pb and
				// position, so a recycled row acts on the record it currently shows.
				Intent toActivityInvestmentInfo = new Intent(context, ActivityInvestmentInfo.class);
				toActivityInvestmentInfo.putExtra("partId", pb.getPartId());
				toActivityInvestmentInfo.putExtra("redemption_money", "0");
				toActivityInvestmentInfo.putExtra("temp_status", "1");
				context.startActivity(toActivityInvestmentInfo);
			}
		});
		/**
		 * 长按删除
		 */
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(mDeleteListener!=null){
					mDeleteListener.onDeleteListener(position, pb.getPartId(), v);
				}
				// Returns true only when a listener handled the press, so without one the long
				// press is not consumed.
				return mDeleteListener!=null;
			}
		});
		/**
		 * 立即支付
		 */
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mShowProductListener!=null){
					// Passes the raw invest amount string, not the formatted text shown in the
					// row.
					mShowProductListener.onShowProductListener(position, pb.getId(),pb.getInvestCount(),pb.getModelId());
				}
			}
		});
		return convertView;
	}
	/**
	 * 投资记录删除
	 *
	 */
	public interface DeleteListener{
		public void onDeleteListener(int position,String partId,View v);
	}
    /**
     * 待付款订单继续支付
     *
     */
	public interface ShowProductListener{
		public void onShowProductListener(int position,int id,String invest,int modelId);
	}
	/**
	 * 状态码转为显示文字
	 */
	public String statusChange(int status){
		// Maps status codes -1 through 8 to labels; for example, 0 gives 未付款 and 2 gives 待回款. Any
		// other code keeps this empty string, which leaves the status line blank.
		String str = "";
		switch (status) {
		case -1:
			str = "已关闭";
			break;
		case 0:
			str = "未付款";
			break;
		case 1:
			str = "已买入";
			break;
		case 2:
			str = "待回款";
			break;
		case 3:
			str = "待转让";
			break;
		case 4:
			str = "已转让";
			break;
		case 5:
			str = "已回款";
			break;
        case 6:
        	str = "打款中";
			break;
        case 7:
        	str = "已结算";
			break;
        case 8:
        	str = "打款失败";
			break;
		} 
		return str;
	}
	/**
	 * Holds the row's child views; it is stored as the view tag when a row is first inflated.
	 */
	class ViewHolder {
		TextView product_name;
		TextView product_money;
		TextView product_status;
		TextView product_investment_time;
		TextView coupon_name;
		TextView btn_pay;
	}

}
