/*
 * Adds a bank card together with the holder's real name and ID number. The inputs are checked in
 * the order name, ID, card, phone, and the first failure shows a toast through ActivityWithdraw
 * and stops. The request is the same mz.app.order.prepay call as the plain form, with realname and
 * identitycard added and the 0.01 amount fixed inside prepayOrder. It uses the typed
 * HttpClient.HttpCallback, so a success hands over a CardRecord, which becomes the activity's
 * withdrawData before nextPager(). Unlike the plain form, it posts no BankCardChangedEvent.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.CardRecord;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

/**
 * Checks name, ID number, card number and phone, then sends the prepay order. Toasts go through the
 * host ActivityWithdraw.
 */
public class FragmentWithdrawBankCardAddWithName extends BaseFragment implements View.OnClickListener {

    private ClearEditText realNameInput;
    private ClearEditText identNumInput;
    private ClearEditText cardInput;
    private ClearEditText phoneInput;

    private TextView commitButton;

    private TextView safeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_bankcard_add_with_name, container, false);

        bindViews(rootView);
        return rootView;
    }

    public void bindViews(View rootView) {
        realNameInput = (ClearEditText) rootView.findViewById(R.id.text_real_name);
        identNumInput = (ClearEditText) rootView.findViewById(R.id.text_ident_num);
        cardInput = (ClearEditText) rootView.findViewById(R.id.input_card);
        phoneInput = (ClearEditText) rootView.findViewById(R.id.input_phone);

        commitButton = (TextView) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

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
            case R.id.btn_commit:
                //输入验证
                if (realNameInput.getText().toString().trim().length() <= 1) {
                    ((ActivityWithdraw)getActivity()).showInfoToast("请输入您的真实姓名");
                    return;
                }

                // Like the name check, this only asks for at least two characters after trimming,
                // so "1" is rejected and "12" passes. The ID format itself is not checked here.
                if (identNumInput.getText().toString().trim().length() <= 1) {
                    ((ActivityWithdraw)getActivity()).showInfoToast("请输入您的身份证号码");
                    return;
                }

                // Uses the same card length rule as the plain form: more than 10 characters.
                if (cardInput.getText().toString().trim().length() <= 10) {
                    ((ActivityWithdraw)getActivity()).showInfoToast("请输入正确的银行卡号");
                    return;
                }

                // The phone number is checked by com.brilanor.util.TextUtils.isMobileNO.
                if (!com.brilanor.util.TextUtils.isMobileNO(phoneInput.getText().toString().trim())) {
                    ((ActivityWithdraw)getActivity()).showInfoToast("请输入正确的手机号码");
                    return;
                }

                // The same order as the form without a name (amount "0.01"), with the real-name data.
                prepayOrder(((ActivityWithdraw) getActivity()).cardText, realNameInput.getText().toString().trim(),
                        identNumInput.getText().toString().trim(), cardInput.getText().toString().trim(), phoneInput.getText().toString().trim());
                break;
        }
    }

    /**
     * 创建预支付单（带姓名与身份证号）；成功后到充值确认，验证码已发往 phone
     */
    public void prepayOrder(String noOrder, String realName, String identNo, String bankCardNo, String phone) {
        HashMap<String, String> mapParams = RequestParams.create();
        mapParams.put("method", "mz.app.order.prepay");
        mapParams.put("sessionId", UserSession.getInstance().getSessionId());
        // noOrder is the number fetched by FragmentWithdrawBankCardList.loadNoOrder and kept in
        // ActivityWithdraw.cardText.
        mapParams.put("noOrder", noOrder);
        // The amount is fixed here rather than taken as a parameter.
        mapParams.put("moneyPrepay", "0.01");
        mapParams.put("realname", realName);
        mapParams.put("identitycard", identNo);
        mapParams.put("bankCardNo", bankCardNo);
        mapParams.put("phone", phone);
        // sign is added after all other entries, so every one of them is in the map when it is
        // computed.
        mapParams.put("sign", SignUtils.sign(mapParams, "abcdeabcdeabcdeabcdeabcde"));
        // This callback has no start or finish hooks here, so no progress state is shown for this
        // request.
        HttpClient.post(app.serverUrl, mapParams, new HttpClient.HttpCallback<CardRecord>() {
            @Override
            public void onSuccess(CardRecord record) {
                ((ActivityWithdraw) getActivity()).withdrawData = record;
                ((ActivityWithdraw) getActivity()).nextPager();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure message is shown as it arrives, and the code is not read.
                showErrorTip(msg);
            }
        }, "mz.app.order.prepay");
    }
}
