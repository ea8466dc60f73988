/*
 * Screen for setting a payment password. Both fields must hold the same non-empty trimmed text
 * before commit is enabled. Commit requires at least six characters, then posts the encoded stored
 * login password and the new pay password to APP_changePayPassword. On success it stores
 * isPayPassword = 1 and, three seconds later, either opens ActivityWantInvestment for the pending
 * product or just finishes. The host must be ActivityNameAuthenticationAndSetPayPwd.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.Base64Utile;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FragmentSetPayPwd extends BaseFragment implements View.OnClickListener, MZApplication.ChangePayPasswordListener, View.OnFocusChangeListener {


    /**
     * Assigned in onCreateView after the text watchers are added. The watchers only fire on later
     * edits, by which time it is set.
     */
    private TextView btn_commit;
    private EditText input_set_pay_pwd;
    private EditText input_reset_pay_pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentSetPayPwd");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentSetPayPwd");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_set_pay_pwd, container, false);
        input_set_pay_pwd = (EditText) ll.findViewById(R.id.input_set_pay_pwd);
        input_reset_pay_pwd = (EditText) ll.findViewById(R.id.input_reset_pay_pwd);
        input_set_pay_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is enabled only when this field is non-empty after trimming and equals
                // the trimmed confirmation. For example, "123456" and "123456 " enable it.
                if (s.toString().trim().length() > 0) {
                    if (input_reset_pay_pwd.getText().toString().trim().length() > 0 &&
                            s.toString().trim().equals(input_reset_pay_pwd.getText().toString().trim())) {
                        btn_commit.setEnabled(true);
                    } else {
                        btn_commit.setEnabled(false);
                    }
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        });
        input_reset_pay_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check is on the untrimmed text, but a field of only spaces still fails the
                // trimmed-length test on the next line, so commit stays disabled.
                if (s.toString().length() > 0) {
                    if (input_set_pay_pwd.getText().toString().trim().length() > 0 &&
                            s.toString().trim().equals(input_set_pay_pwd.getText().toString().trim())) {
                        btn_commit.setEnabled(true);
                    } else {
                        btn_commit.setEnabled(false);
                    }
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        });
        btn_commit = (TextView) ll.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);


        app.setChangePayPasswordListener(this);
        return ll;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Commit can only be enabled when both trimmed fields match, so checking the
                // confirmation field covers both. For example, "12345" in both fields enables the
                // button but stops here.
                if (input_reset_pay_pwd.getText().toString().trim().length() < 6) {
                    showMsg("交易密码不能低于6位！");
                    break;
                }
                showDialogForProgress("正在设置支付密码！");
                HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
                // The stored loginPassword (or "0" when none is stored) and the new pay password
                // are both encoded with app.key through Base64Utile. newPayPassword is sent empty.
                hm.put("password", Base64Utile.BASE64EncodeGesturerPassword(app.key, mSharedPreferences.getString("loginPassword", "0")));
                hm.put("payPassword", Base64Utile.BASE64EncodeGesturerPassword(app.key, input_reset_pay_pwd.getText().toString().trim()));
                hm.put("newPayPassword", "");
                // The outcome returns through onChangePayPasswordListener, registered on app in
                // onCreateView.
                httpRequestForPost(hm, MZApplication.APP_changePayPassword, "app.APP_changePayPassword");
                break;
        }
    }

    /**
     * Handles the delayed what == 1 message posted after success. The getActivity() null check
     * skips navigation if the fragment has detached during the delay. A non-zero contentId on the
     * host leads to the investment screen with that content and product name; otherwise the host
     * just finishes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && getActivity() != null) {
                if (((ActivityNameAuthenticationAndSetPayPwd) getActivity()).contentId != 0) {
                    Intent toBuy = new Intent(getActivity(), ActivityWantInvestment.class);
                    toBuy.putExtra("contentId", ((ActivityNameAuthenticationAndSetPayPwd) getActivity()).contentId);
                    toBuy.putExtra("productName", ((ActivityNameAuthenticationAndSetPayPwd) getActivity()).productName);
                    getActivity().startActivity(toBuy);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }


            }

        }

    };


    @Override
    public void onChangePayPasswordListener(boolean isSuccess, String msg) {
        closeDialog();
        if (isSuccess) {
            showMsgForSuccess("设置成功！");
            // commit() writes the flag synchronously before navigation is scheduled.
            mSharedPreferences.edit().putInt("isPayPassword", 1).commit();
            Message m = new Message();
            m.what = 1;
            // The 3000 ms delay leaves the success message on screen before navigating away.
            mHandler.sendMessageDelayed(m, 3000);
        } else {
            showMsg(msg);
        }
    }


    @Override
    public void onFocusChange(View view, boolean b) {
    }
}
