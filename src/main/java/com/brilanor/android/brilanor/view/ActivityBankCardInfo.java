/*
 * Shows the details of one bank card and lets the user unbind it, make it the default card or open
 * branch selection. onCreate reads the card id from the launching intent, updateButtons binds the
 * views, and then hasTitleView posts the signed detail request. showBankCard fills the views from
 * a BankCardInfo. Unbinding goes through an action sheet and then a confirmation dialog, and
 * setting the default card goes through a confirmation dialog; both end in a signed post built the
 * same way as the detail request. A main-thread event subscriber replaces the branch text whenever
 * a BankCardInfo is posted.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.dialog.ActionSheet;
import com.brilanor.android.brilanor.dialog.ActionSheetDismissListener;
import com.brilanor.android.brilanor.dialog.ActionSheetItemClickListener;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行卡详情
 */
public class ActivityBankCardInfo extends BaseActivity implements View.OnClickListener
        , ActionSheetDismissListener, ActionSheetItemClickListener {

    /**
     * onClick reads this for the bank id it passes to branch search and for the default flag, so
     * it must be non-null before either of those views is tapped.
     */
    BankCardData.BankCardInfo bankCard;

    private ImageView bankIcon;
    ImageView defaultCardIcon;
    private TextView bankCardName;
    private TextView bankCardNum;
    private TextView ownerName;
    private TextView phoneInput;
    private TextView singleLimitText;
    private TextView dayLimitText;
    private TextView bankInfoText;
    private TextView finishCardInfo;
    private TextView customPhoneText;
    private TextView bankBranchTitle;
    TextView defaultBankBtn;

    private LinearLayout bankBranchLayout;
    private ArrayAdapter<String> nameAdapter = null;
    private ArrayAdapter<String> branchAdapter = null;

    /**
     * Card id from the "bankCardId" intent extra, or 0 when the extra is absent; it is sent as a
     * string in every request this screen makes and forwarded to branch search.
     */
    private int bankCardId = 0;

    private TextView btnBack;
    private TextView btnShare;
    private TextView titleView;

    /**
     * Kept so that onActionSheetItemClick can check that a callback comes from the sheet this
     * screen opened.
     */
    private ActionSheet actionSheet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info);
        bankCardId = getIntent().getIntExtra("bankCardId", 0);
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void updateButtons() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("银行卡管理");
        btnBack.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("银行卡详情");

        btnShare = (TextView) findViewById(R.id.btn_share);
        btnShare.setVisibility(View.VISIBLE);
        // The top-right share button is reused as the delete entry: its text is cleared and an
        // icon is placed on its right side.
        Drawable deleteButton = app.getResources().getDrawable(R.drawable.more_delete_selector);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to the drawable's minimum size.
        deleteButton.setBounds(0, 0, deleteButton.getMinimumWidth(), deleteButton.getMinimumHeight());
        btnShare.setCompoundDrawables(null, null, deleteButton, null);
        btnShare.setText("");
        btnShare.setOnClickListener(this);

        finishCardInfo = (TextView)findViewById(R.id.tv_finish_card_info);
        bankIcon = (ImageView) findViewById(R.id.icon_bank_card);
        defaultCardIcon = (ImageView)findViewById(R.id.iv_default_card);
        bankCardName = (TextView) findViewById(R.id.text_bank_card_name);
        bankCardNum = (TextView) findViewById(R.id.text_bank_card_num);
        phoneInput = (TextView) findViewById(R.id.input_phone);
        bankInfoText = (TextView) findViewById(R.id.text_bankinfo);
        ownerName = (TextView) findViewById(R.id.input_name);
        singleLimitText = (TextView) findViewById(R.id.input_number_money);
        dayLimitText = (TextView) findViewById(R.id.input_day_maoney);
        defaultBankBtn = (TextView)findViewById(R.id.btn_default_bank);
        bankBranchTitle = (TextView) findViewById(R.id.title_bank_branch);
        bankBranchLayout = (LinearLayout)findViewById(R.id.ll_bank_branch);

        customPhoneText = (TextView)findViewById(R.id.tv_custom_phone);
        // The help line ends with the configured "hotline" value.
        customPhoneText.setText("获得更多帮助，请致电示例客服" + SpUtils.getConfig(app, "hotline"));
        //支行和默认卡按钮点击
        bankInfoText.setOnClickListener(this);
        defaultBankBtn.setOnClickListener(this);
        //电话输入框默认设置不能编辑
        phoneInput.setFocusable(false);

        hasTitleView();
    }

    public void hasTitleView() {
        // Builds the detail request from the method name, the session id and the card id, then
        // adds a sign computed over those entries.
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.bankcard.detail");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        params.put("bankCardId", "" + bankCardId);
        // The sign is added last so that it covers every other parameter and not itself; a
        // parameter put after this line would fall outside the signature.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new BankCardDetailCallback(this), "mz.app.bankcard.detail");
    }

    /**
     * Fills the views from one card record. The card number field is shown as received inside
     * "尾号（…)".
     */
    public void showBankCard(BankCardData.BankCardInfo arg0) {
        String bName = arg0.getBankName();//银行名称
        String phone = arg0.getPhone();//银行预留电话号码
        String bankCardNo = arg0.getBankCardNo();

        ImageLoader.load(ActivityBankCardInfo.this, arg0.getBankLogo(), bankIcon, R.drawable.bank_logo);

        bankCardName.setText(bName);
        bankCardNum.setText("尾号（" + bankCardNo + ")");
        phoneInput.setText(phone);
        // The owner name comes from the stored "realname" value, not from the card record.
        ownerName.setText(SpUtils.getString(app, "realname"));

        // A limit of 0 means no limit and shows "不限额"; any other value is shown as its plain
        // number, so 5000 shows "5000". The day limit below follows the same rule.
        if (arg0.getPaymentSingleLimit() == 0) {
            singleLimitText.setText("不限额");
        } else {
            singleLimitText.setText("" + arg0.getPaymentSingleLimit());
        }

        if (arg0.getPaymentDayLimit() == 0) {
            dayLimitText.setText("不限额");
        } else {
            dayLimitText.setText("" + arg0.getPaymentDayLimit());
        }

        // Only 0 and 1 are handled; any other value leaves the finish hint and the branch views as
        // the layout set them.
        int complete = arg0.getComplete();

        if (complete == 0) {
            //未填写完善
            finishCardInfo.setVisibility(View.GONE);
            bankBranchTitle.setVisibility(View.GONE);
            bankBranchLayout.setVisibility(View.GONE);
        } else if (complete == 1) {
            //已填写完善
            finishCardInfo.setVisibility(View.VISIBLE);
            bankBranchTitle.setVisibility(View.VISIBLE);
            bankBranchLayout.setVisibility(View.VISIBLE);
            bankInfoText.setText(arg0.getBankBranch());
        }

        // Only def values 0 and 1 change the icon and the button. For 1 the button is relabelled
        // and disabled; for 0 it is enabled, but its text is not reset.
        if (arg0.getDef() == 0)//是否是默认卡
        {
            defaultCardIcon.setVisibility(View.INVISIBLE);
            defaultBankBtn.setEnabled(true);
        } else if (arg0.getDef() == 1) {
            defaultCardIcon.setVisibility(View.VISIBLE);
            defaultBankBtn.setText("已设置为默认卡");
            defaultBankBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.text_bankinfo:
                //先判断是否填写手机号码
                if(phoneInput.getText().toString().trim().length() != 11)
                    showInfoToast("请正确输入您的银行预留手机号码");
                else {
                    //进入支行查询界面
                    Intent intent = new Intent(ActivityBankCardInfo.this, ActivitySearchBankBranch.class);
                    intent.putExtra("bankCardId", bankCardId);
                    intent.putExtra("bankId", bankCard.getBankId());
                    // onActivityResult never checks request code 517; every result goes straight
                    // to the superclass.
                    startActivityForResult(intent, 517);
                }
                break;
            case R.id.btn_share://删除
                // The sheet has a single item, "解除绑定", plus a "取消" button; its clicks come back to
                // onActionSheetItemClick with this sheet as the source.
                actionSheet = new ActionSheet("银行卡设置", null, "取消", null, new String[]{"解除绑定"}, ActivityBankCardInfo.this, ActionSheet.ActionSheetType.ActionSheet, this);
                actionSheet.show();
                break;
            case R.id.btn_default_bank:
                //设为默认银行卡
                if (bankCard.getDef() == 1)
                    defaultBankBtn.setFocusable(false);
                else if(bankCard.getDef() == 0)
                    showAlertDialog("提示"
                            , "您确定要将该卡设为默认卡吗？"
                            , "取消", new DefaultCardCancelListener(this), "确认", new DefaultCardConfirmListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the signed unbind request, adding the sign after the other parameters as hasTitleView
     * does, then dismisses the dialog passed in. The dismiss does not wait for the response.
     */
    private void deleteBankCard(DialogInterface dialog) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.bankcard.del");
        params.put("bankCardId", "" + bankCardId);
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new DeleteCardCallback(this), "mz.app.bankcard.del");
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code falls to the default branch, so every result reaches the superclass
        // unchanged.
        switch (resultCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the signed set-default request the same way, then dismisses the given dialog without
     * waiting for the response.
     */
    private void setDefaultBankCard(DialogInterface dialog) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.bankcard.def");
        params.put("bankCardId", "" + bankCardId);
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new SetDefaultCallback(this), "mz.app.bankcard.def");
        dialog.dismiss();
    }

    @Override
    public void onActionSheetDismiss(Object actionSheet) {
    }

    @Override
    public void onActionSheetItemClick(Object actionSheet, int which) {
        // Callbacks from any other sheet are ignored. Index 0 is the unbind item and opens a
        // confirmation, index 1 dismisses the sheet, and any other index does nothing.
        if (actionSheet.equals(this.actionSheet)) {
            if (which == 0) {
                showAlertDialog("提示"
                        , "您确定要解除绑定您的银行卡吗？"
                        , "取消", new UnbindCancelListener(this), "确定", new UnbindConfirmListener(this));
            } else if (which == 1) {
                this.actionSheet.dismiss();
            }
        }
    }

    //更新显示的支行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardData.BankCardInfo bankCard){
        // Only the branch text is updated from the posted record; the bankCard field and the other
        // views stay as they were.
        bankInfoText.setText(bankCard.getBankBranch());
    }
}
