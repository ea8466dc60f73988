/*
 * Registration step that collects the login password and an optional referee phone number, then
 * creates the account. Two text watchers both toggle nextButton, so its state follows whichever
 * field changed last, and onClick checks both rules again. A valid submit sends the phone and SMS
 * code that earlier steps stored on ActivityRegister, saves the returned user id, then fetches the
 * user profile. The profile is stored on app before moving to the gesture-lock tip screen.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.User;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

/**
 * 注册 设置登录密码,推荐人手机号
 */
public class FragmentRegisterForSetPwd extends BaseFragment implements View.OnClickListener {

    TextView loginPwdIcon;
    ClearEditText loginPwdInput;
    CheckBox pwdVisibilityCheck;
    TextView refereeIcon;
    ClearEditText refereeInput;
    TextView nextButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_register_set_pwd, container, false);
        initViews(rootLayout);
        return rootLayout;
    }
    public void initViews(View containerView) {
        loginPwdIcon = (TextView) containerView.findViewById(R.id.icon_login_pwd);
        loginPwdInput = (ClearEditText) containerView.findViewById(R.id.input_login_pwd);
        loginPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // "12345 " trims to 5 characters, so the button stays disabled.
                if (loginPwdInput.getText().toString().trim().length() < 6) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        });
        pwdVisibilityCheck = (CheckBox) containerView.findViewById(R.id.icon_pwd_visibility);
        pwdVisibilityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    loginPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    loginPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });//显示或者隐藏密码

        refereeIcon = (TextView) containerView.findViewById(R.id.icon_referee);
        refereeInput = (ClearEditText) containerView.findViewById(R.id.input_referee);
        refereeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty referee is allowed because the field is optional. The emptiness test
                // uses the raw text but the 11-digit test uses the trimmed text, so "   " disables
                // the button.
                if(editable.toString().length()==0){
                    nextButton.setEnabled(true);
                }else   if (refereeInput.getText().toString().trim().length() != 11) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        });//推荐人输入
        nextButton = (TextView) containerView.findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:

                // 注册流程

                if (loginPwdInput.getText().toString().trim().length() < 6) {
                    showWarningTip("登录密码长度必须在6～16位");
                } else if (refereeInput.getText().toString().trim().length() != 0 && refereeInput.getText().toString().trim().length() != 11) {
                    showWarningTip("请输入正确的推荐人手机号");
                } else {
                        // smsCode was written by FragmentRegisterForInputSmsCode after the server
                        // validated it.
                        registerUser(((ActivityRegister) getActivity()).phone, loginPwdInput.getText().toString().trim(), ((ActivityRegister) getActivity()).smsCode);
                }


                break;
        }
    }
    public void registerUser(String mobile, String password, String checkcode) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.mobile.register");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("checkcode", checkcode);

        // When the field is blank the referee key is left out of the request entirely, so it is
        // not part of the signature either.
        if (refereeInput.getText().toString().trim().length() != 0) {
            params.put("referee", refereeInput.getText().toString().trim());
        }
        // The sign is added last so that it covers every parameter put in above, including the
        // optional referee.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new ResultHandler() {
            @Override
            public void onRequestFailed(int retcode, String retmsg) {
                super.onRequestFailed(retcode, retmsg);
                showErrorTip(retmsg);
            }
            @Override
            public void onRequestSucceed(String retmsg) {
                // retmsg is taken as the new user id, and the profile request follows immediately.
                super.onRequestSucceed(retmsg);
                ((ActivityRegister)getActivity()).userId=retmsg;
                //手机号注册成功
                fetchUserInfo();
            }
        }, "mz.app.mobile.register");
    }


    public void fetchUserInfo() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.user.get");
        // This relies on a session id already saved in preferences under "sessionId". Nothing in
        // this class writes it.
        params.put("sessionId",SpUtils.getString(app, "sessionId"));
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        // Only success is overridden, so a failure here gets just the base ResultHandler handling
        // and stays on this page.
        HttpClient.post(app.serverUrl, params, new ResultHandler() {
            @Override
            public void onRequestSucceed(String retmsg) {
                super.onRequestSucceed(retmsg);
                // fastjson maps the JSON body onto User fields; it must be parsed before
                // app.setUser and the jump.
                User user = JSON.parseObject(retmsg, User.class);
                app.setUser(user); // 存储用户信息
                jumpToFragmentByClass(FragmentRegisterForGestureLockTip.class, null, true);
            }
        }, "mz.app.user.get");
    }
}
