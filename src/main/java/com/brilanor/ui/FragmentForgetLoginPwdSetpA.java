package com.brilanor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.AlertDialog;

import java.util.HashMap;

/**
 * Step A of the forgot-password flow: takes an 11-character phone number and requests an SMS code.
 * The hosting activity must be ActivityForgetLoginPwd, which receives the phone and verifyStatus
 * before moving to step B.
 */
public class FragmentForgetLoginPwdSetpA extends BaseFragment implements
        View.OnClickListener, MZApplication.GetSmsVerifiCodeListener {

    private TextView icon_forget_phone_username_or_phone;
    private EditText input_forget_phone_username_or_phone;
    private UsernameOrPhoneCompleteListListener mUsernameOrPhoneCompleteListListener;
    private TextView btn_next;

    private Dialog alertDialog;

    private CheckBox checkbox_protocol;
    private TextView text_protocol;

    public void setUsernameOrPhoneCompleteListListener(
            UsernameOrPhoneCompleteListListener l) {
        mUsernameOrPhoneCompleteListListener = l;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LinearLayout ll = (LinearLayout) inflater.inflate(
                R.layout.fragment_forget_login_pwd_step_a, container, false);
        initView(ll);

        return ll;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume because step B registers itself for the same callback, so
        // whichever step resumed last receives SMS results.
        app.setGetSmsVerifiCodeListener(this);
    }


    public void initView(View v) {

        icon_forget_phone_username_or_phone = (TextView) v.findViewById(R.id.icon_forget_phone_username_or_phone);
        input_forget_phone_username_or_phone = (EditText) v.findViewById(R.id.input_forget_phone_username_or_phone);
        input_forget_phone_username_or_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().trim().length() > 0) {
                    icon_forget_phone_username_or_phone.setEnabled(true);
                } else {
                    icon_forget_phone_username_or_phone.setEnabled(false);
                }


                // Only the trimmed length is checked, not the characters.
                if (s.toString().trim().length() == 11) {//手机号码监听
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }

            }
        });

        btn_next = (TextView) v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Repeats the length check, so a click at any other length sends nothing. The type
                // and source values match the ones step B uses when resending.
                if (input_forget_phone_username_or_phone.getText().toString().trim().length() == 11) {
                    showDialogForProgress("正在发送验证码...");
                    HashMap hm = new HashMap();
                    hm.put("phone", input_forget_phone_username_or_phone.getText().toString().trim());
                    hm.put("type", "3");
                    hm.put("source", "3");
                    httpRequestForPost(hm, MZApplication.APP_Sms_VerifiCode,
                            "FragmentForgetLoginPwdSetpA");
                }


            }
        });


        checkbox_protocol = (CheckBox) v.findViewById(R.id.checkbox_protocol);
        text_protocol = (TextView) v.findViewById(R.id.text_protocol);
        text_protocol.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.text_protocol://点击协议跳转

                Intent toActivityServiceInfo_fw = new Intent(getActivity(), ActivityWebView.class);

                // The agreement page is ZIYUAN_URL plus "mz.html", shown in ActivityWebView.
                toActivityServiceInfo_fw.putExtra("url", MZApplication.ZIYUAN_URL + "mz.html");
                toActivityServiceInfo_fw.putExtra("title", "示例服务协议");
                startActivity(toActivityServiceInfo_fw);


                break;
        }

    }

    @Override
    public void onGetSMSAuthenticationListener(boolean success, String msg, String verificode, int verifyStatus) {
        // Closes the progress dialog opened by the click before any outcome is handled.
        closeDialog();
        // Phone and verifyStatus must be written before switchToStepB, since step B reads both
        // while building its view.
        if (success) {
            showMsgForSuccess("验证码已下发，请注意查收!");
            ((ActivityForgetLoginPwd) getActivity()).phone = input_forget_phone_username_or_phone.getText().toString().trim();
            ((ActivityForgetLoginPwd) getActivity()).verifyStatus = verifyStatus;
            ((ActivityForgetLoginPwd) getActivity()).switchToStepB();
        } else if (msg.equals("手机号码已被使用,请更换手机号码")) {

            // Matched against the exact server message text; any other wording falls through to
            // showMsg. The positive button only closes the dialog, and the negative one goes to
            // login.
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("手机号码已被注册,是否登录？")
                    .setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    alertDialog.cancel();

                                }
                            })
                    .setNegativeButton("前往登录",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    alertDialog.cancel();
                                    Intent toActivityLogin = new Intent(
                                            getActivity(),
                                            ActivityLogin.class);
                                    // Prefills login with the entered number and finishes this
                                    // activity so back does not return to the reset flow.
                                    toActivityLogin.putExtra("action", 4);

                                    toActivityLogin.putExtra("user_name", input_forget_phone_username_or_phone.getText().toString().trim());
                                    getActivity().startActivity(toActivityLogin);
                                    getActivity().finish();
                                }
                            }).create();

            WindowManager.LayoutParams params = alertDialog.getWindow()
                    .getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
        } else {
            showMsg(msg);
        }
    }


    public interface UsernameOrPhoneCompleteListListener {
        void onUsernameOrPhoneCompleteListListener(String usernameOrPhone);
    }


}
