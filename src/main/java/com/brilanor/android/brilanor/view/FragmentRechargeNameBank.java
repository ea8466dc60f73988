/*
 * Collects a real name, ID number, bank card number and phone number for a recharge, checks them,
 * and sends a signed prepay request. It always runs inside ActivityRecharge, whose remark, amount,
 * balance and bankInfo fields it reads and writes. The four text watchers and the agreement
 * checkbox together keep the submit button enabled only while the box is checked and every field
 * holds text. When the card field loses focus, a card BIN lookup is sent. showVerifyDialog opens a
 * code dialog: a six-character code goes to verifyPayCode, and the dialog's resend callback
 * reaches onResend, which skipResend can suppress once.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.listener.ResendListener;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.dialog.SmsCodeActions;
import com.brilanor.android.brilanor.dialog.VerifyCodeDialog2;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.ui.ActivityWebView;

import java.util.HashMap;
import java.util.Locale;

public class FragmentRechargeNameBank extends BaseFragment
        implements  TextWatcher, View.OnClickListener, ResendListener, SmsCodeActions.VerifyCodeListener {
    //层叠加密码框
    VerifyCodeDialog2 verifyDialog;
    //真实姓名文本框
    ClearEditText realNameEdit;
    //身份证号文本框
    ClearEditText identNumEdit;
    //银行卡号文本框
    ClearEditText cardNumEdit;
    //手机号文本框
    ClearEditText phoneEdit;
    //银行卡信息布局
    LinearLayout bankInfoLayout;
    //银行卡图标
    ImageView    bankIcon;
    //银行名称
    TextView bankName;
    //支付限额
    TextView bankPayLimit;
    //银行备注
    TextView bankRemark;
    //提交按钮
    TextView commitButton;
    /**
     * Set by dismissVerifyDialog so that the next onResend skips one SMS resend; that
     * callback clears it again.
     */
    private boolean skipResend;
    //我已阅读并同意
    private CheckBox protocolCheckBox;
    //支付开通说明
    private TextView explainText;

    /**
     * Shows the text stored under "safeText" in SpUtils, and is hidden when that value is empty.
     */
    private TextView safeText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root view to be a LinearLayout, or inflation ends in a
        // ClassCastException.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_recharge_name_bank, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View rootView) {
        realNameEdit = (ClearEditText) rootView.findViewById(R.id.text_real_name);
        identNumEdit = (ClearEditText) rootView.findViewById(R.id.text_ident_num);
        cardNumEdit = (ClearEditText) rootView.findViewById(R.id.input_card);
        phoneEdit = (ClearEditText) rootView.findViewById(R.id.input_phone);
        // All four fields share this fragment as their watcher, so afterTextChanged re-runs the
        // enable check after an edit to any of them.
        realNameEdit.addTextChangedListener(this);
        identNumEdit.addTextChangedListener(this);
        cardNumEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_protocol);
        explainText = (TextView) rootView.findViewById(R.id.text_explain);
        explainText.setOnClickListener(this);
        // Checking the box re-applies the same rule as afterTextChanged, so the button state is
        // correct whichever the user changes last; unchecking always disables it.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //选择"我已阅读并同意"按钮监听事件
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {//如果没有阅读并同意，则按钮置成灰色，不可编辑
                    commitButton.setEnabled(false);
                } else {
                    if (realNameEdit.getText().toString().length() == 0 ||
                            identNumEdit.getText().toString().length() == 0 ||
                            cardNumEdit.getText().toString().length() == 0 ||
                            phoneEdit.getText().toString().length() == 0) {
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setEnabled(true);
                    }
                }
            }
        });
        cardNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs only when focus leaves the card field with non-blank input, and
                // runs again each time focus leaves.
                if (!hasFocus) {
                    String bankNo = cardNumEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(bankNo)) {
                        queryBankBin(bankNo);
                    }
                }
            }
        });
        bankInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_bank_info);
        bankInfoLayout.setOnClickListener(this);
        bankIcon = (ImageView) rootView.findViewById(R.id.img_bank_icon);
        bankName = (TextView) rootView.findViewById(R.id.text_bank_name);
        bankPayLimit = (TextView) rootView.findViewById(R.id.text_bank_paylimit);
        bankRemark = (TextView) rootView.findViewById(R.id.text_bank_remark);
        commitButton = (TextView) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);


        // Seeds the host's amount string from its balance when the balance is non-zero; a zero
        // balance falls back to "0.01".
        if (((ActivityRecharge) getActivity()).balance != 0)
            ((ActivityRecharge) getActivity()).amount = ((ActivityRecharge) getActivity()).balance + "";
        else
            ((ActivityRecharge) getActivity()).amount = "0.01";
        safeText = (TextView) rootView.findViewById(R.id.safeTv);
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "safeText"))) {
            safeText.setVisibility(View.VISIBLE);
            safeText.setText(SpUtils.getString(getActivity(), "safeText"));
        } else {
            safeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击提交按钮
            case R.id.btn_commit:
                // The order number comes from the host's remark; when it is null or empty nothing
                // else is checked and submission stops with a warning.
                if(((ActivityRecharge) getActivity()).remark==null || ((ActivityRecharge) getActivity()).remark.equals("")){
                    showWarningTip("订单号获取失败，请关闭本页面重新进入");//订单为空
                    return;
                }
                // Checks run in order and stop at the first failure, each on trimmed text: the
                // name needs at least 2 characters, the ID exactly 18, and the card at least 11. A
                // 10-digit card such as "1234567890" fails; 11 digits pass.
                if (realNameEdit.getText().toString().trim().length() <= 1) {
                    ((ActivityRecharge) getActivity()).showInfoToast("请输入您的真实姓名");//姓名长度小于等于1
                    return;
                }
                if (identNumEdit.getText().toString().trim().length() != 18) {
                    ((ActivityRecharge) getActivity()).showInfoToast("请输入您的身份证号码");//身份证长度不等于18
                    return;
                }
                if (cardNumEdit.getText().toString().trim().length() <= 10) {
                    ((ActivityRecharge) getActivity()).showInfoToast("请输入正确的银行卡号");//银行卡号小于等于10
                    return;
                }
                if (!com.brilanor.util.TextUtils.isMobileNO(phoneEdit.getText().toString().trim())) {
                    ((ActivityRecharge) getActivity()).showInfoToast("请输入正确的手机号码");//手机号码校验不通过
                    return;
                }
                // Sends the same trimmed values that passed the checks; the amount is the one
                // seeded in initViews.
                submitRechargeOrder(((ActivityRecharge) getActivity()).remark, realNameEdit.getText().toString().trim(), identNumEdit.getText().toString().trim()
                        , ((ActivityRecharge) getActivity()).amount, cardNumEdit.getText().toString().trim(), phoneEdit.getText().toString().trim());
                break;
            case R.id.ll_bank_info:
                // Opens the web view on the URL saved under "quotaUrl".
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", SpUtils.getString(app, "quotaUrl"));
                intent.putExtra("title", "银行限额说明");
                startActivity(intent);
                break;
            //点击支付开通说明
            case R.id.text_explain:
                // Reuses the intent variable from the case above, this time with the URL saved
                // under "paymentUrl".
                intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("title", "支付开通说明");
                intent.putExtra("url", SpUtils.getString(app, "paymentUrl"));
                startActivity(intent);
        }
    }

    /**
     * 显示银行信息
     */
    public void showBankInfo(BankCardData.BankCardInfo info) {
        // A null info hides the whole bank panel instead of showing stale values.
        if (info == null) {
            bankInfoLayout.setVisibility(View.GONE);
        } else {
            bankInfoLayout.setVisibility(View.VISIBLE);
            // R.drawable.bank_logo is passed to ImageLoader as the fallback image for the logo.
            ImageLoader.display(getActivity(), info.getBankLogo(), bankIcon, R.drawable.bank_logo);
            bankName.setText(info.getBankName());
            bankPayLimit.setText(info.getPaymentLimit());
            bankRemark.setText(info.getRemark());
        }
    }

    /**
     * 查询银行信息
     */
    public void queryBankBin(String bankCardNo) {
        // Each request starts from RequestParams.create(), then adds the method name, session id
        // and call fields.
        HashMap<String, String> request = RequestParams.create();
        request.put("method", "mz.app.bankcard.bin");
        request.put("sessionId", UserSession.getInstance().getSessionId());
        request.put("bankCardNo", bankCardNo);
        // The signature is computed from the map as filled so far, so "sign" has to be the last
        // entry added for it to cover every other field.
        request.put("sign", SignUtils.sign(request, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, request, new BankBinCallback(this),
                "mz.app.bankcard.bin");
    }

    /**
     * 提交充值订单
     */
    public void submitRechargeOrder(String orderNo, String realName, String identNo, String amount,
                                    String cardNo, String phone) {
        HashMap<String, String> request = RequestParams.create();
        request.put("method", "mz.app.order.prepay");
        request.put("sessionId", UserSession.getInstance().getSessionId());
        request.put("noOrder", orderNo);
        request.put("realname", realName);
        request.put("identitycard", identNo);
        request.put("moneyPrepay", amount);
        request.put("bankCardNo", cardNo);
        request.put("phone", phone);
        request.put("sign", SignUtils.sign(request, "abcdeabcdeabcdeabcdeabcde"));
        // The callback keeps this fragment, the name, the amount and the phone for use once the
        // prepay reply arrives.
        HttpClient.post(app.serverUrl, request,
                new PrepayCallback(this, realName, amount, phone),
                "mz.app.order.prepay");
    }

    /**
     * 隐藏加密码框
     */
    void dismissVerifyDialog() {
        // Sets skipResend before dismissing so that the next onResend call sends no SMS.
        if (verifyDialog != null) {
            skipResend = true;
            verifyDialog.dismissDialog();
        }
    }

    /**
     * 显示加密码框
     */
    public void showVerifyDialog(String amount, String phone) {
        // The dialog is built once, so the amount and phone in its message come from the first
        // call; later calls only show it again.
        if (verifyDialog == null) {
            verifyDialog = new VerifyCodeDialog2(getActivity());
            verifyDialog.setVerifyCodeListener(this);
            verifyDialog.setResendListener(this);
            verifyDialog.setMessage(String.format(Locale.CHINA,
                    "第一次绑定银行卡需要为你的账户充值%s元，验证码已发送至你的手机号:%s", amount, phone));
        }
        // Touching outside the dialog does not close it, so the user leaves only through the
        // dialog's own controls.
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.show();
    }

    /**
     * 倒计时结束执行方法
     */
    @Override
    public void onResend() {
        // A single skip consumes the flag, so the following callback resends normally.
        if (skipResend) {
            skipResend = false;
        } else {
            // The resend uses the order number from the host's bankInfo, while verification in
            // onCodeEntered uses the host's remark.
            resendSms(UserSession.getInstance().getSessionId(), ((ActivityRecharge) getActivity()).bankInfo.getNoOrder());
        }
    }

    /**
     * 进入验证码
     */
    @Override
    public void onCodeEntered(View dialog, String code) {
        // Only a code of exactly 6 characters is sent; anything else shows a warning and sends no
        // request.
        if (code.length() != 6) {
            showWarningTip("请输入正确的验证码");
            return;
        }
        verifyPayCode(UserSession.getInstance().getSessionId(), ((ActivityRecharge) getActivity()).remark, code);
    }

    /**
     * 重新发动验证码
     */
    public void resendSms(String sessionId, String noOrder) {
        HashMap<String, String> request = RequestParams.create();
        request.put("method", "mz.app.order.pay.resend.sms");
        request.put("sessionId", sessionId);
        request.put("noOrder", noOrder);
        request.put("sign", SignUtils.sign(request, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, request,new ResendSmsCallback(this),"mz.app.order.pay.resend.sms");
    }

    /**
     * 隐藏加密码框
     */
    final void hideVerifyDialog() {
        // Unlike dismissVerifyDialog, this leaves skipResend unchanged, so the next resend
        // callback still sends an SMS.
        if (verifyDialog != null) {
            verifyDialog.hideDialog();
        }
    }

    /**
     * 验证用户支付
     */
    public void verifyPayCode(String sessionId, String noOrder, String verifyCode) {
        HashMap<String, String> request = RequestParams.create();
        request.put("method", "mz.app.order.pay.verify");
        request.put("sessionId", sessionId);
        request.put("noOrder", noOrder);
        request.put("verifyCode", verifyCode);
        request.put("sign", SignUtils.sign(request, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, request,new PayVerifyCallback(this),"mz.app.order.pay.verify");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //当已阅读并同意被选中时
        if (protocolCheckBox.isChecked()) {
            //判断各输入框是否为空
            boolean left = realNameEdit.getText().toString().trim().length() == 0;
            boolean right = identNumEdit.getText().toString().trim().length() == 0;
            boolean a = cardNumEdit.getText().toString().trim().length() == 0;
            boolean phone = phoneEdit.getText().toString().trim().length() == 0;
            //任一为空则不可提交
            if (left || right || a || phone) {
                commitButton.setEnabled(false);
            } else {
                commitButton.setEnabled(true);
            }
        } else {//没有被选中，按钮置成不可编辑
            commitButton.setEnabled(false);
        }
    }

    @Override
    public void onHelpClick(View view) {
        // The help dialog has two buttons, each with a listener that holds this fragment.
        showAlertDialog("收不到验证码", "1.请确认预留手机号码是否还在正常使用中\n2.请查看短信是否被安全软件拦截\n3.是否已经在银行营业厅更换改银行卡预留手机号\n\n如需更多帮助，请致电400-000-0000。",
                "致电客服", new CallServiceClickListener(this)
                , "知道了", new DismissHelpClickListener(this));
    }
}
