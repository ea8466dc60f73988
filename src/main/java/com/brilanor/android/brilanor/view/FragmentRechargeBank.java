/*
 * Collects a bank card number and reserved phone number for a recharge, validates them and sends a
 * prepay request, then handles SMS code entry and resending through a VerifyCodeDialog2. The order
 * number (remark), amount and bankInfo are read from and written to the hosting ActivityRecharge,
 * so this fragment must be hosted by that activity. Every request builds a parameter map, adds a
 * "sign" entry computed over the entries already in it, and posts to app.serverUrl. Results come
 * back through callback objects constructed with this fragment. A user-verify request is sent each
 * time the view is created.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.dialog.SmsCodeActions;
import com.brilanor.android.brilanor.dialog.VerifyCodeDialog2;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.listener.ResendListener;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.ui.ActivityWebView;

import java.util.HashMap;
import java.util.Locale;

/**
 * The fragment serves as the text watcher for both inputs, the click listener for the commit,
 * explanation and bank-info views, and the resend and code-entry listener of the verify dialog.
 */
public class FragmentRechargeBank extends BaseFragment implements
        TextWatcher, View.OnClickListener, ResendListener, SmsCodeActions.VerifyCodeListener {
    ClearEditText inputCard;//银行卡卡号
    ClearEditText inputPhone;//手机号
    TextView btnCommit;//提交按钮
    private CheckBox protocolCheckBox;// 协议选择
    private TextView textExplain;//支付开通说明

    TextView textRealName;//姓名
    TextView textIdentNum;//身份证号码
    LinearLayout llBankInfo;//银行信息
    ImageView imgBankIcon;//银行logo
    TextView textBankName;//银行卡名称
    TextView textBankPaylimit;//支付限额
    TextView textBankRemark;//备注

    /**
     * Set by dismissVerifyDialog and consumed by onResend: while true, the next onResend call only
     * clears it and sends no SMS.
     */
    private boolean skipNextResend;
    /**
     * Created lazily on the first showVerifyDialog call and reused afterwards; its message is set
     * only at creation, so it keeps the amount and phone from that first call.
     */
    VerifyCodeDialog2 verifyDialog;
    private TextView safeTv;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_recharge_bank to be a LinearLayout; attachToRoot
        // is false because the fragment's container attaches the returned view itself.
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_recharge_bank, container, false);
        initViews(rootView);
        // Runs after initViews, so every view field is already bound when the verify request goes
        // out.
        checkUserVerify();
        return rootView;
    }

    public void initViews(View rootView)
    {

        inputCard = (ClearEditText) rootView.findViewById(R.id.input_card);
        inputPhone = (ClearEditText) rootView.findViewById(R.id.input_phone);
        // Both inputs share this watcher, so an edit in either field re-runs afterTextChanged and
        // re-evaluates whether commit is enabled.
        inputCard.addTextChangedListener(this);
        inputPhone.addTextChangedListener(this);

        btnCommit = (TextView) rootView.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);

        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_protocol);
        textExplain = (TextView) rootView.findViewById(R.id.text_explain);
        textExplain.setOnClickListener(this);

        protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
        textRealName = (TextView) rootView.findViewById(R.id.text_real_name);
        textIdentNum = (TextView) rootView.findViewById(R.id.text_ident_num);
        llBankInfo = (LinearLayout) rootView.findViewById(R.id.ll_bank_info);
        llBankInfo.setOnClickListener(this);
        imgBankIcon = (ImageView) rootView.findViewById(R.id.img_bank_icon);
        textBankName = (TextView) rootView.findViewById(R.id.text_bank_name);
        textBankPaylimit = (TextView) rootView.findViewById(R.id.text_bank_paylimit);
        textBankRemark = (TextView) rootView.findViewById(R.id.text_bank_remark);

        inputCard.setOnFocusChangeListener(new CardFocusListener(this));
        // Sets the activity's amount string: a nonzero balance becomes its double-to-string form
        // (balance 12.5 gives "12.5", 100 gives "100.0"); a zero balance falls back to "0.01".
        if (((ActivityRecharge) getActivity()).balance != 0.0) {
            ((ActivityRecharge) getActivity()).amount = "" + ((ActivityRecharge) getActivity()).balance;
        } else {
            ((ActivityRecharge) getActivity()).amount = "0.01";
        }
        safeTv = (TextView) rootView.findViewById(R.id.safeTv);
        String safeText = SpUtils.getString(getActivity(), "safeText");
        // TextUtils.isEmpty treats null and "" alike, so the safety notice is shown only when a
        // non-empty text was stored under "safeText".
        if (!TextUtils.isEmpty(safeText)) {
            safeTv.setVisibility(View.VISIBLE);
            safeTv.setText(SpUtils.getString(getActivity(), "safeText"));
        } else {
            safeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit://提交
                // The checks run in order and the first failure shows its message and returns
                // without a request: order number present, card number long enough, phone valid.
                if ((((ActivityRecharge) getActivity()).remark == null)
                        || (((ActivityRecharge) getActivity()).remark.equals(""))) {
                    showWarningTip("订单号获取失败，请关闭本页面重新进入");
                    return;
                }
                // Only the length is checked, so a trimmed 10-character card number is rejected
                // and an 11-character one passes.
                if (inputCard.getText().toString().trim().length() <= 10) {
                    ((ActivityRecharge) getActivity()).showInfoToast("请输入正确的银行卡号");
                    return;
                }
                if (!com.brilanor.util.TextUtils.isMobileNO(inputPhone.getText().toString().trim())) {
                    ((ActivityRecharge) getActivity()).showInfoToast("请输入正确的手机号码");
                    return;
                }
                // The activity's remark is sent as the order number, together with the amount
                // chosen in initViews.
                prepayOrder(((ActivityRecharge) getActivity()).remark, ((ActivityRecharge) getActivity()).amount, inputCard.getText().toString().trim(), inputPhone.getText().toString().trim());//提交订单接口
                break;
            case R.id.text_explain://支付开通说明
                Intent explainIntent = new Intent(getActivity(), ActivityWebView.class);
                explainIntent.putExtra("title", "支付开通说明");
                // The explanation and bank-limit pages both open ActivityWebView with a URL read
                // from preferences ("paymentUrl" or "quotaUrl").
                explainIntent.putExtra("url", SpUtils.getString(app, "paymentUrl"));
                startActivity(explainIntent);
                break;
            case R.id.ll_bank_info://银行信息
                Intent bankIntent = new Intent(getActivity(), ActivityWebView.class);
                bankIntent.putExtra("url", SpUtils.getString(app, "quotaUrl"));
                bankIntent.putExtra("title", "银行限额说明");
                startActivity(bankIntent);
                break;
            default:
                break;
        }
    }

    public void showBankInfo(BankCardInfo bankInfo) {
        // A null card hides the whole bank-info row; otherwise the logo, name, payment limit and
        // remark are all refreshed from the card.
        if (bankInfo == null) {
            llBankInfo.setVisibility(View.GONE);
        } else {
            llBankInfo.setVisibility(View.VISIBLE);
           
            ImageLoader.display(getActivity(), bankInfo.getBankLogo(), imgBankIcon, R.drawable.bank_logo);
            textBankName.setText(bankInfo.getBankName());
            textBankPaylimit.setText(bankInfo.getPaymentLimit());
            textBankRemark.setText(bankInfo.getRemark());
        }
    }

    public void queryBankCardBin(String bankCardNo) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.bankcard.bin");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("bankCardNo", bankCardNo);
        // The signature is computed from the map as it stands at this point, so it covers method,
        // sessionId and bankCardNo; a parameter added after this line would not be part of it.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl,
                params, new BankBinCallback(this), "mz.app.bankcard.bin");
    }

    public void prepayOrder(String orderNo, String amount, String cardNo, String phone) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.prepay");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("noOrder", orderNo);
        params.put("moneyPrepay", amount);
        params.put("bankCardNo", cardNo);
        params.put("phone", phone);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        // PrepayCallback receives the amount and phone, which are the same two values
        // showVerifyDialog formats into its message.
        HttpClient.post(app.serverUrl,
                params, new PrepayCallback(this, amount, phone), "mz.app.order.prepay");
    }

    public void checkUserVerify() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.user.verify");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl,
                params, new UserVerifyCallback(this), "mz.app.user.verify");
    }

    /**
     * <p>
     * 先标记跳过下一次重发回调，再调用对话框的 dismissDialog
     */
    void dismissVerifyDialog() {
        // With no dialog yet, nothing is dismissed and the skip flag stays unchanged.
        if (verifyDialog != null) {
            skipNextResend = true;
            verifyDialog.dismissDialog();
        }
    }

    /**
     * <p>
     * 显示短信验证对话框
     */
    public void showVerifyDialog(String amount, String phone) {
        // The listeners and message are attached only when the dialog is first built.
        if (verifyDialog == null) {
            verifyDialog = new VerifyCodeDialog2(getActivity());
            verifyDialog.setVerifyCodeListener(this);
            verifyDialog.setResendListener(this);
            verifyDialog.setMessage(String.format(Locale.CHINA, "本次充值金额为%s元，验证码已发送至你的手机号:%s", amount, phone));
        }
        // Touching outside cannot cancel the dialog, so it closes only through the dialog's own
        // actions or dismissVerifyDialog.
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.show();
    }

    /**
     * Unlike the other requests, the session id arrives as an argument instead of being read from
     * UserSession here.
     */
    public void verifyPayCode(String sessionId, String orderNo, String verificationCode) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.verify");
        params.put("sessionId", sessionId);
        params.put("noOrder", orderNo);
        params.put("verifyCode", verificationCode);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl,
                params, new PayVerifyCallback(this), "mz.app.order.pay.verify");
    }

    public void resendSms(String sessionId, String orderNo) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.resend.sms");
        params.put("sessionId", sessionId);
        params.put("noOrder", orderNo);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl,
                params, new ResendSmsCallback(this), "mz.app.order.pay.resend.sms");
    }

    @Override
    public void onResend() {
        if (skipNextResend) {
            skipNextResend = false;
        } else {
            // The resend uses the order number from the activity's bankInfo, while code
            // verification in onCodeEntered uses the activity's remark.
            resendSms(UserSession.getInstance().getSessionId(), ((ActivityRecharge) getActivity()).bankInfo.getNoOrder());
        }
    }

    @Override
    public void onCodeEntered(View dialog, String input) {
        // The raw input is checked for exactly 6 characters with no trimming; anything else shows
        // a warning and sends nothing.
        if (input.length() != 6) {
            showWarningTip("请输入正确的验证码");
        } else {
            verifyPayCode(UserSession.getInstance().getSessionId(), ((ActivityRecharge) getActivity()).remark, input);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }




    @Override
    public void afterTextChanged(Editable s) {
        // Sts is true when any blocker holds: the protocol is unchecked, or the trimmed card or
        // phone is empty. For example, with the box checked, a card entered and the phone "   ",
        // the phone trims to empty and commit stays disabled.
        boolean Sts = !protocolCheckBox.isChecked() ||
                inputCard.getText().toString().trim().length() == 0 ||
                inputPhone.getText().toString().trim().length() == 0;
        btnCommit.setEnabled(!Sts);
    }

    @Override
    public void onHelpClick(View view) {
        // Shows the help dialog with two buttons: ServiceCallListener handles the call option and
        // CancelListener handles the acknowledge option.
        showAlertDialog("收不到验证码",
                "1.请确认预留手机号码是否还在正常使用中\n" +
                        "2.请查看短信是否被安全软件拦截\n" +
                        "3.是否已经在银行营业厅更换改银行卡预留手机号\n\n" +
                        "如需更多帮助，请致电400-000-0000。",
                "致电客服", new ServiceCallListener(this),
                "知道了", new CancelListener(this));
    }


}
