/*
 * Binds a list of ProductBean records to rows of an income/expense list. Each row is inflated once
 * and then recycled through a ViewHolder stored as the row's tag. getView reads the bean at the
 * given position and fills the name, an HTML description built from the invest amount, coupon
 * amount, coupon name and the percentage from getTerm, the formatted amount from getFree, and a
 * time line chosen by model id and interest flag. The star-level block appears only when the
 * added-profit string is neither empty nor "0.00". The application object formats every money
 * value shown.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.brilanor.util.TextUtils;
import com.brilanor.util.TimeUtils;

import java.util.ArrayList;

/**
 * "收入/支出"列表
 */
public class PayIncomeListAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, not copied, so the adapter reads whatever the list
     * holds at the time of each call.
     */
    private ArrayList<ProductBean> list;
    /**
     * Used only for changeToNumberFormat on money values.
     */
    private MZApplication appliction;
    private Activity context;

    public PayIncomeListAdapter(Context context, ArrayList<ProductBean> list) {

        this.list = list;
        // The context must be an Activity: the cast throws ClassCastException for any other
        // Context, and the Activity supplies both the application and the layout inflater.
        this.context = (Activity) context;
        appliction = (MZApplication) this.context.getApplication();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The id is simply the position.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ProductBean pb = list.get(position);

        // Only a new row inflates the layout and looks up its views; a recycled row takes the
        // holder from its tag. Because of that, every field below is set on each call, including
        // visibility and the cleared time text, so values from a previously bound bean cannot
        // remain.
        if (convertView == null) {
            convertView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.adapter_pay_income_list, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.discript = (TextView) convertView.findViewById(R.id.discript);
            holder.pay = (TextView) convertView.findViewById(R.id.pay);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            //等级相关: 用户星级与加息
            holder.rl_level = (RelativeLayout) convertView.findViewById(R.id.rl_level);
            holder.text_star_level = (TextView) convertView.findViewById(R.id.text_star_level);
            holder.text_product_gain = (TextView) convertView.findViewById(R.id.text_product_gain);
            holder.text_level_add = (TextView) convertView.findViewById(R.id.text_level_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(pb.getName());

        // Four description cases come from two checks. Invest and coupon both passing shows both
        // amounts plus the coupon name. Only invest passing shows the invest amount. Only coupon
        // passing shows the coupon amount as the invested sum. Neither passing shows plain "0.00".
        if (TextUtils.checkStringNotZero(pb.getInvestCount())) {
            if (TextUtils.checkStringNotZero(pb.getCouponAmount())) { //投资额优惠券
                holder.discript.setText(Html.fromHtml("<html>" + "投资"
                        + "<font color=\"#f04f4b\">" + appliction.changeToNumberFormat(pb.getInvestCount()) + "元" + "</font>"
                        + " (<font color=\"#f04f4b\">+" + appliction.changeToNumberFormat(pb.getCouponAmount()) + "</font>元" + pb.getCouponName() + "）"
                        + ", 年化收益<font color=\"#000000\">" + pb.getTerm() + "%</font></html>"));
            } else { // 无优惠券 投资额
                holder.discript.setText(Html.fromHtml("<html>" + "投资"
                        + "<font color=\"#f04f4b\">" + appliction.changeToNumberFormat(pb.getInvestCount()) + "</font>元" + ", 年化收益<font color=\"#000000\">" + pb.getTerm() + "%</font></html>"));
            }
        } else {
            if (TextUtils.checkStringNotZero(pb.getCouponAmount())) { //优惠券
                holder.discript.setText(Html.fromHtml("<html>" + "投资"
                        + "<font color=\"#f04f4b\">" + appliction.changeToNumberFormat(pb.getCouponAmount()) + "</font>元" + pb.getCouponName()
                        + ", 年化收益<font color=\"#000000\">" + pb.getTerm() + "%</font></html>"));
            } else {
                // Plain text, not HTML, unlike the other three cases.
                holder.discript.setText("0.00");
            }
        }

        holder.pay.setText(appliction.changeToNumberFormat(pb.getFree()));

        // Only model ids 9 and 7 show a time text; other models clear it. Model 9 counts the days between accrual start
        // and end. Model 7 shows the maturity date.
        if (pb.getModelId() == 9) {
            // An interest flag of 1 shows the day count between the accrual start and end values;
            // any other flag shows a not-yet-accruing message.
            if (pb.getIsInterest() == 1) {
                holder.time.setText("计息天数:" + TimeUtils.countDayBeteenTwoDay(pb.getInterestAccrualStart(), pb.getInterestAccrualEnd()) + "天");
            } else {
                holder.time.setText("还未开始计息");
            }
        } else if (pb.getModelId() == 7) {
            if (pb.getIsInterest() == 1) { //产品已开始计息
                // Shows the accrual end as a date followed by a maturity suffix; any other flag
                // shows a fundraising message instead.
                holder.time.setText(TimeUtils.timeForDateAndMonth(pb.getInterestAccrualEnd()) + "到期");
            } else {
                holder.time.setText("募集中");
            }
        } else {
            // Clearing is required because a recycled row may still hold another model's time
            // text.
            holder.time.setText("");
        }

        //星级与加息
        if (!pb.getAddedProfitString().equals("0.00") && !pb.getAddedProfitString().equals("")) {
            // Reached only when the added-profit string is neither "0.00" nor empty; a string such
            // as "0" still passes the test and shows the block.
            holder.rl_level.setVisibility(View.VISIBLE);
            holder.text_star_level.setText(pb.getStarLevel() + "星会员尊享");
            holder.text_product_gain.setText("+" + pb.getProductGain() + "%");

            holder.text_level_add.setText("+" + pb.getAddedProfitString());

        } else {
            // GONE removes the block's space, and it also hides a block left visible by a recycled
            // row.
            holder.rl_level.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the views looked up once per inflated row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView name; //名称
        TextView discript; //描述
        TextView pay; //支付金额
        TextView time; //时间

        RelativeLayout rl_level;
        TextView text_star_level;
        TextView text_product_gain;
        TextView text_level_add;
    }

}
