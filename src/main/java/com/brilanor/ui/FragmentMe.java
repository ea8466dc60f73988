/*
 * Shows the signed-in user's wallet summary (income, total assets, balance, coupons, bank cards
 * and security level) and opens a detail screen when a row is tapped. onResume first paints cached
 * values from mSharedPreferences and then asks for fresh data. The account query answers through
 * onMenmberAccountEnquiryActListener, which saves the values back to preferences and updates the
 * views. The bank-list request answers through onMyBankListener, which fills bankCardBeenList,
 * whose size drives the bank-card label and what a tap on that row opens. Swipes, resumes, showing
 * the fragment and EventBus events all trigger refreshes, and the response callbacks and error
 * listener turn the shared spinner off.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.event.AssetsStatisticsEvent;
import com.brilanor.event.BankCardEvent;
import com.brilanor.event.MsgEvent;
import com.brilanor.event.UserEvent;
import com.brilanor.service.GetUserDataService;
import com.brilanor.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页--“我的”界面
 */
public class FragmentMe extends BaseFragment implements View.OnClickListener,
        MZApplication.MenmberAccountEnquiryActListener,
        MZApplication.MyBankListListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * View references are assigned only in initView, so any method that touches them needs
     * onCreateView to have run first.
     */
    private LinearLayout ll_me;
    private LinearLayout ll_me_second;
    private TextView btn_login;
    private LinearLayout ll_phone;
    private TextView phone;
    private LinearLayout ll_income;
    private TextView btn_total_income;
    private LinearLayout ll_total_assets;
    private LinearLayout ll_balance;
    private TextView total_assets;
    private TextView balance;
    private LinearLayout ll_all;
    private LinearLayout ll_investment_statements;
    private TextView btn_investment_statements;
    private LinearLayout ll_my_coupon;
    private TextView btn_my_coupon_count;
    private LinearLayout ll_bankcard;
    private TextView btn_bankcard;
    private TextView img_red_point_bankcard;
    private LinearLayout ll_account_security;
    private TextView btn_account_security;

    /**
     * Filled only by onMyBankListener and kept in memory, so after the fragment is recreated it
     * stays empty until a bank-list response arrives.
     */
    private ArrayList<BankCardBean> bankCardBeenList = new ArrayList<>();

    /**
     * Mirrors the last onHiddenChanged value; onResume skips the account query while this is true.
     */
    private boolean isHidden = false;
    private SwipeRefreshLayout swipe_container;
    /**
     * Plain "0.00" pattern with US symbols, so the decimal mark is always '.' and there is no
     * grouping; 1234.5 becomes "1234.50", which Double.valueOf in onResume can parse back.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment on the application object to receive account-query and bank-list
        // results.
        app.setMenmberAccountEnquiryActListener(this);
        app.setMyBankListListener(this);
        // Paired with unregister in onDestroyView; onCreateView registers again when only the view
        // was destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("FragmentMe", "onCreateView");
        FrameLayout ll = (FrameLayout) inflater.inflate(R.layout.fragment_me,
                container, false);
        initView(ll);
        // The check is needed on first creation, because onCreate has already registered and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come after initView, because toRefreshBankList switches on swipe_container.
        toRefreshBankList();
        return ll;
    }

    private void initView(FrameLayout ll) {

        TextView title = (TextView) ll.findViewById(R.id.title);
        title.setText("钱包");

        swipe_container = (SwipeRefreshLayout) ll.findViewById(R.id.swipe_container);
        // Spinner colours; a pull gesture calls onRefresh through the listener set next.
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_container.setOnRefreshListener(this);

        ll_me = (LinearLayout) ll.findViewById(R.id.ll_me);

        ll_me_second = (LinearLayout) ll.findViewById(R.id.ll_me_second);
        ll_me_second.setOnClickListener(this);

        btn_login = (TextView) ll.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        ll_phone = (LinearLayout) ll.findViewById(R.id.ll_phone);
        phone = (TextView) ll.findViewById(R.id.phone);
        ll_phone.setOnClickListener(this);

        ll_income = (LinearLayout) ll.findViewById(R.id.ll_income);
        btn_total_income = (TextView) ll.findViewById(R.id.btn_total_income);
        ll_income.setOnClickListener(this);

        ll_total_assets = (LinearLayout) ll.findViewById(R.id.ll_total_assets);
        ll_balance = (LinearLayout) ll.findViewById(R.id.ll_balance);
        total_assets = (TextView) ll.findViewById(R.id.total_assets);
        balance = (TextView) ll.findViewById(R.id.balance);
        ll_total_assets.setOnClickListener(this);
        ll_balance.setOnClickListener(this);

        ll_all = (LinearLayout) ll.findViewById(R.id.ll_all);

        ll_investment_statements = (LinearLayout) ll.findViewById(R.id.ll_investment_statements);
        btn_investment_statements = (TextView) ll.findViewById(R.id.btn_investment_statements);
        ll_investment_statements.setOnClickListener(this);

        ll_my_coupon = (LinearLayout) ll.findViewById(R.id.ll_my_coupon);
        btn_my_coupon_count = (TextView) ll.findViewById(R.id.btn_my_coupon_count);
        ll_my_coupon.setOnClickListener(this);

        ll_bankcard = (LinearLayout) ll.findViewById(R.id.ll_bankcard);
        btn_bankcard = (TextView) ll.findViewById(R.id.btn_bankcard);
        ll_bankcard.setOnClickListener(this);
        // Its visibility follows the stored bankRedSign flag, here and in the account callback.
        img_red_point_bankcard = (TextView) ll.findViewById(R.id.img_red_point_bankcard);

        ll_account_security = (LinearLayout) ll.findViewById(R.id.ll_account_security);
        btn_account_security = (TextView) ll.findViewById(R.id.btn_account_security);
        ll_account_security.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the bank-list registration from onCreate on every resume.
        app.setMyBankListListener(this);
        Log.e("fragment lifecycle", "onResume");
        // Umeng page tracking, closed by onPageEnd in onPause.
        MobclickAgent.onPageStart("FragmentMe");
        // A userId of 0, the default, means nobody is signed in: the login panel is shown, income
        // reads "0.00" and every row is disabled, so onClick is never reached for them.
        if (mSharedPreferences.getInt("userId", 0) == 0) {
            ll_me.setEnabled(false);
            ll_me_second.setEnabled(true);
            ll_me_second.setVisibility(View.VISIBLE);
            phone.setVisibility(View.GONE);

            btn_total_income.setVisibility(View.VISIBLE);
            btn_total_income.setText("0.00");

            ll_phone.setEnabled(false);
            ll_income.setEnabled(false);
            ll_total_assets.setEnabled(false);
            ll_balance.setEnabled(false);
            ll_investment_statements.setEnabled(false);
            ll_my_coupon.setEnabled(false);
            ll_bankcard.setEnabled(false);
            ll_account_security.setEnabled(false);

        } else {
            ll_me.setEnabled(true);
            ll_me_second.setEnabled(false);
            ll_me_second.setVisibility(View.GONE);

            btn_total_income.setVisibility(View.VISIBLE);
            // An empty stored benefit shows "暂无收益"; otherwise the value saved by the account
            // callback is parsed and formatted by app.currencyFormat.
            String storedBenefit = mSharedPreferences.getString("totalBenefit", "");
            btn_total_income.setText(storedBenefit.equals("") ? "暂无收益"
                    : app.currencyFormat.format(Double.valueOf(storedBenefit)));

            // The "totalIncome" key actually holds total assets, saved by the account callback
            // from its totalAssets argument; before any fetch the "0.00" default applies.
            total_assets.setText(app.currencyFormat.format(Double.valueOf
                    (mSharedPreferences.getString("totalIncome", "0.00"))));
            balance.setText(app.currencyFormat.format(Double.valueOf(mSharedPreferences.getString(
                    "balance", "0.00"))));

            // Security shows medium unless a pay password is set and verifyStatus is exactly 1;
            // for example isPayPassword=1 with verifyStatus=0 still shows medium.
            if (mSharedPreferences.getInt("isPayPassword", 0) == 0
                    || mSharedPreferences.getInt("verifyStatus", 0) != 1) {
                btn_account_security.setText(Html.fromHtml("<html>安全等级:<font color=\"#f04f4b\">中" +
                        "</font>" + "&nbsp&nbsp</html>"));
            } else {
                btn_account_security.setText(Html.fromHtml("<html>安全等级:<font color=\"#00ba4b\">高 " +
                        "</font>" + "&nbsp&nbsp</html>"));
            }
            // With zero coupons the label reads "无可用的" plus the stored coupon name (default "金包");
            // otherwise it shows the count followed by "张".
            if (mSharedPreferences.getInt("availableCoupon", 0) == 0) {
                btn_my_coupon_count.setText("无可用的" +
                        mSharedPreferences.getString("couponName", "金包") + "  ");
            } else {
                btn_my_coupon_count.setText(mSharedPreferences.getInt("availableCoupon", 0) + "张  ");
            }
            // The default of 1 hides the dot when the key was never saved; INVISIBLE keeps its
            // layout space.
            if (mSharedPreferences.getInt("bankRedSign", 1) == 0) {
                img_red_point_bankcard.setVisibility(View.VISIBLE);
            } else {
                img_red_point_bankcard.setVisibility(View.INVISIBLE);
            }
            // Uses the in-memory list from the last bank-list response, not preferences.
            if (bankCardBeenList.size() > 0) {
                btn_bankcard.setText(bankCardBeenList.size() + "张");
            } else {
                btn_bankcard.setText("未绑定  ");
            }

            ll_phone.setEnabled(true);
            ll_income.setEnabled(true);
            ll_total_assets.setEnabled(true);
            ll_balance.setEnabled(true);
            ll_investment_statements.setEnabled(true);
            ll_my_coupon.setEnabled(true);
            ll_bankcard.setEnabled(true);
            ll_account_security.setEnabled(true);

            // A hidden fragment still gets onResume; the query then waits for
            // onHiddenChanged(false).
            if (!isHidden) {
                LogUtil.mzlog("mPullToRefreshScrollView.setRefreshing(true)");
                goToRefreash();
            }
        }

        // Runs on every resume, whether or not a user is signed in, and names the service both by
        // class and by action plus package.
        Intent InitUserDataService1 = new Intent(getActivity(), GetUserDataService.class);
        InitUserDataService1.setAction("com.brilanor.service.InitUserDataService");
        InitUserDataService1.setPackage("com.brilanor");
        getActivity().startService(InitUserDataService1);
    }

    /**
     * MAIN thread mode lets these handlers touch views; an assets event only refreshes the account
     * figures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetsStatisticsEvent event) {
        goToRefreash();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        goToRefreash();
        toRefreshBankList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardEvent event) {
        toRefreshBankList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentMe");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onCreate or onCreateView, so events stop while no views
        // exist.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records the state for onResume and refreshes immediately when the fragment becomes
        // visible.
        isHidden = hidden;
        if (!hidden) {
            goToRefreash();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id; rows disabled in onResume for signed-out users never get here.
        switch (v.getId()) {
            case R.id.ll_phone:
                Intent toActivityPersonInfo = new Intent(getActivity(), ActivityPersonInfo.class);
                // Passes this screen's title as the back label of the next screen.
                toActivityPersonInfo.putExtra("back", "钱包");
                getActivity().startActivity(toActivityPersonInfo);
                break;
            case R.id.btn_login:
                Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);
                getActivity().startActivity(toActivityLogin);
                break;
            case R.id.ll_income:
                Intent toActivityTotalIncome = new Intent(getActivity(), ActivityTotalIncome.class);
                getActivity().startActivity(toActivityTotalIncome);
                break;
            case R.id.ll_total_assets:
                Intent toIncome = new Intent(getActivity(), ActivityAssetsStatistics.class);
                getActivity().startActivity(toIncome);
                break;
            case R.id.ll_balance:
                Intent toActivityBalance = new Intent(getActivity(), ActivityBalance.class);
                getActivity().startActivity(toActivityBalance);
                break;
            case R.id.ll_investment_statements:
                Intent toActivityInvestmentRecord = new Intent(getActivity(), ActivityInvestmentRecord.class);
                getActivity().startActivity(toActivityInvestmentRecord);
                break;
            case R.id.ll_my_coupon:
                Intent toActivityMyCoupon = new Intent(getActivity(), ActivityMyCoupon.class);
                getActivity().startActivity(toActivityMyCoupon);
                break;
            case R.id.ll_bankcard:
                if (mSharedPreferences.getInt("verifyStatus", 0) == 1) {//已经实名
                    // The label equals size+"张" only when it was set from a non-empty list; with 2
                    // cards "2张" matches and opens the card list, while with none the trimmed
                    // "未绑定" never equals "0张", so the add-card screen opens.
                    if (btn_bankcard.getText().toString().trim().equals(bankCardBeenList.size() + "张")) {
                        Intent toActivityMyBankCard = new Intent(getActivity(), ActivityMyBankCard.class);
                        toActivityMyBankCard.putExtra("backTitle", "我的妙资");
                        getActivity().startActivity(toActivityMyBankCard);
                    } else {
                        Intent toActivityAddBankCard = new Intent(getActivity(), ActivityAddBankCard.class);
                        toActivityAddBankCard.putExtra("backTitle", "我的妙资");
                        getActivity().startActivity(toActivityAddBankCard);
                    }
                } else {//没有实名，先跳实名认证界面
                    Intent toActivityAccountSecurityNew = new Intent(getActivity(), ActivityAccountSecurityNew.class);
                    getActivity().startActivity(toActivityAccountSecurityNew);
                }
                break;
            case R.id.ll_account_security:
                Intent toActivityAccountSecurityNew = new Intent(getActivity(), ActivityAccountSecurityNew.class);
                getActivity().startActivity(toActivityAccountSecurityNew);
                break;
        }
    }

    @Override
    public void onMenmberAccountEnquiryActListener(boolean success, String msg,
                                                   String freezeInInvest, String availableBalance, String totalBenefit,
                                                   String toBeBenefit, String freezeTotalMoney, String toBeMoney,
                                                   String totalInterest, String totalAssets, int availableCoupon,
                                                   String couponName, int bankRedSign, int unreadMessageCount) {
        // Dialog and spinner are cleared before the success check, so a failed answer also ends
        // the refresh.
        closeDialog();
        swipe_container.setRefreshing(false);
        if (success) {
            // Empty strings become "0" before parsing, so "" gives 0.0 and "12.3" gives 12.3.
            Double long_availableBalance = Double.parseDouble(!availableBalance.equals("") && availableBalance.length() >= 1 ? availableBalance : "0");
            Double long_freezeTotalMoney = Double.parseDouble(!toBeMoney.equals("") && toBeMoney.length() >= 1 ? toBeMoney : "0");
            Double long_toBeBenefit = Double.parseDouble(!toBeBenefit.equals("") && toBeBenefit.length() >= 1 ? toBeBenefit : "0");
            Double long_freezeInInvest = Double.parseDouble(!freezeInInvest.equals("") && freezeInInvest.length() >= 1 ? freezeInInvest : "0");
            // Total assets are parsed the same way; 1234.5 is later saved as "1234.50".
            Double long_totalIncome = Double.parseDouble(totalAssets.equals("") || totalAssets.length() < 1 ? "0" : totalAssets);

            // Each commit() writes synchronously and on its own, so every key is on disk before
            // the next line runs.
            mSharedPreferences.edit().putString("totalIncome", mDecimalFormat.format(long_totalIncome)).commit();
            // The raw benefit string is saved even when empty, and onResume turns empty into
            // "暂无收益".
            mSharedPreferences.edit().putString("totalBenefit", totalBenefit).commit();
            // Saved as the raw server string, not reformatted; an empty one is saved as "0.00".
            // onResume parses it again with Double.valueOf.
            mSharedPreferences.edit().putString("balance", availableBalance.equals("") ? "0.00" : availableBalance).commit();
            // These four values are saved raw and are not read anywhere in this class.
            mSharedPreferences.edit().putString("expectMoney", toBeMoney).commit();
            mSharedPreferences.edit().putString("expectBenefit", toBeBenefit).commit();
            mSharedPreferences.edit().putString("freezeInInvest", freezeInInvest).commit();
            mSharedPreferences.edit().putString("totalInterest", totalInterest).commit();

            // Only an empty string or exactly "0.00" shows "暂无收益"; "0" or "0.0" are still parsed
            // and formatted.
            btn_total_income.setText(!totalBenefit.equals("") && !totalBenefit.equals("0" +
                    ".00") && totalBenefit.length() >= 1 ? app.changeToNumberFormat(Double.valueOf(totalBenefit).doubleValue()) : "暂无收益");
            total_assets.setText(app.changeToNumberFormat(long_totalIncome.doubleValue()));
            // Uses the String overload of changeToNumberFormat on the raw balance text.
            balance.setText(!availableBalance.equals("") && availableBalance.length() >= 1 ? ""
                    + app.changeToNumberFormat(availableBalance) : "0.00");

            // The coupon count is saved and then read back, so the label logic matches onResume.
            mSharedPreferences.edit().putInt("availableCoupon", availableCoupon).commit();
            if (mSharedPreferences.getInt("availableCoupon", 0) == 0) {
                btn_my_coupon_count.setText("无可用的" + mSharedPreferences.getString(
                        "couponName", "金包") + "  ");
            } else {
                btn_my_coupon_count.setText(mSharedPreferences.getInt("availableCoupon", 0)
                        + "张  ");
            }
            //我的妙资红点标志--0显示、1不显示
            mSharedPreferences.edit().putInt("bankRedSign", bankRedSign).commit();
            // Same dot rule as onResume, now using the value just saved from the server.
            if (mSharedPreferences.getInt("bankRedSign", 1) == 0) {
                img_red_point_bankcard.setVisibility(View.VISIBLE);
            } else {
                img_red_point_bankcard.setVisibility(View.INVISIBLE);
            }

            // Counts of zero or below are saved as 0, while the posted event carries the raw
            // count; for example -1 is saved as 0 but posted as -1.
            if (unreadMessageCount > 0) {
                mSharedPreferences.edit().putInt("messageCount", unreadMessageCount).commit();
            } else {
                mSharedPreferences.edit().putInt("messageCount", 0).commit();
            }
            MsgEvent mMsgEvent = new MsgEvent();
            mMsgEvent.setTotalMsg(unreadMessageCount);
            // Other subscribers receive the unread-message total through this event.
            EventBus.getDefault().post(mMsgEvent);

        } else {
            // On failure nothing is saved and the views keep their cached values.
            showMsg(msg);
        }
    }

    @Override
    protected Response.ErrorListener errorListener() {
        // Network failures close the dialog, show a toast and stop the spinner, so a pull never
        // leaves it spinning.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialog();
                Toast.makeText(getActivity(), "网络请求失败，请稍后再试！", Toast.LENGTH_LONG).show();
                swipe_container.setRefreshing(false);
            }
        };
    }

    @Override
    public void onRefresh() {
        // Unlike goToRefreash there is no sign-in check, so a signed-out pull sends userId "0".
        // The gesture has already shown the spinner.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
        httpRequestForPost(hm, MZApplication.menmberAccountEnquiry, "menmberAccountEnquiry");
        toRefreshBankList();
    }

    public void goToRefreash() {
        // Runs only for a signed-in user; the answer arrives in onMenmberAccountEnquiryActListener
        // or the error listener, which stop the spinner.
        if (mSharedPreferences.getInt("userId", 0) != 0) {
            swipe_container.setRefreshing(true);
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
            httpRequestForPost(hm, MZApplication.menmberAccountEnquiry, "menmberAccountEnquiry");
        }
    }

    @Override
    public void onMyBankListener(boolean success, String msg, ArrayList<BankCardBean> bankList) {
        // The spinner stops on any answer, but the list is replaced only on success with a
        // non-null list, so a failure keeps the old cards.
        swipe_container.setRefreshing(false);
        if (success && bankList != null) {
            // The list is cleared and refilled rather than replaced, so the field keeps the same
            // list object.
            bankCardBeenList.clear();
            bankCardBeenList.addAll(bankList);
            LogUtil.mzlog("bankCardBeenList.size=" + bankCardBeenList.size());
            if (bankCardBeenList.size() > 0) {
                btn_bankcard.setText(bankCardBeenList.size() + "张");
            } else {
                btn_bankcard.setText("未绑定  ");
            }
        }
    }

    public void toRefreshBankList() {
        // Both requests share this one spinner, so whichever answer comes first turns it off.
        swipe_container.setRefreshing(true);
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("type", "1");
        httpRequestForPost(hm, MZApplication.APP_MyBankList, "mybankList");
    }
}
