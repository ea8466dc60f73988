/*
 * Recharge form hosted by ActivityRecharge. It shows the host's current bank card, takes an
 * amount, and on commit checks the order number, card and amount before sending the prepay
 * request. Most of its state lives in the host activity (bankCard, balance, remark, amount,
 * bankInfo), which it reads and writes through casts, so it can only run inside ActivityRecharge.
 * A card chosen elsewhere arrives as an EventBus event: if its bank differs from the current
 * card's bank, a new order number is fetched, and the card is then shown. The commit button
 * follows the protocol check box: checking enables it and unchecking disables it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.model.CardRecord;
import com.brilanor.android.brilanor.model.OrderNo;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.ui.ActivityWebView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRecharge extends BaseFragment implements View.OnClickListener {
    private RelativeLayout bankLayout;
    private ImageView bankLogoIv;
    private TextView bankNameTv;
    private TextView bankPhoneTv;
    private TextView bankLimitTv;
    ClearEditText amountInput;
    TextView commitBtn;
    CheckBox protocolCheckBox;
    private TextView explainTv;
    private ImageView defaultCardIv;
    private TextView safeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_recharge, container, false);
        initViews(rootView);
        // Shows the host's card as soon as the views exist. bindBankCard reads fields of the card,
        // so the host must already hold one.
        bindBankCard(((ActivityRecharge) getActivity()).bankCard);
        return rootView;
    }

    public void initViews(View rootView) {
        bankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bank);
        bankLogoIv = (ImageView) rootView.findViewById(R.id.img_bank);
        bankNameTv = (TextView) rootView.findViewById(R.id.text_bank_name_num);
        bankPhoneTv = (TextView) rootView.findViewById(R.id.text_bank_phone);
        bankLimitTv = (TextView) rootView.findViewById(R.id.text_bank_limit);
        bankLayout.setOnClickListener(this);
        amountInput = (ClearEditText) rootView.findViewById(R.id.input_amount);
        commitBtn = (TextView) rootView.findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(this);
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_protocol);
        explainTv = (TextView) rootView.findViewById(R.id.text_explain);
        explainTv.setOnClickListener(this);
        // Ties the commit button's enabled state to the protocol box, so a commit needs the box
        // checked.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    commitBtn.setEnabled(true);
                } else {
                    commitBtn.setEnabled(false);
                }

            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        defaultCardIv = (ImageView) rootView.findViewById(R.id.iv_default_card);

        // A non-zero host balance pre-fills the amount through string concatenation. A zero
        // balance leaves the field empty.
        if (((ActivityRecharge) getActivity()).balance != 0) {
            amountInput.setText(((ActivityRecharge) getActivity()).balance + "");
        } else {
            amountInput.setText("");
        }


        // safeText
        safeTv = (TextView) rootView.findViewById(R.id.safeTv);
        // Same preference key as the other screens. Empty text hides the safety line.
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "safeText"))) {
            safeTv.setVisibility(View.VISIBLE);
            safeTv.setText(SpUtils.getString(getActivity(), "safeText"));
        } else {
            safeTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bank:
                // 跳转
                ((ActivityRecharge) getActivity()).showBankCardListFragment();

                break;
            case R.id.btn_commit:
                // Checks run in order and stop at the first failure: order number, then card, then
                // empty amount, then a positive parsed amount. The trimmed text is what gets sent,
                // so " 50 " goes out as "50".
                if (((ActivityRecharge) getActivity()).remark == null || ((ActivityRecharge) getActivity()).remark.equals("")) {
                    showWarningTip("订单号获取失败，请关闭本页面重新进入");
                } else if (((ActivityRecharge) getActivity()).bankCard == null) {
                    showWarningTip("请选择您的银行卡");
                } else if (amountInput.getText().toString().trim().length() <= 0) {
                    showWarningTip("请选择您的充值金额");
                } else if (parseAmount(amountInput.getText().toString().trim()) <= 0) {
                    showWarningTip("请输入正确的充值金额");
                } else {
                    prepay(((ActivityRecharge) getActivity()).remark, amountInput.getText().toString().trim(),
                            ((ActivityRecharge) getActivity()).bankCard.getBankCardId() + "");
                }

                break;
            case R.id.text_explain:
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("title", "支付开通说明");
                // The explanation page URL comes from preferences under "paymentUrl".
                intent.putExtra("url", SpUtils.getString(app, "paymentUrl"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns 0 when Double cannot parse the text, so the caller treats it like a non-positive
     * amount.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Requests a new order number for the session. On success it stores the number in the host's
     * remark and resets the host balance to 0. On failure only the tips change, and remark keeps
     * its old value.
     */
    public void fetchNoOrder() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.noorder.get");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        // The signature covers method and sessionId, so it is put last.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new HttpClient.HttpCallback<OrderNo>() {
            @Override
            public void onSuccess(OrderNo order) {
                ((ActivityRecharge) getActivity()).remark = order.getNoOrder();
                ((ActivityRecharge) getActivity()).balance = 0;
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                dismissWaitingTip();
                showErrorTip(errorMsg);
            }
        }, "mz.app.order.noorder.get");

    }

    /**
     * On success this opens the confirmation screen. It hands the host the amount as typed and the
     * order number and card from the server's reply.
     */
    public void prepay(String orderId, String amount, String bankCardId) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.prepay");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("noOrder", orderId);
        params.put("moneyPrepay", amount);
        params.put("bankCardId", bankCardId);
        // The signature covers all five fields above, so it must be added after them.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new HttpClient.HttpCallback<CardRecord>() {
            @Override
            public void onSuccess(CardRecord order) {
                ((ActivityRecharge) getActivity()).amount = amount;
                ((ActivityRecharge) getActivity()).bankInfo = order;
                ((ActivityRecharge) getActivity()).showConfirmFragment();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                dismissWaitingTip();
                showErrorTip(errorMsg);
            }
        }, "mz.app.order.prepay");

    }

    /**
     * Fills the card row. The name shows as bank name plus "(" card number ")", the reserved phone
     * is masked by shieldingPhone, and the limits read like "限额单笔5000元  单日20000元". The
     * default-card mark shows only when def is 1.
     */
    public void bindBankCard(BankCardData.BankCardInfo bankCard) {
        ImageLoader.display(getActivity(), bankCard.getBankLogo(),
                bankLogoIv, R.drawable.bank_logo);
        bankNameTv.setText(bankCard.getBankName() + "(" + bankCard.getBankCardNo() + ")");
        bankPhoneTv.setText("预留手机号:" + com.brilanor.util.TextUtils.shieldingPhone(
                bankCard.getPhone()
        ));
        bankLimitTv.setText("限额单笔" + bankCard.getPaymentSingleLimit() + "元  单日" + bankCard.getPaymentDayLimit() + "元");
        if (bankCard.getDef() == 1) {
            defaultCardIv.setVisibility(View.VISIBLE);
        } else {
            defaultCardIv.setVisibility(View.GONE);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views can be updated directly. The
     * comparison uses bank ids, not card ids, so another card from the same bank keeps the current
     * order number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardData.BankCardInfo event) {
        if (event != null && ((ActivityRecharge) getActivity()).bankCard != null && event.getBankId() != ((ActivityRecharge) getActivity()).bankCard.getBankId()) {
            fetchNoOrder();
        }
        bindBankCard(event);
    }
}
