/*
 * Shows the account security screen: onCreate inflates the layout, registers the activity with the
 * app and binds views in initView. onResume then reads verifyStatus and isPayPassword from shared
 * preferences each time the screen comes to the foreground, and redraws the real-name row, the
 * pay-password row and the security-level message from them. Row clicks either start another
 * activity or call showMenu. showMenu shows a full-screen popup whose buttons route back into the
 * same onClick, so the popup cases there can only fire after showMenu has created menuPopMenu.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.util.TextUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 账户安全
 */
public class ActivityAccountSecurityNew extends BaseFragmentActivity implements View.OnClickListener {

    private TextView btn_back;

    private TextView phone;
    private ImageView phone_arraw;
    private LinearLayout ll_phone;
    private LinearLayout ll_name;
    private TextView name;
    private ImageView name_arraw;
    private LinearLayout ll_pay_pwd;
    private TextView pay_pwd;
    private ImageView pay_pwd_arraw;
    /**
     * Created on the first showMenu call and reused afterwards; its content view is replaced on
     * every call.
     */
    private PopupWindow menuPopMenu;
    private TextView update_pay_pwd;
    private TextView forget_pay_pwd;
    private TextView cance;
    private TextView update_bind_phone;
    private String productName = "";

    private int show_menu_type = 0;

    private TextView msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security_new);
        app.addActivity(this);

        // Replaces the empty default, and is null when the launching intent has no productName
        // extra.
        productName = getIntent().getStringExtra("productName");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the foreground
        // period.
        MobclickAgent.onPageStart("ActivityAccountSecurityNew");

        // Status values: 0 is unverified (also the default when the key is absent), 1 is verified
        // and 2 is under review. Any other value leaves the row as it was, e.g. a missing key
        // gives 0 and shows "未认证" in red.
        if (mSharedPreferences.getInt("verifyStatus", 0) == 0) {
            name.setText("未认证");
            name.setTextColor(getResources().getColor(R.color.app_red_new));
            name_arraw.setVisibility(View.VISIBLE);
        } else if (mSharedPreferences.getInt("verifyStatus", 0) == 1) {
            // The real name is masked before display, and "匿名" is used when no realName is stored.
            name.setText(TextUtils.shieldingUserName(mSharedPreferences.getString("realName", "匿名")));
            name.setTextColor(getResources().getColor(R.color.app_black));
            name_arraw.setVisibility(View.VISIBLE);
        } else if (mSharedPreferences.getInt("verifyStatus", 0) == 2) {
            name.setText("认证中");
            name.setTextColor(getResources().getColor(R.color.app_red_new));
            name_arraw.setVisibility(View.VISIBLE);
        }

        // Any non-zero value counts as set; the arrow stays visible in both cases because the row
        // is clickable either way.
        if (mSharedPreferences.getInt("isPayPassword", 0) == 0) {
            pay_pwd.setText("未设置");
            pay_pwd.setTextColor(getResources().getColor(R.color.app_red_new));
            pay_pwd_arraw.setVisibility(View.VISIBLE);
        } else {
            pay_pwd.setText("已设置");
            pay_pwd.setTextColor(getResources().getColor(R.color.app_black));
            pay_pwd_arraw.setVisibility(View.VISIBLE);
        }

        // The level is high only when a pay password exists and verifyStatus is exactly 1; e.g.
        // isPayPassword 1 with verifyStatus 2 still shows the medium message.
        if (mSharedPreferences.getInt("isPayPassword", 0) == 0 || mSharedPreferences.getInt("verifyStatus", 0) != 1) {
            msg.setText(Html.fromHtml("<html>您的账户安全等级为:<font color=\"#f04f4b\">中</font>,&nbsp&nbsp&nbsp 完成所有安全认证后，即可参与投资。</html>"));
        } else {
            msg.setText(Html.fromHtml("<html>您的账户安全等级为:&nbsp&nbsp&nbsp<font color=\"#00ba4b\">高</font></html>"));

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityAccountSecurityNew");
    }

    /**
     * Must run before onResume, which writes to name, pay_pwd and msg; the lifecycle order
     * onCreate then onResume guarantees this.
     */
    public void initView() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setText("我的妙资");
        btn_back.setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText("账户安全");

        msg = (TextView) findViewById(R.id.msg);

        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        phone = (TextView) findViewById(R.id.phone);
        ll_phone.setOnClickListener(this);
        // The masked phone is read only here, not in onResume, so it reflects the stored value
        // when the activity was created; "0" is used when no phone is stored.
        phone.setText(TextUtils.shieldingPhone(mSharedPreferences.getString("phone", "0")));
        phone_arraw = (ImageView) findViewById(R.id.phone_arraw);

        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        name = (TextView) findViewById(R.id.name);
        ll_name.setOnClickListener(this);
        name_arraw = (ImageView) findViewById(R.id.name_arraw);

        ll_pay_pwd = (LinearLayout) findViewById(R.id.ll_pay_pwd);
        pay_pwd = (TextView) findViewById(R.id.pay_pwd);
        ll_pay_pwd.setOnClickListener(this);
        pay_pwd_arraw = (ImageView) findViewById(R.id.pay_pwd_arraw);

    }

    @Override
    public void onClick(View v) {
        // Handles both the rows on the screen and the buttons inside the popup built by showMenu.
        switch (v.getId()) {
            case R.id.btn_back:
                //返回
                finish();
                break;
            case R.id.ll_phone:
                // Type 2 leaves only the change-bound-phone button visible in the popup.
                showMenu(2);

                break;
            case R.id.ll_name:

                // Uses the same status values as onResume: 0 opens name authentication with action
                // 2, while 1 and 2 both open ActivityNameAuthenticationSuccess.
                if (mSharedPreferences.getInt("verifyStatus", 0) == 0) {

                    Intent toActivityNameAuthentication = new Intent(this, ActivityAddBankCardNameAuthentication.class);
                    toActivityNameAuthentication.putExtra("SET_PWD_ACTION", 2);
                    startActivity(toActivityNameAuthentication);

                } else if (mSharedPreferences.getInt("verifyStatus", 0) == 1) {

                    Intent toActivityNameAuthenticationSuccess = new Intent(this, ActivityNameAuthenticationSuccess.class);
                    startActivity(toActivityNameAuthenticationSuccess);

                } else if (mSharedPreferences.getInt("verifyStatus", 0) == 2) {
                    Intent toActivityNameAuthenticationInfo = new Intent(this, ActivityNameAuthenticationSuccess.class);
                    startActivity(toActivityNameAuthenticationInfo);

                }
                break;
            case R.id.ll_pay_pwd:

                // Without a pay password the set screen opens directly with action 1; otherwise
                // the popup offers modify or reset.
                if (mSharedPreferences.getInt("isPayPassword", 0) == 0) {
                    Intent toActivitySetPayPwd = new Intent(this, ActivitySetPayPwd.class);
                    toActivitySetPayPwd.putExtra("SET_PWD_ACTION", 1);
                    startActivity(toActivitySetPayPwd);

                } else {
                    showMenu(1);
                }

                break;
            case R.id.update_pay_pwd:
//                修改支付密码
                Intent toActivitySetPayPwd = new Intent(this, ActivitySetPayPwd.class);
                // Action 2 marks modifying an existing password, as opposed to 1 for setting the
                // first one.
                toActivitySetPayPwd.putExtra("SET_PWD_ACTION", 2);
                startActivity(toActivitySetPayPwd);
                // Dismissed after starting the next screen so the popup is gone when the user
                // returns.
                menuPopMenu.dismiss();
                break;
            case R.id.forget_pay_pwd:
//                重置支付密码
                Intent toActivityReSetPayPwd = new Intent(this, ActivityReSetPayPwd.class);
                startActivity(toActivityReSetPayPwd);
                menuPopMenu.dismiss();
                break;
            case R.id.update_bind_phone:

                Intent toActivityChangeBindPhone = new Intent(this, ActivityChangeBindPhone.class);
                startActivity(toActivityChangeBindPhone);

                menuPopMenu.dismiss();
                break;
            case R.id.cance:
                menuPopMenu.dismiss();
                break;
        }
    }

    /**
     * A fresh layout is inflated on every call and swapped in with setContentView, so the button
     * fields always point at the views actually shown. Type 1 shows the pay-password actions and
     * type 2 the phone action; any other value keeps the layout's default visibility.
     */
    public void showMenu(int type) {
        View view = View.inflate(ActivityAccountSecurityNew.this, R.layout.layout_menu_pay_pwd_and_bind_phone_action, null);
        if (menuPopMenu == null) {
            menuPopMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // Focusable, so the popup takes key and touch input while it is shown.
        menuPopMenu.setFocusable(true);
        menuPopMenu.setOutsideTouchable(false);

        update_pay_pwd = (TextView) view.findViewById(R.id.update_pay_pwd);
        forget_pay_pwd = (TextView) view.findViewById(R.id.forget_pay_pwd);
        update_bind_phone = (TextView) view.findViewById(R.id.update_bind_phone);
        cance = (TextView) view.findViewById(R.id.cance);

        if (type == 1) {
            update_pay_pwd.setVisibility(View.VISIBLE);
            forget_pay_pwd.setVisibility(View.VISIBLE);
            update_bind_phone.setVisibility(View.GONE);
        }else if (type == 2) {
            update_pay_pwd.setVisibility(View.GONE);
            forget_pay_pwd.setVisibility(View.GONE);
            update_bind_phone.setVisibility(View.VISIBLE);
        }
        update_pay_pwd.setOnClickListener(this);
        forget_pay_pwd.setOnClickListener(this);
        update_bind_phone.setOnClickListener(this);
        cance.setOnClickListener(this);

        menuPopMenu.setContentView(view);
        // The name view only supplies the window to attach to; the popup fills the screen with its
        // content at the bottom.
        menuPopMenu.showAtLocation(name, Gravity.BOTTOM, 0, 0);
        menuPopMenu.update();
    }
}
