/*
 * Shows the signed-in user's account screen: real-name verification state, masked phone, user
 * name, payment-password state and bound bank card count. Each row opens a follow-up screen or a
 * bottom popup menu. Row values are re-read from mSharedPreferences in onResume, so changes saved
 * on other screens appear on return. The card count comes from an asynchronous request sent in
 * onCreate and again on every BankCardEvent; its answer is expected through onMyBankListener,
 * which the activity registers with app. Logout sends a request, and onLogoutListener then clears
 * stored preferences and restarts the main screen.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.event.BankCardEvent;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.TextUtils;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityPersonInfo extends BaseFragmentActivity implements View.OnClickListener, MZApplication.LogoutListener,MZApplication.MyBankListListener {

    private TextView btn_back;
    private LinearLayout ll_phone, ll_name, ll_user_name, ll_pay_pwd, ll_bank_card, ll_login_pwd;
    private TextView name, phone, user_name, pay_pwd,login_pwd,text_bank_card;
    private TextView logout;
    /**
     * Cached in onResume; an empty value means no user name is set, and onClick relies on it to
     * decide whether tapping the row does anything.
     */
    private String userName = "";
    /**
     * Label for the back button, taken from the "back" intent extra; it may be null when the
     * caller passes nothing.
     */
    private String string_back="";
    private ImageView user_name_arraw, pay_pwd_arraw,login_pwd_arraw,name_arraw;
    private TextView update_pay_pwd, forget_pay_pwd, update_bind_phone, cance;
    /**
     * Built on the first showMenu call and reused afterwards; the popup item cases in onClick
     * dereference it and are reachable only after showMenu has run.
     */
    private PopupWindow menuPopMenu;
    private int show_menu_type = 0;
    private BadgeView badge_btn_name_authentication;
    /**
     * Holds the last successful bank list; each successful answer replaces its whole content.
     */
    private ArrayList<BankCardBean> mBankCardBeanList = new ArrayList<BankCardBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        app.addActivity(this);
        // Both listeners are set before toRefreshBankList runs, so the answer to the first request
        // can reach this activity.
        app.setMyBankListListener(this);
        app.setLogoutListener(this);
        // Paired with the unregister in onDestroy; without registration onEventMainThread would
        // never be called.
        EventBus.getDefault().register(this);
        string_back=getIntent().getStringExtra("back");
        initView();
        // Runs after initView because the response writes into text_bank_card, which must already
        // be looked up.
        toRefreshBankList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding the destroyed activity and delivering
        // BankCardEvent to it.
        EventBus.getDefault().unregister(this);
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActivityPersonInfo");
        // Maps verifyStatus: 0 shows unverified in red, 1 verified in black, 2 in progress in red.
        // Any other value leaves the text as it was.
        if (mSharedPreferences.getInt("verifyStatus", 0) == 0){
            name.setText("未实名认证  ");
            name.setTextColor(getResources().getColor(R.color.app_red_new));

        }else if (mSharedPreferences.getInt("verifyStatus", 0) == 1) {
            name.setText("已认证  ");
            name.setTextColor(getResources().getColor(R.color.app_black));
        } else if (mSharedPreferences.getInt("verifyStatus", 0) == 2){
            name.setText("认证中  ");
            name.setTextColor(getResources().getColor(R.color.app_red_new));
        }

        userName = mSharedPreferences.getString("userName", "");
        // Overwrites the text set in initView, adding trailing spacing; "0" is passed when no
        // phone is stored.
        phone.setText(TextUtils.shieldingPhone(mSharedPreferences.getString("phone", "0")) + "  ");
        // An empty name shows "未设置" in red with the arrow visible. A set name hides the arrow,
        // matching onClick, which ignores taps once a name exists.
        if (userName.equals("")) {
            user_name.setText("未设置  ");
            user_name.setTextColor(getResources().getColor(R.color.app_red_new));
            user_name_arraw.setVisibility(View.VISIBLE);
        } else {
            user_name.setText(userName + "  ");
            user_name.setTextColor(getResources().getColor(R.color.black));
            user_name_arraw.setVisibility(View.INVISIBLE);
        }
        // isPayPassword 0, or absent, counts as not set; any other value counts as set.
        if (mSharedPreferences.getInt("isPayPassword", 0) == 0) {
            pay_pwd.setText("未设置  ");
            pay_pwd.setTextColor(getResources().getColor(R.color.app_red_new));
        } else {
            pay_pwd.setText("已设置  ");
            pay_pwd.setTextColor(getResources().getColor(R.color.app_black));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityPersonInfo");
        // Reports the page end with userId, which is 0 when none is stored.
        StatisticsUtils.PageEnd("25", mSharedPreferences.getInt("userId", 0));
    }

    public void initView() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        // The null check comes first so equals is never called on a missing extra.
        if (null==string_back||string_back.equals("")){
            btn_back.setText("返回");
        }else
            btn_back.setText(string_back);
        btn_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("个人中心");

        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        phone = (TextView) findViewById(R.id.phone);
        ll_phone.setOnClickListener(this);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        name = (TextView) findViewById(R.id.name);
        name_arraw = (ImageView) findViewById(R.id.name_arraw);
        ll_name.setOnClickListener(this);
        ll_user_name = (LinearLayout) findViewById(R.id.ll_user_name);
        user_name = (TextView) findViewById(R.id.user_name);
        ll_user_name.setOnClickListener(this);
        user_name_arraw = (ImageView) findViewById(R.id.user_name_arraw);
        // The arrow shares the row's click case, so tapping either opens the same screen.
        user_name_arraw.setOnClickListener(this);
        ll_login_pwd = (LinearLayout) findViewById(R.id.ll_login_pwd);
        login_pwd = (TextView) findViewById(R.id.login_pwd);
        login_pwd_arraw = (ImageView) findViewById(R.id.login_pwd_arraw);
        ll_login_pwd.setOnClickListener(this);
        ll_pay_pwd = (LinearLayout) findViewById(R.id.ll_pay_pwd);
        pay_pwd = (TextView) findViewById(R.id.pay_pwd);
        pay_pwd_arraw = (ImageView) findViewById(R.id.pay_pwd_arraw);
        ll_pay_pwd.setOnClickListener(this);
        ll_bank_card = (LinearLayout) findViewById(R.id.ll_bank_card);
        text_bank_card=(TextView) findViewById(R.id.text_bank_card);
        ll_bank_card.setOnClickListener(this);
        logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);

        // Provisional text; onResume replaces it with the same masked number plus spacing.
        phone.setText(TextUtils.shieldingPhone(mSharedPreferences.getString("phone", "0")));
        logout.setText(R.string.logout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_phone:
                // Type 2 shows only the change-bound-phone item.
                showMenu(2);

                break;
            case R.id.ll_name:
                // Status 0 opens the authentication form with SET_PWD_ACTION 2. Statuses 1 and 2
                // both open ActivityNameAuthenticationSuccess, and other values do nothing.
                if (mSharedPreferences.getInt("verifyStatus", 0) == 0) {
                    Intent toActivityNameAuthentication = new Intent(ActivityPersonInfo.this, ActivityAddBankCardNameAuthentication.class);
                    toActivityNameAuthentication.putExtra("SET_PWD_ACTION", 2);
                    startActivity(toActivityNameAuthentication);
                } else if (mSharedPreferences.getInt("verifyStatus", 0) == 1) {
                    Intent toActivityNameAuthenticationSuccess = new Intent(ActivityPersonInfo.this, ActivityNameAuthenticationSuccess.class);
                    startActivity(toActivityNameAuthenticationSuccess);
                }else if (mSharedPreferences.getInt("verifyStatus", 0) == 2) {
                    Intent toActivityNameAuthenticationInfo = new Intent(ActivityPersonInfo.this, ActivityNameAuthenticationSuccess.class);
                    startActivity(toActivityNameAuthenticationInfo);
                }
                break;
            case R.id.ll_pay_pwd:

                // Without a payment password the set screen opens with action 1. Otherwise menu
                // type 1 offers modify, which opens the same screen with action 2, or forget.
                if (mSharedPreferences.getInt("isPayPassword", 0) == 0) {
                    Intent toActivitySetPayPwd = new Intent(ActivityPersonInfo.this, ActivitySetPayPwd.class);
                    toActivitySetPayPwd.putExtra("SET_PWD_ACTION", 1);
                    startActivity(toActivitySetPayPwd);
                } else {
                    showMenu(1);
                }
                break;
            case R.id.ll_user_name:
            case R.id.user_name_arraw:
                // Only opens the set-name screen while no name is stored.
                if (userName.equals("")) {
                    Intent toActivitySetUserName = new Intent(ActivityPersonInfo.this, ActivitySetUserName.class);
                    startActivity(toActivitySetUserName);
                }
                break;
            case R.id.ll_login_pwd:
                Intent toActivityResetLoginPwd = new Intent(ActivityPersonInfo.this, ActivityResetLoginPwd.class);
                startActivity(toActivityResetLoginPwd);
                break;
            case R.id.ll_bank_card:
                Intent toActivityMyBankCard = new Intent(ActivityPersonInfo.this, ActivityMyBankCard.class);
                toActivityMyBankCard.putExtra("backTitle","个人中心");
                startActivity(toActivityMyBankCard);
                break;
            case R.id.logout:
                // A userId of 0 is treated as logged out, so the login screen opens instead of the
                // confirmation dialog.
                if (mSharedPreferences.getInt("userId", 0) == 0) {
                    Intent toLogin = new Intent(ActivityPersonInfo.this, ActivityLogin.class);
                    startActivity(toLogin);
                } else
                    showAlertDialogForLogout(
                            "提示",
                            "确定要退出当前的账号？",
                            "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            },
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    HashMap<String, String> hm = new HashMap<String, String>();
                                    // The request carries the token in its header, read when it
                                    // is sent, so local state is cleared in onLogoutListener once
                                    // the server has answered.
                                    httpRequestForPost(hm, MZApplication.APP_logout, "app.APP_logout");
                                    arg0.dismiss();
                                }
                            });
                break;
            // These popup items get this listener only inside showMenu, so menuPopMenu is non-null
            // whenever these cases run.
            case R.id.update_pay_pwd://修改支付密码
                Intent toActivitySetPayPwd = new Intent(ActivityPersonInfo.this, ActivitySetPayPwd.class);
                toActivitySetPayPwd.putExtra("SET_PWD_ACTION", 2);
                startActivity(toActivitySetPayPwd);
                menuPopMenu.dismiss();
                break;
            case R.id.forget_pay_pwd://忘记密码
                Intent toActivityReSetPayPwd = new Intent(ActivityPersonInfo.this, ActivityReSetPayPwd.class);
                startActivity(toActivityReSetPayPwd);
                menuPopMenu.dismiss();
                break;
            case R.id.update_bind_phone: //更换绑定手机号
                Intent toActivityChangeBindPhone = new Intent(ActivityPersonInfo.this, ActivityChangeBindPhone.class);
                startActivity(toActivityChangeBindPhone);
                menuPopMenu.dismiss();
                break;
            case R.id.cance: //取消
                menuPopMenu.dismiss();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public void showMenu(int type) {
        // A fresh view is inflated on every call, so the item fields are re-pointed each time
        // while the same PopupWindow is reused with the new content.
        View view = View
                .inflate(this, R.layout.layout_menu_pay_pwd_and_bind_phone_action, null);
        if (menuPopMenu == null) {
            // -1 is MATCH_PARENT for both width and height, and the last argument makes the window
            // focusable.
            menuPopMenu = new PopupWindow(view, -1, -1, true);
        }
        menuPopMenu.setFocusable(true);
        menuPopMenu.setOutsideTouchable(false);
        update_pay_pwd = (TextView) view.findViewById(R.id.update_pay_pwd);
        forget_pay_pwd = (TextView) view.findViewById(R.id.forget_pay_pwd);
        update_bind_phone = (TextView) view.findViewById(R.id.update_bind_phone);
        cance = (TextView) view.findViewById(R.id.cance);

        // Types other than 1 and 2 leave all three items at their layout visibility; cance is
        // shown in every case.
        if (type == 1) {
            update_pay_pwd.setVisibility(View.VISIBLE);
            forget_pay_pwd.setVisibility(View.VISIBLE);
            update_bind_phone.setVisibility(View.GONE);
        } else if (type == 2) {
            update_pay_pwd.setVisibility(View.GONE);
            forget_pay_pwd.setVisibility(View.GONE);
            update_bind_phone.setVisibility(View.VISIBLE);
        }

        update_pay_pwd.setOnClickListener(this);
        forget_pay_pwd.setOnClickListener(this);
        update_bind_phone.setOnClickListener(this);
        cance.setOnClickListener(this);

        menuPopMenu.setContentView(view);
        // name serves only as the anchor that supplies the window token; the menu is placed at the
        // bottom of the screen.
        menuPopMenu.showAtLocation(name, Gravity.BOTTOM, 0, 0);

        menuPopMenu.update();
    }

    @Override
    public void onLogoutListener(boolean success, String msg) {
        // Runs the same steps whether or not the server reported success. It logs out of the IM
        // helper, clears every stored preference including userId, resets messageCount in mSP,
        // then restarts the main screen.
        closeDialog();
        MZHXSDKHelper.getInstance().logout(null);
        mSharedPreferences.edit().clear().commit();
        mSP.edit().putInt("messageCount", 0).commit();
        app.finshActivityStartNewMain();
    }
    @Override
    public void onMyBankListener(boolean success, String msg, ArrayList<BankCardBean> bankList) {
        // A failed or null answer keeps the previous text. For example, two cards give "2张  ", and
        // an empty list gives "未绑定".
        if (success&&bankList!=null){
            mBankCardBeanList.clear();
            mBankCardBeanList.addAll(bankList);
            if (mBankCardBeanList.size()>0){
                text_bank_card.setText(mBankCardBeanList.size()+"张  ");
            }else{
                text_bank_card.setText("未绑定");
            }
        }
    }
    /**
     * Posts type "1" under the tag "mybankList"; the result comes back through onMyBankListener,
     * not as a return value.
     */
    public void toRefreshBankList() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("type", "1");
        httpRequestForPost(hm, MZApplication.APP_MyBankList, "mybankList");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardEvent m) {
        toRefreshBankList();
    }
}
