/*
 * Lets the user log in with a user name and password. onCreate installs a LoginListener as
 * clickListener, then sets up the toolbar (with a register action) and the content. updateButtons
 * binds the inputs and buttons and shows an optional stored "safeText" banner. A login tap checks
 * that neither field is blank, then login posts a signed mz.app.user.login request to
 * LoginCallback. fetchUserInfo separately posts mz.app.user.get for the stored session to
 * UserInfoCallback.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.utils.RequestParams;
import com.brilanor.android.brilanor.utils.SignUtils;
import com.brilanor.android.brilanor.utils.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

/**
 * 功能: 用户登录
 */

public class ActivityLogin extends BaseActivity implements
        View.OnClickListener {
    TextView loginButton;
    private TextView forgetPwdButton;

    TextView iconUser;
    TextView iconPassword;
    ClearEditText userIdInput;
    ClearEditText passwordInput;
    private TextView safeText;

    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // clickListener is assigned before setupToolbar and setupContent run.
        clickListener = new LoginListener(this);
        setupToolbar();
        setupContent();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        updateButtons();
        // The toolbar's next action is labelled with the register string.
        setNextText(R.string.register);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {
        iconUser = (TextView) findViewById(R.id.icon_user);
        iconPassword = (TextView) findViewById(R.id.icon_password);
        userIdInput = (ClearEditText) findViewById(R.id.input_user_id);
        passwordInput = (ClearEditText) findViewById(R.id.input_user_pwd);
        userIdInput.addTextChangedListener(new UserIdWatcher(this));
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        forgetPwdButton = (TextView) findViewById(R.id.btn_forget_login_pwd);
        loginButton = (TextView) findViewById(R.id.btn_login);

        safeText = (TextView) findViewById(R.id.safeTv);
        // The banner appears only when a non-empty "safeText" is stored. Otherwise it and its two
        // side lines are set GONE, so they take no space.
        if (!TextUtils.isEmpty(SpUtils.readString(ActivityLogin.this, "safeText"))) {
            safeText.setVisibility(View.VISIBLE);
            safeText.setText(SpUtils.readString(ActivityLogin.this, "safeText"));
        } else {
            safeText.setVisibility(View.GONE);
            findViewById(R.id.left_line).setVisibility(View.GONE);
            findViewById(R.id.right_line).setVisibility(View.GONE);
        }

        forgetPwdButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_login_pwd:
                startActivity(new Intent(app, ActivityLoginPwdForget.class));
                break;
            case R.id.btn_login: // 登录
                // 输入检查
                if (userIdInput.getText().toString().trim().length() <= 0) {
                    showInfoToast("请输入用户名");
                    return;
                }

                if (passwordInput.getText().toString().trim().length() <= 0) {
                    showInfoToast("请输入密码");
                    return;
                }

                // 用户登录
                login();
                // login runs only after both checks pass.
                break;
            default:
                break;
        }
    }

    public void login() {
        HashMap<String, String> formData = RequestParams.create();
        formData.put("method", "mz.app.user.login");
        formData.put("username", userIdInput.getText().toString().trim());
        // Both values are trimmed before sending, so a password typed as " ab " is sent as "ab".
        formData.put("password", passwordInput.getText().toString().trim());
        // Added after username and password so the signature covers them.
        String sign = SignUtils.sign(formData, "abcdeabcdeabcdeabcdeabcde");
        formData.put("sign", sign);
        HttpClient.post(app.baseUrl, formData, new LoginCallback(this),
                "mz.app.user.login");
    }

    // 获取用户信息
    public void fetchUserInfo() {
        HashMap<String, String> formData = RequestParams.create();
        formData.put("method", "mz.app.user.get");
        // Relies on a session id already stored under "sessionId" in SpUtils.
        formData.put("sessionId", SpUtils.getString(app, "sessionId"));
        String sign = SignUtils.sign(formData, "abcdeabcdeabcdeabcdeabcde");
        formData.put("sign", sign);
        HttpClient.post(app.baseUrl, formData, new UserInfoCallback(this),
                "mz.app.user.get");
    }
}
