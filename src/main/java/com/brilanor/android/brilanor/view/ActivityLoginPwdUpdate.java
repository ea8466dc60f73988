/*
 * Lets a logged-in user change the login password. initViews wires the back, forgot-password and
 * commit buttons plus two ClearEditText inputs, and onClick routes each tap. A commit with both
 * trimmed fields non-empty goes to changePassword, which builds a signed request carrying the
 * stored session id and posts it with a ChangePwdCallback bound to this activity. The
 * forgot-password button does not log anything out itself; it asks through a dialog and hands each
 * choice to a listener built with this activity.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class ActivityLoginPwdUpdate extends BaseActivity implements View.OnClickListener {

    private TextView backButton, titleView;
    private TextView forgetPwdButton;
    TextView oldPwdLabel, newPwdLabel;
    ClearEditText oldPwdInput, newPwdInput;
    TextView commitButton;

    Handler handler = new PwdUpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd_update);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * Each text watcher is built with this activity.
     */
    public void initViews() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setText("返回");
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("修改登录密码");

        forgetPwdButton = (TextView) findViewById(R.id.btn_forget_login_pwd);
        forgetPwdButton.setOnClickListener(this);

        oldPwdLabel = (TextView) findViewById(R.id.tv_login_pwd_old);
        newPwdLabel = (TextView) findViewById(R.id.tv_login_pwd_new);
        oldPwdInput = (ClearEditText) findViewById(R.id.input_login_pwd_old);
        oldPwdInput.addTextChangedListener(new OldPwdWatcher(this));
        newPwdInput = (ClearEditText) findViewById(R.id.input_login_pwd_new);
        newPwdInput.addTextChangedListener(new NewPwdWatcher(this));
        commitButton = (TextView) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

    }


    /**
     * Both arguments arrive already trimmed from onClick. The signature is computed over every
     * field put before it, so any new request field must go above the sign line. The sign entry is
     * added only after signing, so it is not in the map that gets signed.
     */
    public void changePassword(String pwdOld, String pwdNew) {
        HashMap<String, String> params = RequestParams.newParams();
        params.put("method", "mz.app.change.pwd");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        params.put("password", pwdOld);
        params.put("newPassword", pwdNew);
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.context, params,
                new ChangePwdCallback(this), "mz.app.change.pwd");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_forget_login_pwd:
                showAlertDialog("提示",
                        "您需要退出当前账号才能进行密码设置，是否退出？",
                        "取消", new CancelLogoutListener(this),
                        "退出", new ConfirmLogoutListener(this));
                break;
            case R.id.btn_commit:
                // trim() makes whitespace-only input count as empty. The old password is checked
                // first, so when both fields are empty only the current-password prompt shows. For
                // example, old "  abc " and new "x" send "abc" and "x".
                if (oldPwdInput.getText().toString().trim().length() > 0) {
                    if (newPwdInput.getText().toString().trim().length() > 0) {
                        changePassword(oldPwdInput.getText().toString().trim(),
                                newPwdInput.getText().toString().trim());
                    } else {
                        showInfoToast("请输入您新的登录密码");
                    }
                } else {
                    showInfoToast("请输入您当前的登录密码");
                }
                break;
        }
    }
}
