/*
 * Collects a cardholder's real name, ID number, card number and phone to bind a bank card, and
 * drives the server calls that follow. An edit in any of the four fields re-evaluates whether the
 * commit button is enabled. Commit validates the input and then requests an order number. Every
 * request method here (card BIN lookup, order number, prepay, payment verification, SMS resend)
 * posts a signed request whose reply is handled by a callback object built with this fragment. A
 * single verification dialog is reused, skipNextResend ties its resend timer to onResendCode, and
 * several methods cast the host activity to ActivityBankCardManage to read its order record and
 * flags.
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
import com.brilanor.android.brilanor.listener.ResendListener;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.dialog.SmsCodeActions;
import com.brilanor.android.brilanor.dialog.VerifyCodeDialog2;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;
import java.util.Locale;

public class FragmentBankCardAddWithName extends BaseFragment implements TextWatcher, View.OnClickListener, ResendListener, SmsCodeActions.VerifyCodeListener {
    LinearLayout rootLayout;
    ClearEditText realNameEdit, identNumEdit, cardNumEdit, phoneEdit;
    TextView commitButton;
    LinearLayout bankInfoLayout;
    ImageView bankIconView;
    TextView bankNameView;
    TextView paymentLimitView, bankRemarkView;
    private CheckBox protocolCheckBox;
    private TextView explainView;
    private TextView safeTextView;
    /**
     * Built on the first showVerifyDialog call and reused afterwards; its message is set only at
     * creation, so later calls keep the first amount and phone text.
     */
    VerifyCodeDialog2 rechargeDialog;
    /**
     * One-shot flag: while true, the next onResendCode call only clears it instead of posting a
     * resend request.
     */
    private boolean skipNextResend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootLayout is stored before initViews runs because the empty safe-text branch there
        // looks up the divider lines through this field rather than through the passed view.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_bankcard_add_with_name, container, false);
        initViews(rootLayout);
        return rootLayout;
    }

    public void initViews(View base) {
        realNameEdit = (ClearEditText) base.findViewById(R.id.text_real_name);
        identNumEdit = (ClearEditText) base.findViewById(R.id.text_ident_num);
        cardNumEdit = (ClearEditText) base.findViewById(R.id.input_card);
        phoneEdit = (ClearEditText) base.findViewById(R.id.input_phone);
        // All four inputs share this fragment as their watcher, so an edit in any one of them
        // reruns afterTextChanged, which checks every field at once.
        realNameEdit.addTextChangedListener(this);
        identNumEdit.addTextChangedListener(this);
        cardNumEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        commitButton = (TextView) base.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        cardNumEdit.setOnFocusChangeListener(new CardNumberFocusListener(this));
        bankInfoLayout = (LinearLayout) base.findViewById(R.id.ll_bank_info);
        bankInfoLayout.setOnClickListener(this);
        bankIconView = (ImageView) base.findViewById(R.id.img_bank_icon);
        bankNameView = (TextView) base.findViewById(R.id.text_bank_name);
        paymentLimitView = (TextView) base.findViewById(R.id.text_bank_paylimit);
        bankRemarkView = (TextView) base.findViewById(R.id.text_bank_remark);
        protocolCheckBox = (CheckBox) base.findViewById(R.id.checkbox_protocol);
        explainView = (TextView) base.findViewById(R.id.text_explain);
        explainView.setOnClickListener(this);
        protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));

        safeTextView = (TextView) base.findViewById(R.id.safeTv);
        // When a safe text is stored it is shown; otherwise the text and the two divider lines
        // beside it are hidden together.
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "safeText"))) {
            safeTextView.setVisibility(View.VISIBLE);
            safeTextView.setText(SpUtils.getString(getActivity(), "safeText"));
        } else {
            safeTextView.setVisibility(View.GONE);
            rootLayout.findViewById(R.id.left_line).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.right_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_info:
                // The bank info row and the explanation link both open ActivityWebView with a
                // fixed title and a URL read from stored preferences.
                Intent toLimit = new Intent(getActivity(), ActivityWebView.class);
                toLimit.putExtra("url", SpUtils.getString(app, "quotaUrl"));
                toLimit.putExtra("title", "银行限额说明");
                startActivity(toLimit);
                break;
            case R.id.btn_commit:
                // Each check uses trimmed text and stops at the first failure with a toast.
                // Lengths must exceed the bound, so a one-character name or ID, or a 10-digit card
                // number, is rejected, while an 11-digit number passes. An order number is
                // requested only after all four checks pass.
                if (realNameEdit.getText().toString().trim().length() <= 1) {
                    showToast("请输入您的真实姓名");
                    return;
                }
                if (identNumEdit.getText().toString().trim().length() <= 1) {
                    showToast("请输入您的身份证号码");
                    return;
                }
                if (cardNumEdit.getText().toString().trim().length() <= 10) {
                    showToast("请输入正确的银行卡号");
                    return;
                }
                String phoneString = phoneEdit.getText().toString().trim();
                if (!PhoneValidator.isValid(phoneString)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                queryNoOrder();
                break;
            case R.id.text_explain:
                Intent toLimit1 = new Intent(getActivity(), ActivityWebView.class);
                toLimit1.putExtra("title", "支付开通说明");
                toLimit1.putExtra("url", SpUtils.getString(app, "paymentUrl"));
                startActivity(toLimit1);
                break;

        }
    }

    /**
     * A null info hides the bank row; otherwise the row is shown and filled with the info's logo,
     * name, payment limit and remark.
     */
    public void showBankInfo(BankCardData.BankCardInfo info) {
        if (info == null) {
            bankInfoLayout.setVisibility(View.GONE);
        } else {
            bankInfoLayout.setVisibility(View.VISIBLE);
            ImageLoader.display(getActivity(), info.getBankLogo(), bankIconView, R.drawable.bank_logo);
            bankNameView.setText(info.getBankName());
            paymentLimitView.setText(info.getPaymentLimit());
            bankRemarkView.setText(info.getRemark());
        }
    }

    /**
     * Posts the card number for a BIN lookup, and BankCardBinCallback gets the reply. The sign is
     * computed from the map as it stands at that moment, so every other parameter is put before
     * it.
     */
    public void queryBankCardBin(String cardNumber) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.bankcard.bin");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("bankCardNo", cardNumber);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new BankCardBinCallback(this), "mz.app.bankcard.bin");
    }

    /**
     * Sends only the session id. AddCardNoOrderCallback handles the reply, and the commit button
     * reaches this method only after all input checks pass.
     */
    public void queryNoOrder() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.noorder.get");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new AddCardNoOrderCallback(this), "mz.app.order.noorder.get");
    }

    /**
     * moneyPrepay and phone are sent in the request and also handed to PrepayCallback, so the
     * reply handler has them without reading the form again.
     */
    public void prepay(String noOrder, String realname, String identitycard, String bankCardNo, String moneyPrepay, String phone) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.prepay");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("noOrder", noOrder);
        params.put("realname", realname);
        params.put("identitycard", identitycard);
        params.put("moneyPrepay", moneyPrepay);
        params.put("bankCardNo", bankCardNo);
        params.put("phone", phone);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new PrepayCallback(this, moneyPrepay, phone), "mz.app.order.prepay");
    }

    /**
     * The host activity's fromBuy flag picks between a recharge-amount message and a message
     * saying the first binding needs a recharge. In either case, an outside touch cannot dismiss
     * the dialog, and every show restarts the resend timer.
     */
    public void showVerifyDialog(String amountText, String phone) {
        if (rechargeDialog == null) {
            rechargeDialog = new VerifyCodeDialog2(getActivity());
            rechargeDialog.setVerifyCodeListener(this);
            rechargeDialog.setResendListener(this);
            if (((ActivityBankCardManage) getActivity()).fromBuy) {
                rechargeDialog.setMessage(String.format(Locale.CHINA, "本次充值金额为%s元，验证码已发送至你的手机号:%s", amountText, phone));
            } else {
                rechargeDialog.setMessage(String.format(Locale.CHINA, "第一次绑定银行卡需要为你的账户充值%s元，验证码已发送至你的手机号:%s", amountText, phone));
            }
        }
        rechargeDialog.setCanceledOnTouchOutside(false);
        rechargeDialog.show();
        restartResendTimer();
    }

    /**
     * Sends the order number and the six-character code passed on by onVerifyCodeInput;
     * AddCardVerifyCallback handles the outcome.
     */
    public void verifyPayment(String noOrder, String verifyCode) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.verify");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("noOrder", noOrder);
        params.put("verifyCode", verifyCode);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new AddCardVerifyCallback(this), "mz.app.order.pay.verify");
    }

    /**
     * Delegates to the host activity, so the fragment must be attached to an
     * ActivityBankCardManage when this is called.
     */
    final boolean updateButtons() {
        return ((ActivityBankCardManage) getActivity()).updateButtons();
    }

    /**
     * Takes the session id as an argument instead of reading it; onResendCode passes the current
     * UserSession id and the host's order number.
     */
    public void resendSms(String sessionId, String noOrder) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.resend.sms");
        params.put("sessionId", sessionId);
        params.put("noOrder", noOrder);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new AddCardResendSmsCallback(this), "mz.app.order.pay.resend.sms");
    }

    private void restartResendTimer() {
        if (rechargeDialog != null) {
            // the next resend callback is skipped, since a code was just sent
            skipNextResend = true;
            rechargeDialog.resetTimer();
        }
    }

    @Override
    public void onResendCode() {
        // Trace: showVerifyDialog sets the flag, so the first onResendCode after it only resets
        // the flag. A second call posts resendSms with the order number held in the host
        // activity's cardRecord.
        if (skipNextResend) {
            skipNextResend = false;
        } else {
            resendSms(UserSession.getInstance().getSessionId(), ((ActivityBankCardManage) getActivity()).cardRecord.getNoOrder());
        }
    }

    @Override
    public void onVerifyCodeInput(View dialog, String input) {
        // Only the length is checked here: exactly six characters are required, so a five- or
        // seven-character input gives a toast and sends no request.
        if (input.length() != 6) {
            showToast("请输入正确的验证码");
        } else {
            verifyPayment(((ActivityBankCardManage) getActivity()).cardRecord.getNoOrder(), input);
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
        boolean canEnable;
        // Example: with all four fields filled but the protocol box unchecked, the result is
        // false. With the box checked, a field holding only spaces still counts as empty after
        // trim and keeps the button disabled.
        canEnable = protocolCheckBox.isChecked() && realNameEdit.getText().toString().trim().length() != 0
                && identNumEdit.getText().toString().trim().length() != 0
                && cardNumEdit.getText().toString().trim().length() != 0
                && phoneEdit.getText().toString().trim().length() != 0;
        commitButton.setEnabled(canEnable);
    }

    @Override
    public void onNoCodeReceived(View anchor) {
        // Shows tips for a missing SMS code with two buttons, one to call support and one to
        // dismiss, each handled by a listener built with this fragment.
        showAlertDialog("收不到验证码", "1.请确认预留手机号码是否还在正常使用中\n" +
                "2.请查看短信是否被安全软件拦截\n" +
                "3.是否已经在银行营业厅更换改银行卡预留手机号\n\n" +
                "如需更多帮助，请致电400-555-0100。", "致电客服", new CallServiceListener(this), "知道了", new DismissTipListener(this));
    }
}
