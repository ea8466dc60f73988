/*
 * Form that adds a withdrawal bank card from a card number and a phone number. Once both inputs
 * pass, it posts mz.app.order.prepay with the order number held in ActivityWithdraw.cardText and a
 * fixed amount of 0.01. On success the response data goes to the activity's withdrawData and the
 * activity moves to the next page. It then posts a BankCardChangedEvent of type 1, which makes
 * FragmentWithdrawBankCardList reload its cards.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilanor.R;
import com.brilanor.android.brilanor.entity.AddBankCardResult;
import com.brilanor.android.brilanor.event.model.BankCardChangedEvent;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.HttpResponseHandler;
import com.brilanor.android.brilanor.util.ConstantStatus;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import org.apache.http.Consts;
import org.apache.http.Header;

public class FragmentWithdrawBankCardAdd extends BaseFragment implements View.OnClickListener {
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
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_bankcard_add, container, false);

        bindViews(rootView);
        return rootView;
    }

    public void bindViews(View rootView) {
        cardInput = (ClearEditText) rootView.findViewById(R.id.input_card);
        phoneInput = (ClearEditText) rootView.findViewById(R.id.input_phone);

        commitButton = (TextView) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        safeText = (TextView) rootView.findViewById(R.id.safeTv);
        // Only the label is hidden when no text is stored; FragmentWithdraw also hides its divider
        // lines.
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
                // A card number must be longer than 10 characters after the ends are trimmed, so
                // 10 digits are rejected and 11 pass. Inner spaces still count, and no digit check
                // is made.
                if (cardInput.getText().toString().trim().length() <= 10) {
                    ((ActivityWithdraw)getActivity()).showInfoToast("请输入正确的银行卡号");
                    return;
                }

                // The phone number is checked by com.brilanor.util.TextUtils.isMobileNO, not by
                // android.text.TextUtils.
                if (!com.brilanor.util.TextUtils.isMobileNO(phoneInput.getText().toString().trim())) {
                    ((ActivityWithdraw)getActivity()).showInfoToast("请输入正确的手机号码");
                    return;
                }

                // cardText is the order number stored by FragmentWithdrawBankCardList.loadNoOrder,
                // whose success is also what reveals the add button that leads to this form.
                prepayOrder(((ActivityWithdraw) getActivity()).cardText, cardInput.getText().toString().trim(), phoneInput.getText().toString().trim(), "0.01");

                break;
        }
    }

    /**
     * 创建预支付单
     *
     * @param noOrder      订单号
     * @param bankCardNo   银行卡号
     * @param phone        手机号码
     * @param moneyPrepay  支付金额
     */
    public void prepayOrder(String noOrder, String bankCardNo, String phone, String moneyPrepay) {
        HashMap<String, String> mapParams = RequestParams.create();
        mapParams.put("method", "mz.app.order.prepay");
        mapParams.put("sessionId", UserSession.getInstance().getSessionId());
        mapParams.put("noOrder", noOrder);
        mapParams.put("moneyPrepay", moneyPrepay);
        mapParams.put("bankCardNo", bankCardNo);
        mapParams.put("phone", phone);
        // sign goes in after every other parameter, so all of them are already in the map when it
        // is computed.
        mapParams.put("sign", SignUtils.sign(mapParams, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, mapParams, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strFeedback = null;
                try {
                    strFeedback = new String(responseBody, Consts.UTF_8.name());
                    AddBankCardResult data = new Gson().fromJson(strFeedback, AddBankCardResult.class);
                    // withdrawData is set before nextPager(), and the refresh event is posted
                    // after the page switch.
                    if (data.getStatus() == ConstantStatus.DEFAULT_SUCCESS_STATUS) {
                        ((ActivityWithdraw) getActivity()).withdrawData = data.getData();
                        ((ActivityWithdraw) getActivity()).nextPager();

                        EventBus.getDefault().post(new BankCardChangedEvent(1));

                    } else {
                        showErrorTip(data.getNotes());
                    }
                } catch (Throwable e1){
                    // A decoding error or a null result lands here and shows the generic error
                    // tip.
                    showErrorTip("出错了");
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, byte[] responseBody) {
                // A transport failure only clears the progress indicator.
                showProgressState(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressState(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showProgressState(false);
            }
        }, "mz.app.order.prepay");
    }
}
