/*
 * Lets the user change the payment password by entering the current password, a new one, a
 * confirmation and, when the stored "verify" flag is 1, the last 8 characters of an ID number.
 * Watchers switch the field icons, and the forget link opens ActivityPayPwdForget. On commit the
 * checks run in order and stop at the first failure with a toast. After that a signed
 * "mz.app.change.paypwd" request is sent. As on the set screen, a code of 200 sends a handler
 * message that sets actStatus's server code to 900001.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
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
 * 更新交易密码
 */
public class ActivityPayPwdUpdate extends BaseActivity implements
        View.OnClickListener {

    private TextView btnBack;
    private TextView titleView;

    TextView loginPwdIcon;
    TextView oldPwdIcon;
    TextView newPwdIcon;
    /**
     * Bound to R.id.input_pay_pwd and used as the confirmation field, which must match the new
     * password on commit.
     */
    ClearEditText confirmPwdInput;
    ClearEditText oldPwdInput;
    ClearEditText newPwdInput;
    private TextView btnForgetPwd;

    LinearLayout sfzLayout;
    TextView sfzIcon;
    ClearEditText sfzInput;
    TextView btnCommit;

    /**
     * Any message, whatever it contains, sets the server code; the handler is created during
     * construction on the main thread.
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
        setContentView(R.layout.activity_pay_pwd_update);
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {

        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("返回");
        btnBack.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("修改交易密码");

        loginPwdIcon = (TextView) findViewById(R.id.icon_login_pwd);
        confirmPwdInput = (ClearEditText) findViewById(R.id.input_pay_pwd);
        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(confirmPwdInput.getText().toString().trim().length() > 0){
                    // The confirmation field switches the icon bound to R.id.icon_login_pwd; like
                    // the other lock icons, it is not switched back when the field is cleared.
                    loginPwdIcon.setText(getString(R.string.icon_lock));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        oldPwdIcon = (TextView) findViewById(R.id.icon_login_pwd_old);
        newPwdIcon = (TextView) findViewById(R.id.icon_login_pwd_new);
        oldPwdInput = (ClearEditText) findViewById(R.id.input_pay_pwd_old);
        oldPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(oldPwdInput.getText().toString().trim().length() > 0){
                    oldPwdIcon.setText(getString(R.string.icon_lock));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        newPwdInput = (ClearEditText) findViewById(R.id.input_pay_pwd_new);
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(newPwdInput.getText().toString().trim().length() > 0){
                    newPwdIcon.setText(getString(R.string.icon_lock));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnForgetPwd = (TextView) findViewById(R.id.btn_forget_login_pwd);
        btnForgetPwd.setOnClickListener(this);

        sfzLayout = (LinearLayout) findViewById(R.id.ll_sfz);
        sfzIcon = (TextView) findViewById(R.id.icon_sfz);
        sfzInput = (ClearEditText) findViewById(R.id.input_sfz);
        sfzInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(sfzInput.getText().toString().trim().length() > 0){
                    // Unlike the lock icons, the ID hint icon toggles both ways: it is hidden
                    // while there is text and shown again when the field is empty.
                    sfzIcon.setVisibility(View.GONE);
                }else{
                    sfzIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The ID row shows only when the stored flag is 1; the same flag is read again at commit
        // and when building the request.
        if(SpUtils.getInt(app, "verify") == 1){
            sfzLayout.setVisibility(View.VISIBLE);
        }else{
            sfzLayout.setVisibility(View.GONE);
        }

        btnCommit = (TextView) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_forget_login_pwd:
                startActivity(new Intent(getContext(), ActivityPayPwdForget.class));
                break;
            case R.id.btn_commit:

                // The current password must pass the same 6 to 16 character and isValidPassword
                // rule as the new one before anything is sent.
                if(oldPwdInput.getText().toString().trim().length() < 6 || oldPwdInput.getText().toString().trim().length() > 16
                        || !PhoneValidator.isValidPassword(oldPwdInput.getText().toString().trim())){
                    showInfoToast("请输入您当前的交易密码");
                    return;
                }

                if(newPwdInput.getText().toString().trim().length() < 6 || newPwdInput.getText().toString().trim().length() > 16
                        || !PhoneValidator.isValidPassword(newPwdInput.getText().toString().trim())){
                    showInfoToast("请输入6~16位字母或数字的新交易密码");
                    return;
                }

                // An exact, case-sensitive comparison of the trimmed texts.
                if(!confirmPwdInput.getText().toString().trim().equals(newPwdInput.getText().toString().trim())){
                    showInfoToast("请与新的交易密码保持一致");
                    return;
                }

                if(SpUtils.getInt(app, "verify") == 1){
                    // Only the length is checked: exactly 8 trimmed characters, for example
                    // "1234567X", passes.
                    if(sfzInput.getText().toString().trim().length() != 8){
                        showInfoToast("请输入您身份证号码末8位");
                        return;
                    }
                }

                // The ID text is always passed in, but changePayPwd sends it only when the flag is
                // 1.
                changePayPwd(oldPwdInput.getText().toString().trim(), newPwdInput.getText().toString().trim(), sfzInput.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 执行请求，修改交易密码
     **/
    public void changePayPwd(String oldPayPwd, String newPayPwd, String sfzID) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.change.paypwd");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        params.put("payPassword", oldPayPwd);
        params.put("newPayPassword", newPayPwd);
        // Added before the signature so that, when present, the ID is covered by it.
        if(SpUtils.getInt(app, "verify") == 1){
            params.put("identitycard", sfzID);
        }
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params,new JsonHttpResponseHandler() {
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
                    int resultCode = object.getIntValue("code");
                    // The message is shown before the code is checked, so both success and
                    // rejection are reported.
                    showInfoToast(object.getString("msg"));
                    if(resultCode == 200){
                        // Queued instead of called directly, so the server code changes after this
                        // callback has finished.
                        handler.sendEmptyMessage(0);
                    }
                }catch (Exception e){
                    showInfoToast(getString(R.string.data_err));
                }
            }

            @Override
            public void onFailure(Throwable error, org.json.JSONObject errorResponse) {
                showInfoToast(getString(R.string.network_err));
            }
        }, "mz.app.change.paypwd");
    }
}
