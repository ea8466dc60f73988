/*
 * Lets the user set a payment password. Watchers switch the lock icon once text is typed, and a
 * checkbox toggles between plain and masked input. On commit the trimmed input must be 6 to 16
 * characters and pass PhoneValidator.isValidPassword before the signed "mz.app.paypwd.set" request
 * is sent. The server's message is always shown, and a code of 200 sends a handler message that
 * sets actStatus's server code to 900001.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.PhoneValidator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

/**
 * 设置交易密码
 */
public class ActivityPayPwdSet extends BaseActivity implements
        View.OnClickListener {

    private TextView btnBack;
    private TextView titleView;

    TextView lockIcon;
    ClearEditText payPwdInput;
    TextView btnCommit;

    CheckBox visibilityCheck;

    /**
     * The handler ignores what the message contains; any message sets the server code. It is
     * created during construction, on the main thread, so handleMessage runs there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            actStatus.setServerCode(900001);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_set);
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {

        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("返回");

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("设置交易密码");

        lockIcon = (TextView) findViewById(R.id.icon_login_pwd);
        payPwdInput = (ClearEditText) findViewById(R.id.input_pay_pwd);
        payPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon switches only when text is present and is not switched back when the
                // field is cleared.
                if(payPwdInput.getText().toString().trim().length() > 0){
                    lockIcon.setText(getString(R.string.icon_lock));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        visibilityCheck = (CheckBox) findViewById(R.id.icon_pwd_visibility);
        visibilityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    visibilityCheck.setText(getString(R.string.icon_visibility));
                    // Changing the input type moves the cursor, so the lines below put it back at
                    // the end of the text.
                    payPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                }else{
                    visibilityCheck.setText(getString(R.string.icon_visibility_off));
                    payPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                if(payPwdInput.getText().toString().trim().length() > 0){
                    // Uses the trimmed length, which is never longer than the text, so the index
                    // stays in range; for "abc  " the cursor goes to position 3.
                    payPwdInput.setSelection(payPwdInput.getText().toString().trim().length());
                }
            }
        });

        btnCommit = (TextView) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * 执行请求，设置交易密码
     **/
    public void setPayPwd(String pwd) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.paypwd.set");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // Sent in the same param map, so the password is covered by the signature added next.
        params.put("payPassword", pwd);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient
                .post(app.serverUrl, params,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgressDialog();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideProgressDialog();
                            }

                            @Override
                            public void onSuccess(int statusCode, org.json.JSONObject serverData) {
                                try {
                                    JSONObject object = JSONObject.parseObject(serverData.toString());
                                    // The server message is shown whatever the code, so both
                                    // success and rejection reach the user.
                                    showInfoToast(object.getString("msg"));
                                    if(object.getIntValue("code") == 200) {
                                        // sendEmptyMessage queues the message, so setServerCode
                                        // runs on the handler's thread after this callback
                                        // returns.
                                        handler.sendEmptyMessage(0);
                                    }
                                } catch (Exception e) {
                                    showInfoToast(getString(R.string.data_err));
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, org.json.JSONObject errorResponse) {
                                showInfoToast(getString(R.string.network_err));
                            }
                        }, "mz.app.paypwd.set");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                // The trimmed text is checked and sent: "12345" fails the length check, and 17
                // characters fail too.
                if(payPwdInput.getText().toString().trim().length() < 6 || payPwdInput.getText().toString().trim().length() > 16
                        || !PhoneValidator.isValidPassword(payPwdInput.getText().toString().trim())){
                    showInfoToast("请输入6~16位的字母或数字的交易密码");
                    return;
                }

                setPayPwd(payPwdInput.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
