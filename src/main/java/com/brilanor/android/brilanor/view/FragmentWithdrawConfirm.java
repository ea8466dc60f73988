/*
 * Shows the withdrawal confirmation step inside ActivityWithdraw and submits it with the user's
 * pay password. onCreateView inflates the layout, and bindViews fills the bank logo, card label,
 * amount, fees and order money from fields on the hosting ActivityWithdraw. The fragment must
 * therefore be attached to that activity, with its data already set, before views are built.
 * Tapping commit checks the password length, then submitWithdraw posts a signed request and, on
 * success, asks the activity to move to its next page.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.ResponseDataHandler;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

/**
 * 功能：提现确认
 */
public class FragmentWithdrawConfirm extends BaseFragment implements View.OnClickListener {

    private ImageView bankLogoView;
    private TextView bankCardText;

    TextView amountText;
    TextView feesText;
    TextView moneyOrderText;

    ClearEditText payPasswordInput;

    TextView commitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_withdraw_confirm, container, false);
        bindViews(layout);
        return layout;
    }

    public void bindViews(View rootView) {

        bankLogoView = (ImageView) rootView.findViewById(R.id.img_bank);
        bankCardText = (TextView) rootView.findViewById(R.id.text_bankcard);

        // Every cast to ActivityWithdraw throws ClassCastException if another activity hosts this
        // fragment, and a null accountData or cardData there makes these lines throw
        // NullPointerException.
        ImageLoader.display(getActivity(), ((ActivityWithdraw) getActivity()).accountData.getBankLogo(), bankLogoView, R.drawable.bank_logo);

        // The label is the bank name followed by the card number in parentheses, so a name N and
        // number 1234 give "N(1234)".
        bankCardText.setText(((ActivityWithdraw) getActivity()).accountData.getBankName() +
                "(" + ((ActivityWithdraw) getActivity()).accountData.getBankCardNo() + ")");

        amountText = (TextView) rootView.findViewById(R.id.text_amount);
        feesText = (TextView) rootView.findViewById(R.id.text_my_amount_fees);
        moneyOrderText = (TextView) rootView.findViewById(R.id.text_money_order);

        amountText.setText(((ActivityWithdraw) getActivity()).amountText);
        feesText.setText(((ActivityWithdraw) getActivity()).cardData.getFees());
        moneyOrderText.setText(((ActivityWithdraw) getActivity()).cardData.getMoneyOrder());

        payPasswordInput = (ClearEditText) rootView.findViewById(R.id.input_paypassword);

        commitButton = (TextView) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

    }

    /**
     * The request map starts from RequestParams.create() and gets the method name, session id,
     * record id and password. The response callback only handles success.
     */
    public void submitWithdraw(String id, String payPassword) {
        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.cash.confirm");
        params.put("sessionId", UserSession.getInstance().getSessionId());

        params.put("id", id);
        params.put("payPassword", payPassword);

        // The signature is computed before "sign" is put into the map, so it covers every other
        // entry but not itself.
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);


        HttpClient.post(app.serverUrl, params, new ResponseDataHandler() {

            @Override
            public void onSuccess(String statusCode, String data, HashMap<String, String> header) {
                // getActivity() is null once the fragment is detached while the request was in
                // flight; returning early avoids a NullPointerException on the cast below.
                if (null == getActivity()) {
                    return;
                }
                ((ActivityWithdraw) getActivity()).nextPager();

            }

        }, "mz.app.cash.confirm");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_commit:
                // The password is trimmed first, so " 12345 " counts as 5 characters and is
                // rejected with a warning. Six or more characters pass.
                if (payPasswordInput.getText().toString().trim().length() < 6) {
                    showWarningTip("请输入正确的交易密码");
                    return;
                }
                // Appending "" turns the card id into the String the request needs, whatever type
                // getId returns.
                submitWithdraw((((ActivityWithdraw) getActivity()).cardData.getId()) + "", payPasswordInput.getText().toString().trim());
                break;
            default:
                break;


        }

    }
}
