/*
 * Shows the screen that follows a successful purchase. It reads the order details from the
 * launching Intent, fills in the purchase, income-start and repayment dates, and shows a
 * star-level banner when levelUp is set. onCreate registers this activity as the app's listener
 * for share info and for name authentication, posts a PaySuccessEvent, opens a progress dialog and
 * sends two POST requests. onGetShareInfoListener closes that dialog and, through
 * setShareSecondInit, loads the Umeng share controller that the share button later opens.
 * onNameAuthenticationApplyTimeListener stores the verification result in shared preferences.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ShareInfoBean;
import com.brilanor.event.PaySuccessEvent;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.TextUtils;
import com.brilanor.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功
 */
public class ActivtyPaySuccess extends BaseFragmentActivity implements View.OnClickListener, MZApplication.GetShareInfoListener, MZApplication.NameAuthenticationApplyTimeListener {

    /**
     * Taken from the "id" extra, 0 when absent, and sent as contentId in the share-info request.
     */
    private int contentId;

    private TextView text_pay_succes, text_pay_succes_time, text_money, text_money_time;

    private TextView text_income, text_income_time, back_to_main, btn_level_info,btn_share;

    private String productName;

    /**
     * Sent as orderNo in the share-info request.
     */
    private String orderId;

    private int inverst_money;

    /**
     * Chooses which date texts are filled in. Only 9 and 7 are handled, and any other value leaves
     * the layout's own texts.
     */
    private int modelId;

    /**
     * Milliseconds taken from the "endTime" extra. A missing extra gives 0, the epoch, so both
     * modelId 7 comparisons come out negative and show single dates.
     */
    private long endTime;

    /**
     * For modelId 7 this is parsed as a number of days and added to both repayment dates.
     */
    private String term;

    /**
     * Decides whether ll_level, the star-level banner, is shown.
     */
    private boolean levelUp;

    private ImageView img_level;
    private TextView text_level;

    private LinearLayout ll_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the app's activity list drops this screen
        // when it is destroyed.
        app.addActivity(this);
        setContentView(R.layout.activity_pay_success);
        // Both listeners are set before either request is sent, so the callbacks below have a
        // target.
        app.setGetShareInfoListener(this);
        app.setNameAuthenticationApplyTimeListener(this);
        // This is posted on every onCreate, including when the activity is re-created.
        EventBus.getDefault().post(new PaySuccessEvent());
        contentId = getIntent().getIntExtra("id", 0);
        productName = getIntent().getStringExtra("productName");
        inverst_money = getIntent().getIntExtra("inverst_money", 0);
        modelId = getIntent().getIntExtra("modelId", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        term = getIntent().getStringExtra("term");
        levelUp = getIntent().getBooleanExtra("levelUp", false);
        orderId = getIntent().getStringExtra("orderId");

        // The dialog opened here is closed in onGetShareInfoListener.
        showDialogForProgress("");
        HashMap<String, String> shareMap = new HashMap<String, String>();
        shareMap.put("contentId", contentId + "");
        shareMap.put("orderNo", orderId + "");
        shareMap.put("type", "1");
        httpRequestForPost(shareMap, app.shareInfo, "app.shareInfo");
        // initView assigns btn_share, which onGetShareInfoListener uses.
        initView();
        getverifyStatus();
    }

    /**
     * 查询实名认证信息
     */
    private void getverifyStatus() {
        HashMap<String, String> mHashMap = new HashMap<>();
        // The userId comes from preferences and falls back to 0 when it is not stored.
        mHashMap.put("userId", "" + mSharedPreferences.getInt("userId", 0));
        httpRequestForPost(mHashMap, app.establish, "ActivityNameAuthenticationInfo");
    }

    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, for Umeng and for
        // StatisticsUtils, under the same page keys.
        MobclickAgent.onPageStart("ActivtyPaySuccess");
        StatisticsUtils.PageStart("37", mSharedPreferences.getInt("userId", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivtyPaySuccess");
        StatisticsUtils.PageEnd("37", mSharedPreferences.getInt("userId", 0));
    }

    public void initView() {
        //会员等级
        ll_level = (LinearLayout) findViewById(R.id.ll_level);
        img_level = (ImageView) findViewById(R.id.img_level);
        text_level = (TextView) findViewById(R.id.text_level);
        btn_level_info = (TextView) findViewById(R.id.btn_level_info);
        btn_level_info.setOnClickListener(this);
        int starLevel = mSharedPreferences.getInt("starLevel", 0);
        // Levels 0 to 15 each pick their own drawable. Any other level leaves the image's
        // background as the layout set it.
        switch (starLevel) {
            case 0:
                img_level.setBackgroundResource(R.drawable.v0);
                break;
            case 1:
                img_level.setBackgroundResource(R.drawable.v1);
                break;
            case 2:
                img_level.setBackgroundResource(R.drawable.v2);
                break;
            case 3:
                img_level.setBackgroundResource(R.drawable.v3);
                break;
            case 4:
                img_level.setBackgroundResource(R.drawable.v4);
                break;
            case 5:
                img_level.setBackgroundResource(R.drawable.v5);
                break;
            case 6:
                img_level.setBackgroundResource(R.drawable.v6);
                break;
            case 7:
                img_level.setBackgroundResource(R.drawable.v7);
                break;
            case 8:
                img_level.setBackgroundResource(R.drawable.v8);
                break;
            case 9:
                img_level.setBackgroundResource(R.drawable.v9);
                break;
            case 10:
                img_level.setBackgroundResource(R.drawable.v10);
                break;
            case 11:
                img_level.setBackgroundResource(R.drawable.v11);
                break;
            case 12:
                img_level.setBackgroundResource(R.drawable.v12);
                break;
            case 13:
                img_level.setBackgroundResource(R.drawable.v13);
                break;
            case 14:
                img_level.setBackgroundResource(R.drawable.v14);
                break;
            case 15:
                img_level.setBackgroundResource(R.drawable.v15);
                break;
            default:
                break;
        }
        // The level text is built for any level. Whether the user sees it depends only on levelUp
        // below.
        text_level.setText(Html.fromHtml("<html>" + "您已荣升为妙资 " + "<font color=\"#c2950d\">" + TextUtils.intToString(starLevel) + "星级</font>" + "会员！</html>"));

        if (levelUp) {
            ll_level.setVisibility(View.VISIBLE);
        } else {
            ll_level.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.title)).setText("支付成功");
        text_pay_succes = (TextView) findViewById(R.id.text_pay_succes);
        text_pay_succes_time = (TextView) findViewById(R.id.text_pay_succes_time);

        text_money = (TextView) findViewById(R.id.text_money);
        text_money_time = (TextView) findViewById(R.id.text_money_time);
        text_income = (TextView) findViewById(R.id.text_income);
        text_income_time = (TextView) findViewById(R.id.text_income_time);
        back_to_main = (TextView) findViewById(R.id.back_to_main);
        back_to_main.setOnClickListener(this);
        // The product name and the amount are joined into HTML, and the amount is shown in red.
        text_pay_succes.setText(Html.fromHtml("<html>" + "成功购买" + productName + "<font color=\"#f04f4b\">" + inverst_money + "</font>元</html>"));
        // The purchase time shown is the device's current time, not a time sent by the server.
        text_pay_succes_time.setText(TimeUtils.timeForDateAndMonthAndHoursAndSecond(new Date().getTime()));
        // For modelId 9 the income-start date is tomorrow, and the second date below is today plus
        // seven days.
        if (modelId == 9) {
            text_money.setText("开始产生收益");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            text_money_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));

        } else if (modelId == 7) {
            // For modelId 7 the income-start text is either tomorrow or a range from tomorrow to
            // endTime.
            text_money.setText("预计产生收益(募集满额次日计息)");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            Calendar cal_end = Calendar.getInstance();
            cal_end.setTime(new Date(endTime));
            // Calendar days are compared, each later year counting 366 days on, so the sign holds
            // across a new year. For example, tomorrow as day 101 and endTime on day 105 give 5,
            // so a range is shown; zero or less shows just tomorrow's date.
            int dayCount = (cal_end.get(Calendar.YEAR) - cal.get(Calendar.YEAR)) * 366
                    + cal_end.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            if (dayCount > 0) {
                text_money_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + "~" + TimeUtils.timeForDateAndMonthAndHoursAndSecond(endTime));
            } else {
                text_money_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
            }
        }

        if (modelId == 9) {
            text_income.setText("可随时赎回，持续持有享受更多收益");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 7);
            text_income_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        } else if (modelId == 7) {
            text_income.setText("预计还本付息时间");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // cal becomes today plus term days, so a term of "90" gives the date 90 days from now.
            cal.add(Calendar.DATE, Integer.parseInt(term));
            Calendar cal_end = Calendar.getInstance();
            cal_end.setTime(new Date(endTime));
            // Shifting endTime by the same term keeps the gap between the two dates equal to the
            // gap from today to endTime.
            cal_end.add(Calendar.DATE, Integer.parseInt(term));
            // This is the same day comparison as above. A positive result shows a
            // start~end range of repayment dates, otherwise the single date today+term.
            int dayCount = (cal_end.get(Calendar.YEAR) - cal.get(Calendar.YEAR)) * 366
                    + cal_end.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            // If endTime falls tomorrow, the block above gives 0 and shows one date, while this
            // one gives 1 and shows a range. Here endTime is compared with today, not with
            // tomorrow.
            if (dayCount > 0) {
                text_income_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + "~" + new SimpleDateFormat("yyyy-MM-dd").format(cal_end.getTime()));
            } else {
                text_income_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
            }

        }
        // The button's text and visibility are set later by onGetShareInfoListener.
        btn_share = (TextView) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_level_info:
                // Opens a web view of the user's level page. The URL carries the stored userId and
                // wealthValue, each 0 when absent.
                Intent toHelpCenter = new Intent(this, ActivityWebView.class);
                toHelpCenter.putExtra("title", "我的等级");
                toHelpCenter.putExtra("back_title", "更多");
                toHelpCenter.putExtra("url", app.ZIYUAN_URL + "app/mvip.htm?userId=" + mSharedPreferences.getInt("userId", 0) + "&grow=" + mSharedPreferences.getInt("wealthValue", 0));
                startActivity(toHelpCenter);
                break;
            case R.id.btn_share:
                // Opens the share panel with whatever setShareSecondInit last loaded into the
                // shared controller.
                app.mController.openShare(ActivtyPaySuccess.this, false);
                break;
            case R.id.back_to_main:
                app.finshActivityStartNewMainToDisplayCommon();
                break;
        }
    }

    @Override
    public void onGetShareInfoListener(boolean success, String msg, ShareInfoBean bean) {
        // The progress dialog is closed whether the request succeeds or fails.
        closeDialog();
        // On failure btn_share keeps the visibility the layout gave it. Only a success with no
        // bean hides it.
        if (success) {
            if (bean != null) {
                setShareSecondInit(bean.getTitle(), bean.getDiscript(), bean.getUrl(), bean.getImageUrl());
                // A null or empty button text falls back to the default label.
                if (bean.getButtonText() != null && !bean.getButtonText().equals("")) {
                    btn_share.setText(bean.getButtonText());
                } else {
                    btn_share.setText("分享给朋友");
                }
                btn_share.setVisibility(View.VISIBLE);
            } else {
                btn_share.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setShareSecondInit(String title, String content, String url, String imagUrl) {
        // Sets the default share text and image first. The QQ and Sina contents below then give
        // those platforms their own title and target URL.
        app.mController.setShareContent(content + url);
        app.mController.setShareMedia(new UMImage(ActivtyPaySuccess.this, imagUrl));
        // 设置QQ分享的内容
        app.mController.getConfig().supportQQPlatform(ActivtyPaySuccess.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", url);
        // The QQ content repeats the default text and image and adds the title and the link to
        // open.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content + url);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(ActivtyPaySuccess.this, imagUrl));
        qqShareContent.setTargetUrl(url);
        app.mController.setShareMedia(qqShareContent);
        // 设置新浪微博的分享内容
        app.mController.getConfig().setSsoHandler(new SinaSsoHandler());
        app.mController.getConfig().openSinaSso();
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(content + url);
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(new UMImage(ActivtyPaySuccess.this, imagUrl));
        sinaShareContent.setTargetUrl(url);
        app.mController.setShareMedia(sinaShareContent);
        // 设置QQ空间分享的内容
        QZoneSsoHandler.setTargetUrl(url);
        // QZone gets its target URL through a static setter, and then its SSO handler is
        // registered.
        app.mController.getConfig().setSsoHandler(new QZoneSsoHandler(ActivtyPaySuccess.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"));
        // 设置腾讯微博的分享内容
        app.mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 设置微信分享内容
        UMWXHandler wxHandler = app.mController.getConfig().supportWXPlatform(ActivtyPaySuccess.this, app.weixinID,
                url);
        // WeChat friend shares use the title from the server.
        wxHandler.setWXTitle(title);
        // 设置微信朋友圈分享内容
        UMWXHandler circleHandler = app.mController.getConfig().supportWXCirclePlatform(ActivtyPaySuccess.this,
                app.weixinID, url);
        // WeChat Moments shares use the description text, not the title, as their title.
        circleHandler.setCircleTitle(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据requestCode获取对应的SsoHandler
        UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
        // Request codes that have no handler are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNameAuthenticationApplyTimeListener(boolean success, String msg, long sendApplyTime, String identNum, String realName, int veryStatus) {
        Log.e("TAG", "verifyStatus:" + veryStatus);
        Log.e("TAG", "realName:" + realName);
        // Only on success are the real name and verify status stored. sendApplyTime and identNum
        // are not used here.
        if (success) {
            mSharedPreferences.edit().putString("realName", realName).commit();
            mSharedPreferences.edit().putInt("verifyStatus", veryStatus).commit();
        }
    }
}
