/*
 * Runs the last step of resetting a forgotten login password: the user enters a new password and
 * submits it with the phone and verification code held by the host activity. A text watcher
 * enables the submit button once the trimmed input reaches six characters, and a click posts the
 * reset request. The reply arrives through onReSetLoginPwdListener, which the fragment registers
 * with the application object in onCreate and clears in onDestroy. On success a delayed handler
 * message finishes the activity, and onDestroy cancels that message if it is still pending.
 */
package com.brilanor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.Base64Utile;

import java.util.HashMap;

/**
 * 忘记登录密码  第三部设置登录密码
 */
public class FragmentForgetLoginPwdSetpC extends BaseFragment implements View.OnClickListener, MZApplication.ReSetLoginPwdListener {
    private TextView icon_forget_user_pwd, btn_next;
    private EditText input_forget_user_pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before the view exists, means a reply can be delivered for as long as
        // the fragment lives; onDestroy passes null to undo it.
        app.setReSetLoginPwdListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_forget_login_pwd_step_c, container, false);
        initView(ll);
        return ll;
    }

    /**
     * 初始化界面控件
     */
    public void initView(View v) {
        icon_forget_user_pwd = (TextView) v.findViewById(R.id.icon_forget_user_pwd);
        input_forget_user_pwd = (EditText) v.findViewById(R.id.input_forget_user_pwd);
        btn_next = (TextView) v.findViewById(R.id.btn_next);

        input_forget_user_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both states depend on the trimmed length: any non-blank text enables the icon,
                // and six or more characters enable the button, so " abc12 " (five after trimming)
                // leaves the button disabled.
                if (editable.toString().trim().length() > 0) {
                    icon_forget_user_pwd.setEnabled(true);
                } else {
                    icon_forget_user_pwd.setEnabled(false);
                }
                if (editable.toString().trim().length() >= 6) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }
            }
        });

        btn_next.setOnClickListener(this);

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page resumes, the password field takes focus and the soft keyboard is
        // toggled, which opens it when it is hidden.
        input_forget_user_pwd.setFocusable(true);
        input_forget_user_pwd.requestFocus();
        InputMethodManager imm = (InputMethodManager) input_forget_user_pwd
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        // Dropping a pending finish message keeps the handler from calling getActivity() after the
        // fragment is gone.
        mHandler.removeMessages(1);
        app.setReSetLoginPwdListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                showDialogForProgress("正在设置，请稍候!");
                HashMap<String, String> hm = new HashMap<String, String>();
                // The phone and verification code are read from the host activity, so this
                // fragment must be hosted by ActivityForgetLoginPwd or the cast throws. The phone
                // is sent as both userName and phone.
                hm.put("userName", ((ActivityForgetLoginPwd) getActivity()).phone + "");
                // The input is trimmed the same way as in the text watcher, so the length that
                // enabled the button matches what is encoded with app.key and sent.
                hm.put("password", Base64Utile.BASE64EncodeGesturerPassword(app.key, input_forget_user_pwd.getText().toString().trim()));
                hm.put("verificode", ((ActivityForgetLoginPwd) getActivity()).verificode);
                hm.put("phone", ((ActivityForgetLoginPwd) getActivity()).phone + "");
                hm.put("type", "3");
                httpRequestForPost(hm, MZApplication.APP_resetPassword, "app.APP_resetPassword");
                break;
        }
    }

    /**
     * 设置登录密码结果回调
     */
    @Override
    public void onReSetLoginPwdListener(boolean isSuccess, String msg) {
        closeDialog();
        if (isSuccess) {
            showMsgForSuccess("密码设置成功！");
            Message m = new Message();
            m.what = 1;
            // The 3000 ms delay leaves the success message on screen before the handler closes the
            // activity.
            mHandler.sendMessageDelayed(m, 3000);
        } else {
            showMsg(msg);
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getActivity().finish();
            }
        }
    };
}
