/*
 * Shows the account settings screen as three short lists (identity, passwords, bank card) built
 * from InfoItem rows whose descriptions come from values read through SpUtils. onCreate looks up
 * the views once. Each onResume and each BankCardChangedEvent clears the three lists, rebuilds
 * adapters and rows in hasTitleView, then lets setupContent overwrite the descriptions with
 * current stored values. setupContent reaches rows by fixed index, so it must run after
 * hasTitleView has added them. The three ActionSheet fields are compared in onDialogItemClick to
 * send the chosen option to another activity.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.dialog.ActionSheet;
import com.brilanor.android.brilanor.dialog.ActionSheetDismissListener;
import com.brilanor.android.brilanor.dialog.ActionSheetItemClickListener;
import com.brilanor.android.brilanor.entity.InfoItem;
import com.brilanor.android.brilanor.event.account.BankCardChangedEvent;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.FormatUtils;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityPersonInfo extends BaseActivity implements ActionSheetDismissListener, ActionSheetItemClickListener {
    /**
     * Row order in these lists is relied on by index in setupContent: user info 0 is real-name
     * status, 1 is username, 2 is phone; password row 1 is the pay password.
     */
    ArrayList<InfoItem> userInfoItems = new ArrayList<>();
    ArrayList<InfoItem> pwdItems = new ArrayList<>();
    ArrayList<InfoItem> bankItems = new ArrayList<>();

    /**
     * The dialog callback compares its argument against these three fields by equals to tell which
     * sheet a tap came from.
     */
    ActionSheet rechargeDialog = null;
    ActionSheet changePhoneDialog = null;
    ActionSheet payPwdDialog = null;

    private TextView backButton;
    private TextView titleView;
    private ListView userInfoList;
    private ListView pwdList;
    private ListView bankList;
    private CommonAdapter<InfoItem> userInfoAdapter;
    private CommonAdapter<InfoItem> pwdAdapter;
    private CommonAdapter<InfoItem> bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // Must run before onResume, because hasTitleView uses the ListView fields this fills.
        updateButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps rows from piling up on every resume; without it each list would
        // grow by a full set while setupContent's fixed indices kept updating only the first set.
        userInfoItems.clear();
        pwdItems.clear();
        bankItems.clear();
        hasTitleView();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setText("返回");
        backButton.setOnClickListener(new PersonInfoBackClickListener(this));

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("个人信息");

        userInfoList = (ListView) findViewById(R.id.list_user_info);

        pwdList = (ListView) findViewById(R.id.list_pwd);

        bankList = (ListView) findViewById(R.id.list_bank);

    }

    /**
     * Each call makes fresh adapters and click listeners, then adds the rows in their fixed order
     * and sizes every list; callers clear the item lists first.
     */
    private void hasTitleView() {
        userInfoAdapter = new UserInfoAdapter(this, this, userInfoItems, R.layout.layout_listview_item);
        userInfoList.setAdapter(userInfoAdapter);
        userInfoList.setOnItemClickListener(new UserInfoItemClickListener(this));

        InfoItem authc = new InfoItem();
        authc.setTitle("实名认证");
        authc.setDescribe("已认证");
        userInfoItems.add(authc);

        InfoItem username = new InfoItem();
        username.setTitle("用户名");
        if (SpUtils.getString(this.app, "username").equals("")) {
            username.setDescribe("未设置");
        } else {
            username.setDescribe(SpUtils.getString(this.app, "username"));
        }
        username.setDescribe("");
        userInfoItems.add(username);

        InfoItem phone = new InfoItem();
        phone.setTitle("绑定手机号码");
        // The stored mobile number is shown only in masked form.
        phone.setDescribe(FormatUtils.maskMobile(SpUtils.getString(app, "mobile")));
        userInfoItems.add(phone);

        userInfoAdapter.notifyDataSetChanged();

        pwdAdapter = new PwdAdapter(this, this, pwdItems, R.layout.layout_listview_item);
        pwdList.setAdapter(pwdAdapter);
        pwdList.setOnItemClickListener(new PwdItemClickListener(this));

        InfoItem changePwd = new InfoItem();
        changePwd.setTitle("修改登录密码");
        changePwd.setDescribe("");
        pwdItems.add(changePwd);

        InfoItem ordyPwd = new InfoItem();
        ordyPwd.setTitle("交易密码");
        // A stored value of 0 means no pay password; any other value counts as set.
        if (SpUtils.getInt(app, "bindPayPassword") == 0) {
            ordyPwd.setDescribe("马上设置");
        } else {
            ordyPwd.setDescribe("已设置");
        }
        pwdItems.add(ordyPwd);

        pwdAdapter.notifyDataSetChanged();

        bankAdapter = new BankAdapter(this, this, bankItems, R.layout.layout_listview_item);
        bankList.setAdapter(bankAdapter);
        bankList.setOnItemClickListener(new BankItemClickListener(this));

        InfoItem card = new InfoItem();
        card.setTitle("银行卡管理");
        card.setDescribe("");
        bankItems.add(card);

        bankAdapter.notifyDataSetChanged();

        // Heights are measured from each adapter's rows, so this must follow the adds and notifies
        // above or the lists would be sized for too few rows.
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(userInfoList);
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(pwdList);
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(bankList);
    }

    @Override
    public void setupContent() {
        // verify 1 shows the masked real name with an authenticated suffix, 0 shows unverified;
        // any other value keeps the text set in hasTitleView.
        if (SpUtils.getInt(this.app, "verify") == 1) {
            String realname = FormatUtils.maskName(SpUtils.getString(this.app, "realname"));
            userInfoItems.get(0).setDescribe(realname + "(已认证)");
        } else if (SpUtils.getInt(this.app, "verify") == 0) {
            userInfoItems.get(0).setDescribe("未认证");
        }
        // An empty stored username shows as not set; otherwise the name itself is shown.
        if (SpUtils.getString(this.app, "username").equals("")) {
            userInfoItems.get(1).setDescribe("未设置");
        } else {
            userInfoItems.get(1).setDescribe(SpUtils.getString(this.app, "username"));
        }
        userInfoItems.get(2).setDescribe(FormatUtils.maskMobile(SpUtils.getString(app, "mobile")));
        userInfoAdapter.notifyDataSetChanged();

        // This replaces the label from hasTitleView, so a stored 0 ends up showing 未设置 rather than
        // 马上设置.
        if (SpUtils.getInt(this.app, "bindPayPassword") == 0) {
            pwdItems.get(1).setDescribe("未设置");
        } else {
            pwdItems.get(1).setDescribe("已设置");
        }
    }

    //ActionSheetDialog 监听事件  能够获取Dialog 和 item 的位置
    @Override
    public void onDialogShow(Object actionSheetDialog) {
    }

    @Override
    public void onDialogItemClick(Object actionSheetDialog, int which) {
        // which is the tapped row of the sheet: for the recharge sheet, 0 opens ActivityRecharge
        // with actionType 2 and 1 dismisses the sheet.
        if (actionSheetDialog.equals(rechargeDialog)) {
            if (which == 0) {
                Intent intent = new Intent(this.getActivity2(), ActivityRecharge.class);
                intent.putExtra("actionType", 2);
                startActivity(intent);
            } else if (which == 1) {
                rechargeDialog.dismiss();
            }
        } else if (actionSheetDialog.equals(changePhoneDialog)) {
            LogUtils.log("  " + which);
            if (which == 0) {
                startActivity(new Intent(this.getActivity2(), ActivityChangePhone.class));
            } else if (which == 1) {
                changePhoneDialog.dismiss();
            }
        } else if (actionSheetDialog.equals(payPwdDialog)) {
            // For the pay-password sheet, 0 opens the update screen and 1 the forgotten-password
            // screen; no branch dismisses this sheet.
            if (which == 0) {
                startActivity(new Intent(this.getActivity2(), ActivityPayPwdUpdate.class));
            } else if (which == 1) {
                startActivity(new Intent(this.getActivity2(), ActivityPayPwdForget.class));
            }
        }
    }

    /**
     * Delivered on the main thread because it rebuilds adapters and views; it repeats the same
     * clear-and-rebuild as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardChangedEvent event) {
        userInfoItems.clear();
        pwdItems.clear();
        bankItems.clear();
        hasTitleView();
        setupContent();
    }
}
