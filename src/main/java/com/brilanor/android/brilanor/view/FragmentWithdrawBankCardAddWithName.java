package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

/**
 * Checks name, ID number, card number and phone. Toasts go through an ActivityRecharge cast, so
 * the host must be that activity or the cast throws.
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
        if (!TextUtils.isEmpty(SpUtils.readString(getActivity(), "safeText"))) {
            safeText.setVisibility(View.VISIBLE);
            safeText.setText(SpUtils.readString(getActivity(), "safeText"));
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
                    ((ActivityRecharge)getActivity()).showInfoToast("请输入您的真实姓名");
                    return;
                }

                if (identNumInput.getText().toString().trim().length() <= 1) {
                    ((ActivityRecharge)getActivity()).showInfoToast("请输入您的身份证号码");
                    return;
                }

                // Longer than 10 characters, the same rule as the card form without a name.
                if (cardInput.getText().toString().trim().length() <= 10) {
                    ((ActivityRecharge)getActivity()).showInfoToast("请输入正确的银行卡号");
                    return;
                }

                if (!PhoneValidator.isPhoneNumber(phoneInput.getText().toString().trim())) {
                    ((ActivityRecharge)getActivity()).showInfoToast("请输入正确的手机号码");
                    return;
                }

                // When every check passes, the click ends here and no request is sent.
                break;
        }
    }
}
