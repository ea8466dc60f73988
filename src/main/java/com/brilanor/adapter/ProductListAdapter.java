/*
 * Binds ProductBean records to product list rows, choosing one of three layouts from model id and
 * product sign, and runs a per-row countdown for presale items. For model ids 9 and 7, getView
 * inflates a fresh row on every call and ignores convertView. It then fills the name, the yield
 * (from getBenefit), the term, the reward icon, the gain block and the sign badge. For the normal
 * model-7 layout it also drives a ProgressWheel from the sale status. Countdown timers live in a
 * SparseArray keyed by list position: any timer stored for a position is cancelled before a new
 * one may start, so each position holds at most one timer. intToString pads the countdown numbers
 * to two digits.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.todddavies.components.progressbar.ProgressWheel;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
    private ArrayList<ProductBean> list;
    private MZApplication appliction;
    private Activity context;
    /**
     * Keyed by list position, not by view. A timer stays running until getView binds the same
     * position again.
     */
    private SparseArray<MyCountDownTimer> timers = new SparseArray<MyCountDownTimer>();

    /**
     * @param context：上下文环境
     * @param list:数据集合
     */
    public ProductListAdapter(Context context, ArrayList<ProductBean> list) {
        this.list = list;
        // The context must be an Activity. It supplies both the application and the layout
        // inflater, and any other Context fails the cast.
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
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ProductBean pb = list.get(position);

        // Layout choice: model 9 uses the seven_new layout, model 7 with sign 3 uses jb_new, and
        // any other model 7 uses normal_new, the only layout with a progress wheel. The holder is
        // rebuilt on every call, so no tag is set.
        if (pb.getModelId() == 9) {
            convertView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.adapter_product_list_seven_new, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.product_name);
            holder.yield = (TextView) convertView.findViewById(R.id.product_yield);
            holder.data = (TextView) convertView.findViewById(R.id.product_data);
            holder.productSign = (ImageView) convertView.findViewById(R.id.product_sign);

        } else if (pb.getModelId() == 7) {

            if (pb.getProductSign() == 3) { //加息券标志是：3
                convertView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.adapter_product_list_jb_new, null);
                holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.product_name);
                holder.yield = (TextView) convertView.findViewById(R.id.product_yield);
                holder.data = (TextView) convertView.findViewById(R.id.product_data);
                holder.productSign = (ImageView) convertView.findViewById(R.id.product_sign);

            } else {
                convertView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.adapter_product_list_normal_new, null);
                holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.product_name);
                holder.yield = (TextView) convertView.findViewById(R.id.product_yield);
                holder.data = (TextView) convertView.findViewById(R.id.product_data);
                holder.pw = (ProgressWheel) convertView.findViewById(R.id.pw_spinner);
                holder.productSign = (ImageView) convertView.findViewById(R.id.product_sign);

                // Wheel state follows the sale status. Status 1 shows a full grey ring and greys
                // the texts, 0 shows the sales percentage, and -1 shows an empty ring with a
                // presale label.
                holder.pw.setTextSize(50);
                if (pb.getSaleStatus() == 1) { //已售罄
                    // 360 fills the ring, matching the degree scale used by salesProgress × 3.6
                    // below.
                    holder.pw.setProgress(360);
                    holder.pw.setTextColor(Color.parseColor("#cccccc"));
                    holder.pw.setBarColor(Color.parseColor("#cccccc")); //圆环内圆 颜色
                    holder.name.setTextColor(Color.parseColor("#cccccc"));
                    holder.yield.setTextColor(Color.parseColor("#cccccc"));
                    holder.data.setTextColor(Color.parseColor("#cccccc"));

                    SpannableString ss_text_product_money = new SpannableString("售罄");
                    ss_text_product_money.setSpan(new AbsoluteSizeSpan(10, true), 0, ss_text_product_money.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.pw.setText(ss_text_product_money.toString());

                } else if (pb.getSaleStatus() == 0) { //正常售卖中
                    // The sales-progress percent string is parsed as an integer and scaled to
                    // degrees. For example, "50" gives 50 × 3.6 = 180, half the ring. A
                    // non-integer string such as "50.5" throws NumberFormatException.
                    holder.pw.setProgress((int) (Integer.valueOf(pb.getSalesProgress()) * 3.6));
                    holder.pw.setTextColor(Color.parseColor("#f04f4b"));
                    holder.pw.setBarColor(Color.parseColor("#f04f4b"));

                    SpannableString ss_text_product_money = new SpannableString(pb.getSalesProgress() + "%");
                    ss_text_product_money.setSpan(new AbsoluteSizeSpan(10, true), ss_text_product_money.toString().indexOf("%"), ss_text_product_money.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.pw.setText(ss_text_product_money.toString());
                } else if (pb.getSaleStatus() == -1) { //预售

                    // Presale: empty ring, with orange text on a red bar colour.
                    holder.pw.setProgress(0);
                    holder.pw.setTextColor(Color.parseColor("#fe960c"));
                    holder.pw.setBarColor(Color.parseColor("#f04f4b"));
                    SpannableString ss_text_product_money = new SpannableString("预售");
                    ss_text_product_money.setSpan(new AbsoluteSizeSpan(10, true), 0, ss_text_product_money.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.pw.setText(ss_text_product_money.toString());
                }
            }
        }

        //获奖标识
        holder.icon_jiang = (ImageView) convertView.findViewById(R.id.icon_jiang);
        // INVISIBLE rather than GONE keeps the icon's space reserved, so the row layout does not
        // shift.
        if (pb.getIsRewardSign() == 1) {
            holder.icon_jiang.setVisibility(View.VISIBLE);
        } else {
            holder.icon_jiang.setVisibility(View.INVISIBLE);
        }

        //加息详情部分
        holder.ll_level = (RelativeLayout) convertView.findViewById(R.id.ll_level); //加息总体
        holder.text_level_detail = (TextView) convertView.findViewById(R.id.text_level_detail); //加息详情
        holder.text_bookingCountdown = (TextView) convertView.findViewById(R.id.text_bookingCountdown); //倒计时

        // The yield view shows getBenefit and the data view shows getTerm.
        holder.yield.setText(pb.getBenefit());
        holder.name.setText(pb.getName());
        holder.data.setText(pb.getTerm());

        // The old timer is cancelled first, so it stops updating a TextView that belongs to an
        // earlier binding of this position. The entry is then removed so a new timer can take its
        // place.
        MyCountDownTimer oldTimer = timers.get(position);
        if (oldTimer != null) {
            oldTimer.cancel();
            timers.remove(position);
        }

        // The gain block appears when the gain is positive or the item is in presale. Inside it,
        // the gain text and the countdown are each shown or hidden on their own.
        if (pb.getProductGain() > 0 || pb.getSaleStatus() == -1) {
            holder.ll_level.setVisibility(View.VISIBLE);

            if (pb.getProductGain() > 0) { //加息总体
                holder.text_level_detail.setVisibility(View.VISIBLE);
                holder.text_level_detail.setText(Html.fromHtml("<html>" + "<font  color=\"#ffb52e\">+" + pb.getProductGain() + "%</font>"
                        + "  （V" + pb.getStarLevel() + "会员尊享）" + "</html>"));
            } else {
                holder.text_level_detail.setVisibility(View.INVISIBLE);
            }

            if (pb.getSaleStatus() == -1) {   //投资倒计时
                // The countdown length in milliseconds comes from the bean. The 1000 ms interval
                // updates the text about once per second, and the timer is stored under this
                // position so the next bind can cancel it.
                long bookingCountdown = pb.getBookingCountdown();
                holder.text_bookingCountdown.setVisibility(View.VISIBLE);
                MyCountDownTimer systemTimer = new MyCountDownTimer(bookingCountdown, 1000, holder.text_bookingCountdown);
                systemTimer.start();
                timers.put(position, systemTimer);
            } else {
                holder.text_bookingCountdown.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.ll_level.setVisibility(View.GONE);
        }

        /**
         * 产品标识sign	产品标识 0：无标识 1：热 2：新手购 3：加息券 4：九年大庆 5：满送黄金 6：九小时
         */
        if (pb.getProductSign() == 0) {
            // Resource 0 removes any background. Sign values outside 0 to 6 change nothing, so the
            // inflated layout's default stays.
            holder.productSign.setBackgroundResource(0);
        } else if (pb.getProductSign() == 1) { //热（红色底）
            holder.productSign.setBackgroundResource(R.drawable.icon_product_tag_hot);
        } else if (pb.getProductSign() == 2) { //新手购
            holder.productSign.setBackgroundResource(R.drawable.icon_product_tag_newuserbuy);
        } else if (pb.getProductSign() == 3) { //加息券
            holder.productSign.setBackgroundResource(R.drawable.icon_product_tag_coupon);
        } else if (pb.getProductSign() == 4) { //九年大庆
            holder.productSign.setBackgroundResource(R.drawable.icon_nine_year_large);
        } else if (pb.getProductSign() == 5) { //满送黄金
            holder.productSign.setBackgroundResource(R.drawable.icon_full_send_gold);
        } else if (pb.getProductSign() == 6) { //九小时
            holder.productSign.setBackgroundResource(R.drawable.icon_nine_hour);
        }

        // For a sold-out item, the gain text is replaced with plain grey text that has no plus
        // sign and no HTML. This happens even when the gain is 0 and the block is GONE.
        if (pb.getSaleStatus() == 1) {
            holder.text_level_detail.setTextColor(Color.parseColor("#cccccc"));
            holder.text_level_detail.setText(pb.getProductGain() + "%" + "  （V" + pb.getStarLevel() + "会员尊享）");
        }

        return convertView;
    }

    /**
     * Filled on every getView call and not stored as a tag. pw stays null except for the normal
     * model-7 layout.
     */
    class ViewHolder {
        TextView name;
        TextView yield;
        TextView data;
        ProgressWheel pw;
        ImageView productSign; //产品标示
        ImageView icon_jiang; // 获奖标示

        //加息详情部分
        RelativeLayout ll_level; //加息部分
        TextView text_level_detail; //加息详情
        TextView text_bookingCountdown; //倒计时
    }

    /**
     * Must be assigned by a caller before displayTime runs, since displayTime writes to it
     * directly.
     */
    public TextView text_bookingcountdown;
    /**
     * Splits milliseconds into days, hours, minutes and seconds the same way onTick does, but
     * renders them in grey. For example, 90061000 ms gives 90061 s, which is 1 day, 3661 s into
     * the day = 1 hour, then 61 s = 1 minute and 1 second, shown as "01天01时01分01秒".
     */
    public void displayTime(long dd) {
        long dis = dd / 1000;
        // 毫秒位
        long l = dd / 100 % 10;
        long l1 = dd / 10 % 10;
        // 天
        int day = (int) (dis / (24 * 3600));
        // 小时

        int hour = (int) (dis % (24 * 3600) / 3600);

        // 分
        int min = (int) (dis % 3600 / 60);
        // 秒
        int sec = (int) (dis % 60);

        text_bookingcountdown.setText(Html.fromHtml("<html>" + "投资倒计时："
                + "<font color=\"#969696\">" + intToString(day) + "</font>" + "天"
                + "<font color=\"#969696\">" + intToString(hour) + "</font>" + "时"
                + "<font color=\"#969696\">" + intToString(min) + "</font>" + "分"
                + "<font color=\"#969696\">" + intToString(sec) + "</font>" + "秒" + "</html>"));
    }

    /**
     * Pads to two digits: 7 gives "07", 10 and above are returned unchanged (123 gives "123"), and
     * zero or negative gives "00".
     */
    public String intToString(int i) {

        if (i < 10 && i > 0) {
            return "0" + i;

        } else if (i >= 10) {
            return "" + i;
        } else if (i <= 0) {
            return "00";
        } else
            return "0";


    }

    /**
     * Writes every tick to the single TextView given at construction. onFinish does nothing, so
     * the text keeps its last tick value.
     */
    class MyCountDownTimer extends CountDownTimer {
        private TextView tv;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        public void onFinish() {

        }

        /**
         * dd is the remaining time in milliseconds, truncated to whole seconds, so 59999 ms shows
         * 59 seconds. The text is red here, whereas displayTime uses grey.
         */
        public void onTick(long dd) {
            long dis = dd / 1000;
            // 毫秒位
            long l = dd / 100 % 10;
            long l1 = dd / 10 % 10;
            // 天
            int day = (int) (dis / (24 * 3600));
            // 小时

            int hour = (int) (dis % (24 * 3600) / 3600);

            // 分
            int min = (int) (dis % 3600 / 60);
            // 秒
            int sec = (int) (dis % 60);

            tv.setText(Html.fromHtml("<html>" + "投资倒计时:"
                    + "<font color=\"#d4191a\">" + intToString(day) + "</font>" + "天"
                    + "<font color=\"#d4191a\">" + intToString(hour) + "</font>" + "时"
                    + "<font color=\"#d4191a\">" + intToString(min) + "</font>" + "分"
                    + "<font color=\"#d4191a\">" + intToString(sec) + "</font>" + "秒" + "</html>"));


        }
    }


}
