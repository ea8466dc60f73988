/*
 * Shows one financial product's details and starts its investment flow. onCreate reads the product
 * id, sale status, share data and the isJBY flag from the Intent, registers this activity as three
 * result listeners on the application object, and posts one of two detail requests;
 * pull-to-refresh posts the same request again. The two load callbacks fill the views, keep the
 * product in pb and, for sale status -1, start a Handler countdown that ticks once a second until
 * presale opens. Tapping buy posts a status check, and setCheckProductStutus then opens an
 * investment screen built from pb, so it relies on an earlier successful load.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.AlertDialog;
import com.brilanor.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.HashMap;

/**
 * 产品详情界面
 */

public class ActivityProductInfo extends BaseFragmentActivity implements
        View.OnClickListener, MZApplication.GetProductInfoNewListener, MZApplication.CheckProductStutus,
        MZApplication.JbyProductInfo {

    private TextView btn_back;
    private TextView title;
    private PullToRefreshScrollView mPullRefreshScrollView;

    private LinearLayout ll_bookingcountdown;// 预定
    private TextView text_bookingcountdown;
    private TextView text_product_data;
    private TextView text_product_money;

    private TextView text_product_yield;
    private NumberProgressBar pb_product_progress;

    private LinearLayout ll_xmje;
    private TextView line_xmje;

    private TextView text_product_limit;
    private TextView title_product_mujizhouqi;

    private TextView title_product_jixi;

    private TextView title_product_huanbenxi;
    private TextView btn_product_more;

    private TextView text_product_date_day;

    private TextView text_product_date_hours;

    private TextView text_product_date_min;

    private TextView text_product_date_second;
    private TextView tab_product_info;

    private TextView product_yield;

    private TextView product_data;

    private TextView btn_product_buy;

    private TextView text_level_detail;// 惠加息文案

    private AlertDialog alertDialog;
    private AlertDialog.Builder AlertDialogBuilder;
    /**
     * Chooses both the request sent (jbyProductInfo with no parameters, or queryFinancialDetails
     * with the id) and so which callback fills the screen.
     */
    private boolean isJBY=false;



    /**
     * 定义格式化货币数值类对象
     */
    NumberFormat currencyFormat = NumberFormat.getNumberInstance();

    private String string_back = "";
    private int id = 0;// 详情ID
    /**
     * Only the initial enabled state of the buy button comes from this Intent value (default 2);
     * each successful load then sets the button from the server's sale status.
     */
    private int sale_status = 2;
    /**
     * Milliseconds left until presale opens, taken from the loaded product; each Handler tick
     * lowers it by 1000.
     */
    private long bookingCountdown=0l;
    private long raiseTimeLong = 0l;
    private long endTime = 0l;
    private long remainingTime = 0l;

    /**
     * Runs on the thread that creates the activity. Each message carries the value to show;
     * handleMessage shows it, takes one second off the field and, while more than one second
     * remains, posts a new message one second later with the reduced value. Otherwise it ends the
     * chain and opens the buy button.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle mBundle = msg.getData();
            long temp = mBundle.getLong("bookingCountdown");
            // Shows the value carried in the message, which is the field's value before this
            // tick's decrement. Example: a load sets 3500 ms; the ticks show 00时00分03秒, 00时00分02秒
            // and 00时00分01秒, leaving 500 ms, which is not above 1000, so the else branch runs.
            displayTime(temp);

            bookingCountdown -= 1000l;// 减一秒
            if (bookingCountdown > 1000l) {
                Message m = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("bookingCountdown", bookingCountdown);
                m.setData(bundle);
                mHandler.sendMessageDelayed(m, 1000l);
            } else {// 预售到点
                // Presale has started: enable buying, hide the countdown row and bring back the
                // progress bar that the -1 branch hid.
                btn_product_buy.setEnabled(true);
                ll_bookingcountdown.setVisibility(View.GONE);
                pb_product_progress.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Share text, link and image from the Intent; setShareSecondInit receives them only when the
     * title is non-empty.
     */
    String title_share = "";
    String discript_share = "";
    String url_share = "";
    String imageUrl_share = "";

    TextView btn_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        app.addActivity(this);
        setContentView(R.layout.activity_product_info);

        // Label for the back button; null or empty falls back to 返回 in initView.
        string_back = getIntent().getStringExtra("back");
        // Defaults to 0 when the Intent has no id; it is sent in requests and passed to the
        // follow-on screens.
        id = getIntent().getIntExtra("id", 0);
        sale_status = getIntent().getIntExtra("sale_status", 2);
        isJBY = getIntent().getBooleanExtra("isJBY",false);
        //分享
        title_share = getIntent().getStringExtra("title_share");
        discript_share = getIntent().getStringExtra("discript_share");
        url_share = getIntent().getStringExtra("url_share");
        imageUrl_share = getIntent().getStringExtra("imageUrl_share");


        // Must come before the share check below, because initView looks up btn_share.
        initView();

        //分享
        if(title_share==null || title_share.equals("")){
            btn_share.setVisibility(View.INVISIBLE);
        }else {
            btn_share.setVisibility(View.VISIBLE);
            setShareSecondInit(title_share, discript_share, url_share, imageUrl_share);
        }

        // From here on the load, status-check and jby results are delivered to this activity; all
        // three are set back to null in onDestroy.
        app.setGetProductInfoNewListener(ActivityProductInfo.this);
        app.setCheckProductStutus(ActivityProductInfo.this);
        app.setJbyProductInfo(ActivityProductInfo.this);

        // The callback that receives the result closes this dialog.
        showDialogForProgress("数据加载中......");
        // The jby request sends no id; setJbyProductInfo takes the id from the response instead.
        if(isJBY){
            httpRequestForPost(new HashMap<>(),MZApplication.jbyProductInfo,"app.jbyProductInfo");
        }else{
            HashMap hm = new HashMap<>();
            // The id travels as a string parameter.
            hm.put("id", id + "");
            httpRequestForPost(hm, MZApplication.queryFinancialDetails,
                    "app.queryFinancialDetails");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown ticks so handleMessage does not run again once the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        app.setGetProductInfoNewListener(null);
        app.setCheckProductStutus(null);
        app.setJbyProductInfo(null);
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActivityProductInfo");
        // Page timing keyed by a page code and the stored userId, which is 0 when no user is
        // saved; PageEnd in onPause closes the pair.
        StatisticsUtils.PageStart("26", mSharedPreferences.getInt("userId", 0));
        // Clears any unfinished refresh state, then puts the scroll view back into its refreshing
        // state on every resume.
        mPullRefreshScrollView.onRefreshComplete();
        mPullRefreshScrollView.setRefreshing(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityProductInfo");
        StatisticsUtils.PageEnd("26", mSharedPreferences.getInt("userId", 0));
    }

    /**
     * Looks up every view, sets the back label, installs the pull-to-refresh listener and sets the
     * buy button's first state; onCreate calls it before any request, so the callbacks find these
     * fields set.
     */
    public void initView() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        if (string_back == null || string_back.equals("")) {
            btn_back.setText("返回");
        } else {
            btn_back.setText(string_back);
        }

        title = (TextView) findViewById(R.id.title);
        btn_share = (TextView) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Stamps the header with the current date and time before reloading.
                String label = DateUtils.formatDateTime(
                        ActivityProductInfo.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最近刷新时间  " + label);
                // Same request as onCreate; the answer arrives in the same callbacks, which call
                // onRefreshComplete.
                if(isJBY){
                    httpRequestForPost(new HashMap<>(),MZApplication.jbyProductInfo,"app.jbyProductInfo");
                }else{
                    HashMap hm = new HashMap<>();
                    hm.put("id", id + "");
                    httpRequestForPost(hm, MZApplication.queryFinancialDetails,
                            "app.queryFinancialDetails");
                }

            }
        });

        ll_bookingcountdown = (LinearLayout) findViewById(R.id.ll_bookingcountdown);
        text_bookingcountdown = (TextView) findViewById(R.id.text_bookingcountdown);
        text_product_data = (TextView) findViewById(R.id.text_product_data);
        text_product_money = (TextView) findViewById(R.id.text_product_money);
        text_product_yield = (TextView) findViewById(R.id.text_product_yield);
        pb_product_progress = (NumberProgressBar) findViewById(R.id.pb_product_progress);
        ll_xmje = (LinearLayout) findViewById(R.id.ll_xmje);
        line_xmje = (TextView) findViewById(R.id.line_xmje);
        text_product_limit = (TextView) findViewById(R.id.text_product_limit);
        title_product_mujizhouqi = (TextView) findViewById(R.id.title_product_mujizhouqi);
        title_product_jixi = (TextView) findViewById(R.id.title_product_jixi);
        title_product_huanbenxi = (TextView) findViewById(R.id.title_product_huanbenxi);
        btn_product_more = (TextView) findViewById(R.id.btn_product_more);
        text_product_date_day = (TextView) findViewById(R.id.text_product_date_day);
        text_product_date_hours = (TextView) findViewById(R.id.text_product_date_hours);
        text_product_date_min = (TextView) findViewById(R.id.text_product_date_min);
        text_product_date_second = (TextView) findViewById(R.id.text_product_date_second);
        tab_product_info = (TextView) findViewById(R.id.tab_product_info);
        product_yield = (TextView) findViewById(R.id.product_yield);
        product_data = (TextView) findViewById(R.id.product_data);
        btn_product_buy = (TextView) findViewById(R.id.btn_product_buy);
        text_level_detail = (TextView) findViewById(R.id.text_level_detail);


        // Only an Intent status of 1 enables the button here; the load callbacks later decide both
        // its state and its text.
        if (sale_status == 1) {
            btn_product_buy.setEnabled(true);
        } else {
            btn_product_buy.setEnabled(false);
        }
        btn_product_buy.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_product_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            // 分享
            case R.id.btn_share:
                // Share panel from the application's mController, filled by setShareSecondInit in
                // onCreate.
                app.mController.openShare(ActivityProductInfo.this, false);
                break;
            case R.id.btn_product_more:
                // pb stays null until a load succeeds, so a tap before then does nothing.
                if (pb == null) {
                    break;
                }
                Intent toActivityProductInforMore = new Intent(ActivityProductInfo.this,ActivityProductInforMore.class);
                toActivityProductInforMore.putExtra("id", id);
                // Hands the loaded product's detail and risk-control values to the next screen.
                toActivityProductInforMore.putExtra("url_xmxq",pb.getDetail());
                toActivityProductInforMore.putExtra("url_fxkz", pb.getRiskControl());
                startActivity(toActivityProductInforMore);
                break;
            case R.id.btn_product_buy:

                // A stored userId of 0 means no logged-in user, so the login screen opens instead
                // of checking the product.
                if (mSharedPreferences.getInt("userId", 0) == 0) {
                    Intent toLogin = new Intent(ActivityProductInfo.this,ActivityLogin.class);
                    startActivity(toLogin);
                } else {
                    showDialogForProgress("正在刷新产品数据");
                    HashMap hm = new HashMap<>();
                    hm.put("id", id + "");
                    // Sends the product id to checkProductStutus; the answer arrives in
                    // setCheckProductStutus, which closes this dialog.
                    httpRequestForPost(hm, MZApplication.checkProductStutus,
                            "app.queryFinancialDetails");
                }
                break;
            case R.id.text_tab_product_transaction_record:// 投资记录
                // The record screen opens only for a positive id, started with
                // FLAG_ACTIVITY_NEW_TASK.
                if (id > 0) {
                    Intent toProductTransacationRecord = new Intent(
                            ActivityProductInfo.this,
                            ActivityProductInfoTransactionRecord.class);
                    toProductTransacationRecord.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    toProductTransacationRecord.putExtra("id", id);
                    startActivity(toProductTransacationRecord);
                }
                // Logged whether or not the record screen was opened.
                StatisticsUtils
                        .operate("26.1", "26",mSharedPreferences.getInt("userId", 0));
                break;

            default:
                break;
        }
    }
    /**
     * 转换成时间格式
     *
     */
    public  void displayTime(long dd){
        // dd is in milliseconds; dis is whole seconds, dropping the remainder.
        long dis = dd/1000;

        long l = dd/100%10;
        long l1 = dd/10%10;

        // Splits seconds into days, hours, minutes and seconds. Example: 90061000 ms gives dis
        // 90061, so day 1, hour 1 (3661 / 3600), min 1 (61 / 60) and sec 1, shown as 1天01时01分01秒.
        int day = (int) (dis/(24*60*60));
        int hour = (int) (dis % (24*60*60) / (60*60));
        int min = (int) (dis % (60*60) / (60));
        int sec = (int) (dis % (60));

        StringBuilder builder = new StringBuilder();
        // The day part appears only when it is not zero; hours, minutes and seconds always appear
        // with two digits.
        if(day==0){
            builder.append("");
        }else{
            builder.append(day + "天");
        }
        builder.append(intToString(hour));
        builder.append("时");
        builder.append(intToString(min));
        builder.append("分");
        builder.append(intToString(sec));
        builder.append("秒");

        text_bookingcountdown.setText(builder.toString());

    }

    /**
     * int时间转成String时间
     *
     * @param i
     * @return
     */
    public String intToString(int i) {
        // Pads to two digits: 7 gives 07 and 123 gives 123, while 0 and any negative value give
        // 00.
        String s = "";

        if (i < 10 && i > 0) {
            s = "0" + i;
        } else if (i >= 10) {
            s = "" + i;
        } else if(i <= 0) {
            s = "00";
        }else{
            s = "0";
        }

        return s;
    }

    @Override
    public void onGetProductInfoListener(boolean f, String msg,
                                         ProductBean product) {
        // The dialog and the refresh header end first, whether the load succeeded or failed.
        closeDialog();
        mPullRefreshScrollView.onRefreshComplete();
        if (f == true) {

            title.setText(product.getName());
            text_product_data.setText(product.getTerm());
            text_product_yield.setText(product.getBenefit());
            // totalMoney must parse as a double; Double.valueOf throws NumberFormatException
            // otherwise. The result is formatted with the application's currencyFormat and ends in
            // 元.
            text_product_limit.setText(app.currencyFormat.format(Double.valueOf(product.getTotalMoney())) + "元");
            pb_product_progress.setProgress(product.getProgress());
            // Kept for the more button and the buy flow in setCheckProductStutus.
            pb = product;
            raiseTimeLong = product.getRaiseTimeLong();
            endTime = product.getEndTime();
            remainingTime = product.getRemainingTime();
            // Used only if the sale status below is -1.
            bookingCountdown = product.getBookingCountdown();

            // Funding period shown as start 至 end, both formatted by TimeUtils.
            title_product_mujizhouqi.setText(TimeUtils.timeForDateAndMonth(product.getRaiseTimeLong()) + "至"
                    + TimeUtils.timeForDateAndMonth(product.getEndTime()));
            title_product_jixi.setText(product.getQixiStyle());
            title_product_huanbenxi.setText(product.getShouyiStyle() + " ");
            // A positive gain shows the extra-rate line with the member level; otherwise the line
            // is hidden.
            if (pb.getProductGain() > 0) {
                text_level_detail.setText("+" + pb.getProductGain() + "%" + "  V" + pb.getStarLevel() + "会员尊享额外收益加成");
            } else {
                text_level_detail.setVisibility(View.GONE);
            }
            // Server status 1 is sold out (disabled, 售罄), 0 is on sale (enabled), -1 is presale
            // (disabled, with the countdown); any other value leaves the button as it was.
            if (product.getSaleStatus() == 1) {
                btn_product_buy.setEnabled(false);
                btn_product_buy.setText("售罄");
            } else if (product.getSaleStatus() == 0) {
                btn_product_buy.setEnabled(true);
                btn_product_buy.setText("立即投资");
            } else if(product.getSaleStatus() == -1) {
                btn_product_buy.setText("立即投资");
                btn_product_buy.setEnabled(false);
                ll_bookingcountdown.setVisibility(View.VISIBLE);
                pb_product_progress.setVisibility(View.INVISIBLE);
                // Clears earlier ticks first, so a refresh during presale restarts the countdown
                // rather than running two chains that each subtract a second.
                mHandler.removeCallbacksAndMessages(null);
                Message m = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putLong("bookingCountdown", bookingCountdown);
                m.setData(mBundle);
                // The first tick runs at once; later ticks follow one second apart.
                mHandler.sendMessage(m);
            }

            // For product sign 3 the progress bar and the ll_xmje row and its line are hidden.
            if (product.getProductSign() == 3) {
                pb_product_progress.setVisibility(View.INVISIBLE);
                ll_xmje.setVisibility(View.GONE);
                line_xmje.setVisibility(View.GONE);

            }
        } else {
            // On failure buying stays disabled and the server's message is shown.
            btn_product_buy.setEnabled(false);
            Toast.makeText(ActivityProductInfo.this, msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Null until the first successful load; both load callbacks replace it.
     */
    private ProductBean pb;

    @Override
    public void setCheckProductStutus(boolean f, String msg, int saleStutus) {
        closeDialog();
        if (f == true) {
            if (saleStutus == 1) {
                showMsg("该产品已售完，请关注示例平台其他理财产品！");
            } else if (saleStutus == 0) {
                if(pb.getProductSign() == 3){
                    // Product sign 3 goes to the coupon investment screen only when the saved
                    // verifyStatus and isPayPassword are both 1; otherwise the account security
                    // screen opens.
                    if (mSharedPreferences.getInt("verifyStatus", 0) == 1&&mSharedPreferences.getInt("isPayPassword",0)==1) {
                        Intent toBuy = new Intent(ActivityProductInfo.this,
                                ActivityWantInvestmentForCoupon.class);
                        toBuy.putExtra("contentId", id);
                        toBuy.putExtra("productName", pb.getName());
                        toBuy.putExtra("qitouMoney", pb.getQitouMoney());
                        toBuy.putExtra("addMoney", pb.getFree());
                        toBuy.putExtra("modelId", pb.getModelId());
                        toBuy.putExtra("term", pb.getTerm());
                        // Keeps the part before the first dot, so 50000.00 gives 50000. The string
                        // must contain a dot; without one indexOf returns -1 and substring throws.
                        int totalMoney = Integer.parseInt(pb.getTotalMoney().substring
                                (0, pb.getTotalMoney().indexOf(".")));
                        toBuy.putExtra("totalMoney",totalMoney );
                        toBuy.putExtra("inverst_money_done", pb.getSoldAmount());
                        toBuy.putExtra("endTime", pb.getEndTime());
                        toBuy.putExtra("productSign", pb.getProductSign());
                        toBuy.putExtra("code", pb.getCode());
                        startActivity(toBuy);
                    } else {
                        Intent toActivityAccountSecurityNew = new Intent(this,
                                ActivityAccountSecurityNew.class);
                        startActivity(toActivityAccountSecurityNew);
                    }
                } else {//立即投资
                    // Any other product sign goes to ActivityWantInvestment with the same extras
                    // and no check of the saved settings.
                    Intent toBuy = new Intent(ActivityProductInfo.this,
                            ActivityWantInvestment.class);
                    toBuy.putExtra("contentId", id);
                    toBuy.putExtra("productName", pb.getName());
                    toBuy.putExtra("qitouMoney", pb.getQitouMoney());
                    toBuy.putExtra("addMoney", pb.getFree());
                    toBuy.putExtra("modelId", pb.getModelId());
                    toBuy.putExtra("term", pb.getTerm());
                    int totalMoney = Integer.parseInt(pb.getTotalMoney().substring
                            (0, pb.getTotalMoney().indexOf(".")));
                    toBuy.putExtra("totalMoney",totalMoney );
                    toBuy.putExtra("inverst_money_done", pb.getSoldAmount());
                    toBuy.putExtra("endTime", pb.getEndTime());
                    toBuy.putExtra("productSign", pb.getProductSign());
                    toBuy.putExtra("code", pb.getCode());
                    startActivity(toBuy);
                }

            } else if (saleStutus == -1) {
                showMsg("该产品还在预售中，请稍后再购买");
            }
        } else {
            showMsg(msg);
        }
    }

    @Override
    public void setJbyProductInfo(boolean success, String msg, ProductBean product) {
        closeDialog();
        mPullRefreshScrollView.onRefreshComplete();
        if (success == true) {
            // The id from the response replaces the Intent's id, so later status checks and the
            // more and record screens use it.
            id = product.getId();
            title.setText(product.getName());
            text_product_data.setText(product.getTerm());
            text_product_yield.setText(product.getBenefit());
            text_product_limit.setText(app.currencyFormat.format(Double.valueOf(product.getTotalMoney())) + "元");
            pb_product_progress.setProgress(product.getProgress());
            pb = product;
            raiseTimeLong = product.getRaiseTimeLong();
            endTime = product.getEndTime();
            remainingTime = product.getRemainingTime();
            bookingCountdown = product.getBookingCountdown();

            title_product_mujizhouqi.setText(TimeUtils.timeForDateAndMonth(product.getRaiseTimeLong()) + "至"
                    + TimeUtils.timeForDateAndMonth(product.getEndTime()));
            title_product_jixi.setText(product.getQixiStyle());
            title_product_huanbenxi.setText(product.getShouyiStyle() + " ");
            if (pb.getProductGain() > 0) {
                text_level_detail.setText("+" + pb.getProductGain() + "%" + "  V" + pb.getStarLevel() + "会员尊享额外收益加成");
            } else {
                text_level_detail.setVisibility(View.GONE);
            }
            if (product.getSaleStatus() == 1) {
                btn_product_buy.setEnabled(false);
                btn_product_buy.setText("售罄");
            } else if (product.getSaleStatus() == 0) {
                btn_product_buy.setEnabled(true);
                btn_product_buy.setText("立即投资");
            } else if(product.getSaleStatus() == -1) {
                btn_product_buy.setText("立即投资");
                btn_product_buy.setEnabled(false);
                ll_bookingcountdown.setVisibility(View.VISIBLE);
                pb_product_progress.setVisibility(View.INVISIBLE);
                // Clears earlier ticks for the same reason as in onGetProductInfoListener.
                mHandler.removeCallbacksAndMessages(null);
                Message m = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putLong("bookingCountdown", bookingCountdown);
                m.setData(mBundle);
                mHandler.sendMessage(m);
            }

            if (product.getProductSign() == 3) {
                pb_product_progress.setVisibility(View.INVISIBLE);
                ll_xmje.setVisibility(View.GONE);
                line_xmje.setVisibility(View.GONE);

            }
        } else {
            btn_product_buy.setEnabled(false);
            Toast.makeText(ActivityProductInfo.this, msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
