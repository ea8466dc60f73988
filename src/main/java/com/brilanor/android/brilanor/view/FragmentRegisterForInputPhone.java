/*
 * Registration step where the user types a phone number and can open the service agreement. Two
 * text watchers and a checkbox listener are attached to the inputs. Tapping next checks the
 * trimmed number with PhoneValidator and, only if it passes, requests a one-time token.
 * requestRegisterCode sends a phone number and a one-time token to ask for a registration code.
 * Every request is signed and posted with a callback built with this fragment.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentRegisterForInputPhone extends BaseFragment implements View.OnClickListener {

    TextView iconPhone;
    ClearEditText phoneInput;
    Button nextButton;
    private TextView protocolText;
    CheckBox protocolCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_register_input_phone, container, false);
        // Views are wired here, while the inflated root is at hand.
        initViews(rootView);
        return rootView;
    }

    public void initViews(View rootView){

        iconPhone = (TextView) rootView.findViewById(R.id.icon_regist_phone);
        phoneInput = (ClearEditText) rootView.findViewById(R.id.input_regist_phone);
        // Two separate watchers are attached to the phone field; this one and the button state
        // watcher below both react to each edit.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_protocol);
        protocolText = (TextView) rootView.findViewById(R.id.text_protocol);
        protocolText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
        phoneInput.addTextChangedListener(new ButtonStateWatcher(this));

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.btn_next:
                // An invalid number shows a warning and stops, so no token request is sent.
                if(!PhoneValidator.isValid(phoneInput.getText().toString().trim())){
                    showWarningTip("请输入正确的手机号码");
                    return;
                }
                requestOnceToken();
                break;
            case R.id.text_protocol:
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("title", "示例服务协议");
                // The agreement page URL is read from SpUtils under serviceAgreeUrl.
                intent.putExtra("url", SpUtils.getString(app, "serviceAgreeUrl"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks only for a one-time token; the request carries just the method name and the signature.
     */
    public void requestOnceToken(){

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.once.token");
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue,
                params,
                new OnceTokenCallback(this),
                "mz.app.once.token");
    }

    /**
     * The mobile number and one-time token go into the map before signing, so both are covered by
     * the signature; the phone number is also handed to the callback.
     */
    public void requestRegisterCode(String phone , String onceToken){

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.register.code.get");
        params.put("mobile", phone);
        params.put("onceToken", onceToken);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue,
                params,
                new RegisterCodeCallback(this, phone),
                "mz.app.register.code.get");

    }
}
