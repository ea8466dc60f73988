/*
 * First step of recovering a login password. The user types a phone number, and the next button
 * validates it with PhoneValidator and posts a signed once-token request. requestFindPwdCode then
 * sends that token with the number to ask for a password-reset SMS code. The screen reuses the
 * registration phone-input layout, including a protocol checkbox whose listener receives this
 * fragment and a link that opens the service agreement in ActivityWebView.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentForgetLoginPwdForInputPhone extends BaseFragment implements View.OnClickListener {


    TextView iconView;
    ClearEditText phoneInput;
    TextView nextButton;
    private CheckBox protocolCheck;
    private TextView protocolText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout rootView = (LinearLayout)inflater.inflate(R.layout.fragment_register_input_phone, container, false);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View rootView) {
        iconView = (TextView)rootView.findViewById(R.id.icon_regist_phone);
        phoneInput = (ClearEditText) rootView.findViewById(R.id.input_regist_phone);
        phoneInput.addTextChangedListener(new ForgetPwdPhoneWatcher(this));
        nextButton = (TextView)rootView.findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);


        protocolCheck = (CheckBox)rootView.findViewById(R.id.checkbox_protocol);
        protocolCheck.setOnCheckedChangeListener(new ForgetPwdProtocolCheckListener(this));
        protocolText = (TextView)rootView.findViewById(R.id.text_protocol);
        protocolText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // The number is trimmed before validation, so surrounding spaces do not cause a
                // false rejection.
                if (!PhoneValidator.isValid(phoneInput.getText().toString().trim())) {
                    showWarningTip("请输入正确的手机号码");
                    return;
                }
                requestOnceToken();
                break;
            case R.id.text_protocol:
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("title", "示例服务协议");
                // The agreement URL is read from the stored config key serviceAgreeUrl each time
                // the link is tapped.
                intent.putExtra("url", SpUtils.getConfigString(app, "serviceAgreeUrl"));
                startActivity(intent);
                break;
        }
    }

    public void requestOnceToken() {

        HashMap<String, String> params = RequestParams.create();

        params.put("method", "mz.app.once.token");

        // The signature is added last, over the method name and RequestParams defaults.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new ForgetPwdOnceTokenCallback(this), "mz.app.once.token");
    }

    public void requestFindPwdCode(String mobile, String onceToken) {
        HashMap<String, String> params = RequestParams.create();

        // Unlike the change-phone requests, no sessionId is added: the map holds only method,
        // mobile and onceToken plus the RequestParams defaults before signing.
        params.put("method", "mz.app.find.pwd.code.get");
        params.put("mobile", mobile);
        params.put("onceToken", onceToken);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        // The callback also receives mobile, so the number the code was sent to is at hand when
        // the response arrives.
        HttpClient.post(app.serverUrl, params, new ForgetPwdSmsCodeCallback(this, mobile), "mz.app.find.pwd.code.get");
    }
}
