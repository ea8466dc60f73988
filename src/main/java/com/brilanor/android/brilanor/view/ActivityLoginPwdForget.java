/*
 * Runs the forgotten-password flow as three steps in one container: enter the phone number, enter
 * the SMS code, and set a new password. onCreate shows the phone step. Further steps are chosen by
 * PageEvent messages delivered through EventBus on the main thread. Each show method hides the
 * other step fragments that exist, then adds its own on first use or shows it again, so each step
 * fragment is created only once.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.event.message.PageEvent;
import com.brilanor.android.brilanor.model.ForgetPwdInfo;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能: 忘记登陆密码
 */
public class ActivityLoginPwdForget extends BaseFragmentActivity implements
        View.OnClickListener {
    public TextView btnBack;
    public TextView titleView;

    FragmentForgetLoginPwdForInputPhone inputPhoneFragment;
    FragmentForgetLoginPwdForInputSmsCode smsCodeFragment;
    FragmentForgetLoginPwdForSetPwd setPwdFragment;

    /**
     * Public step state for the reset flow; this class only sets their initial values.
     */
    public ForgetPwdInfo forgetUser = null;

    public String phone = "";
    public String smsCode = "";
    public int step = 0;
    public String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_login_pwd);
        updateButtons();
        // The flow always starts on the phone-number step.
        showInputPhone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        btnBack.setOnClickListener(this);
        btnBack.setText("返回");
        titleView.setText("忘记登录密码");
    }

    public void showInputPhone() {
        // Hides the SMS and password steps if they were created, then adds or reshows the phone
        // step in a single commit.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (smsCodeFragment != null) {
            fragmentTransaction.hide(smsCodeFragment);
        }
        if(setPwdFragment != null){
            fragmentTransaction.hide(setPwdFragment);
        }
        if (inputPhoneFragment == null) {
            inputPhoneFragment = new FragmentForgetLoginPwdForInputPhone();
            fragmentTransaction
                    .add(R.id.fl_content, inputPhoneFragment);
        } else {
            fragmentTransaction.show(inputPhoneFragment);
        }
        fragmentTransaction.commit();
    }

    public void showSmsCode() {
        // Same pattern, making the SMS-code step the only visible one.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (inputPhoneFragment != null) {
            fragmentTransaction.hide(inputPhoneFragment);
        }
        if (setPwdFragment != null) {
            fragmentTransaction.hide(setPwdFragment);
        }
        if (smsCodeFragment == null) {
            smsCodeFragment = new FragmentForgetLoginPwdForInputSmsCode();
            fragmentTransaction
                    .add(R.id.fl_content, smsCodeFragment);
        } else {
            fragmentTransaction.show(smsCodeFragment);
        }
        fragmentTransaction.commit();
    }

    public void showSetPwd() {
        // Same pattern for the final step, which sets the new password.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (inputPhoneFragment != null) {
            fragmentTransaction.hide(inputPhoneFragment);
        }
        if (smsCodeFragment != null) {
            fragmentTransaction.hide(smsCodeFragment);
        }
        if (setPwdFragment == null) {
            setPwdFragment = new FragmentForgetLoginPwdForSetPwd();
            fragmentTransaction
                    .add(R.id.fl_content, setPwdFragment);
        } else {
            fragmentTransaction.show(setPwdFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 回退
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the fragment transactions below run on the UI thread. Pages
     * 1, 2 and 3 pick the phone, SMS-code and password steps, and any other page value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageEvent event) {
        if(event.getPage() ==1){
            showInputPhone();
        }
        else if(event.getPage() ==2){
            showSmsCode();
        }
        else if(event.getPage() ==3){
            showSetPwd();
        }
    }
}
