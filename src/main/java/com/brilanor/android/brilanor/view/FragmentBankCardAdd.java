/*
 * Screen for binding a bank card: it collects the card number and phone, then drives a chain of
 * signed HTTP requests that ends with SMS code verification. Each request method builds a
 * parameter map holding the method name and the session id, signs it, adds the signature, and
 * posts it to the app server with a callback object that holds this fragment. The SMS dialog is
 * built once; its confirm and resend events come back to onSmsConfirm and onResend. Those send the
 * verify or resend request for the order number stored in the hosting activity. Several methods
 * cast getActivity to ActivityBankCardManage, so the fragment only works inside that activity.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;
import java.util.Locale;

/**
 * The fragment itself handles text changes, clicks, SMS resend requests and verify-code events.
 */
public class FragmentBankCardAdd extends BaseFragment implements
        TextWatcher, View.OnClickListener, ResendListener, SmsCodeActions.VerifyCodeListener {

    ClearEditText cardNumInput;
    ClearEditText phoneInput;
    LinearLayout bankInfoLayout;
    ImageView bankIconView;
    TextView bankNameText;
    TextView paylimitText;
    TextView remarkText;
    TextView commitButton;
    TextView realNameText;
    TextView identNumText;
    private TextView explainText;
    private CheckBox protocolCheckBox;
    /**
     * Created lazily on the first showSmsDialog and then reused, so its message text is set only
     * that first time.
     */
    VerifyCodeDialog2 smsCodeDialog;
    LinearLayout rootView;
    // 为 true 时跳过下一次重发短信回调
    private boolean suppressResend;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_bankcard_add, container, false);

        // Views are bound before the verify request is sent, so every view field is set before any
        // response can arrive.
        initViews(rootView);

        requestUserVerify();

        return rootView;
    }

    public void initViews(View v) {

        realNameText = (TextView) v.findViewById(R.id.text_real_name);
        identNumText = (TextView) v.findViewById(R.id.text_ident_num);

        cardNumInput = (ClearEditText) v.findViewById(R.id.input_card);
        phoneInput = (ClearEditText) v.findViewById(R.id.input_phone);
        // Both inputs share afterTextChanged, which recomputes whether the commit button is
        // enabled.
        cardNumInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        commitButton = (TextView) v.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        cardNumInput.setOnFocusChangeListener(new CardFocusListener(this));

        bankInfoLayout = (LinearLayout) v.findViewById(R.id.ll_bank_info);
        bankInfoLayout.setOnClickListener(this);
        bankIconView = (ImageView) v.findViewById(R.id.img_bank_icon);
        bankNameText = (TextView) v.findViewById(R.id.text_bank_name);
        paylimitText = (TextView) v.findViewById(R.id.text_bank_paylimit);
        remarkText = (TextView) v.findViewById(R.id.text_bank_remark);

        protocolCheckBox = (CheckBox) v.findViewById(R.id.checkbox_protocol);
        explainText = (TextView) v.findViewById(R.id.text_explain);
        explainText.setOnClickListener(this);

        protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.btn_commit: {

            String cardNo = cardNumInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            // Checks only the trimmed length. A 10-character number is rejected and a 16-digit one
            // passes; non-digits are not checked here.
            if (cardNo.length() <= 10) {
                showWarningTip("请输入正确的银行卡号");
                return;
            }
            if (!PhoneValidator.isValid(phone)) {
                showWarningTip("请输入正确的手机号码");
                return;
            }

            // Passing both checks only starts the unpaid-order request, which sends just the
            // session id and not the card or phone.
            requestUnpaidOrder();
            break;
        }
        case R.id.ll_bank_info: {

            // 区分需打开的webview url
            Intent intent = new Intent(
                    getActivity(), ActivityWebView.class);
            // The page URL is read from stored settings under the key "quotaUrl".
            intent.putExtra("url", SpUtils.getString(app, "quotaUrl"));
            intent.putExtra("title", "银行限额说明");
            startActivity(intent);
            break;
        }
        case R.id.text_explain: {
            Intent intent = new Intent(getActivity(), ActivityWebView.class);
            intent.putExtra("title", "支付开通说明");
            intent.putExtra("url", SpUtils.getString(app, "paymentUrl"));
            startActivity(intent);
            break;
        }

        default:
            break;
        }
    }

    public void showBankInfo(BankCardData.BankCardInfo bankCardInfo) {
        // A null bank info hides the whole bank panel.
        if (bankCardInfo == null) {
            bankInfoLayout.setVisibility(View.GONE);
        } else {
            bankInfoLayout.setVisibility(View.VISIBLE);
            // R.drawable.bank_logo is passed to ImageLoader as the default image.
            ImageLoader.display(getActivity(), bankCardInfo.getBankLogo(),
                    bankIconView, R.drawable.bank_logo);
            bankNameText.setText(bankCardInfo.getBankName());
            paylimitText.setText(bankCardInfo.getPaymentLimit());
            remarkText.setText(bankCardInfo.getRemark());
        }
    }

    public void requestBankBin(String bankCardNo) {
        HashMap<String, String> params = RequestParams.create();
        // The method name is sent as a parameter and is also passed to post as the last argument.
        params.put("method", "mz.app.bankcard.bin");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("bankCardNo", bankCardNo);

        // The signature is computed before "sign" itself is added, so it covers every field put in
        // earlier; a field added after this line would not be signed.
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.serverUrl, params,
                new BankBinCallback(this), "mz.app.bankcard.bin");
    }

    public void requestUserVerify() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.user.verify");
        params.put("sessionId", UserSession.getInstance().getSessionId());

        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.serverUrl, params,
                new UserVerifyCallback(this), "mz.app.user.verify");
    }

    public void requestUnpaidOrder() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.noorder.get");
        params.put("sessionId", UserSession.getInstance().getSessionId());

        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.serverUrl, params,
                new NoOrderCallback(this), "mz.app.order.noorder.get");
    }

    public void requestPrepay(String noOrder, String bankPayChannel,
            String bankId, String bankCardNo, String moneyPrepay, String phone) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.prepay");
        params.put("sessionId", UserSession.getInstance().getSessionId());

        params.put("noOrder", noOrder);
        params.put("moneyPrepay", moneyPrepay);
        params.put("bankCardNo", bankCardNo);
        params.put("phone", phone);

        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);

        // The amount and phone are handed to the callback so they are still available when the
        // response arrives.
        HttpClient.post(app.serverUrl, params,
                new PrepayCallback(this, moneyPrepay, phone), "mz.app.order.prepay");

    }

    private void hideSmsDialog() {
        if (smsCodeDialog != null) {
            // Despite the method name, nothing is hidden. This flag makes the next onResend call a
            // no-op instead of requesting another SMS, and the dialog's timer is then started.
            suppressResend = true;
            smsCodeDialog.startTimer();
        }
    }

    public void showSmsDialog(String moneyPrepay, String phone) {
        if (smsCodeDialog == null) {
            smsCodeDialog = new VerifyCodeDialog2(getActivity());
            smsCodeDialog.setVerifyCodeListener((SmsCodeActions.VerifyCodeListener) this);
            smsCodeDialog.setResendListener((ResendListener) this);

            // The message depends on the host's fromBuy flag: a recharge amount, or the top-up
            // needed for a first card binding. Both versions insert the amount and the phone.
            if (((ActivityBankCardManage) getActivity()).fromBuy) {
                smsCodeDialog.setMessage(String.format(Locale.CHINA,
                        "本次充值金额为%s元，验证码已发送至你的手机号:%s", moneyPrepay, phone));
            } else {
                smsCodeDialog.setMessage(String.format(Locale.CHINA,
                        "第一次绑定银行卡需要为你的账户充值%s元，验证码已发送至你的手机号:%s", moneyPrepay, phone));

            }
        }
        // Applied on every call, including when the dialog is reused.
        smsCodeDialog.setCanceledOnTouchOutside(false);
        smsCodeDialog.show();

        // Runs after every show, so each showing restarts the timer and arms one skipped resend.
        hideSmsDialog();
    }

    @Override
    public void onResend() {
        // One-shot flag: the first onResend after it is set only clears it. Later calls request a
        // new SMS for the host's cardRecord order number.
        if (suppressResend) {
            suppressResend = false;
        } else {
            requestResendSms(UserSession.getInstance().getSessionId(),
                    ((ActivityBankCardManage) getActivity()).cardRecord
                            .getNoOrder());
        }
    }

    @Override
    public void onSmsConfirm(View v, String verifyCode) {
        // Only the length is checked: "12345" is rejected, while any six characters pass.
        if (verifyCode.length() != 6) {
            showWarningTip("请输入正确的验证码");
            return;
        }
        requestPayVerify(
                ((ActivityBankCardManage) getActivity()).cardRecord.getNoOrder(),
                verifyCode);
    }

    public void requestPayVerify(String noOrder, String verifyCode) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.verify");
        params.put("sessionId", UserSession.getInstance().getSessionId());

        params.put("noOrder", noOrder);
        params.put("verifyCode", verifyCode);

        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);

        HttpClient.post(app.serverUrl, params,
                new PayVerifyCallback(this), "mz.app.order.pay.verify");
    }

    final boolean checkBindStatus() {
        // Returns whatever the host activity's updateButtons returns.
        return ((ActivityBankCardManage) getActivity()).updateButtons();
    }

    public void requestResendSms(String sessionId, String noOrder) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.pay.resend.sms");
        // Unlike the other requests, the session id comes from the caller; onResend passes the
        // current session.
        params.put("sessionId", sessionId);
        params.put("noOrder", noOrder);

        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.serverUrl, params,
                new ResendSmsCallback(this),
                "mz.app.order.pay.resend.sms");
    }

    final void dismissSmsDialog() {
        if (smsCodeDialog != null) {
            // The dialog is closed but the field is kept, so a later showSmsDialog reuses it with
            // its original message.
            smsCodeDialog.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only when the protocol box is checked and both fields are non-blank after
        // trimming; a card field holding only spaces keeps the button disabled.
        boolean active = protocolCheckBox.isChecked() && 
                cardNumInput.getText().toString().trim().length() != 0
                && phoneInput.getText().toString().trim().length() != 0;
        commitButton.setEnabled(active);
    }

    @Override
    public void showNoSmsHelp(View v) {
        // Uses the shared single-alert helper: the positive button goes to CallServiceListener and
        // the negative one to AcknowledgeListener.
        showAlertDialog("收不到验证码",
                "1.请确认预留手机号码是否还在正常使用中\n"
                        + "2.请查看短信是否被安全软件拦截\n" + "3.是否已经在银行营业厅更换改银行卡预留手机号\n"
                        + "\n" + "如需更多帮助，请致电400-000-1234。",
                "致电客服", new CallServiceListener(this),
                "知道了", new AcknowledgeListener(this));
    }
}
