/*
 * Runs the three-step change of the bound phone number in one container: a step for the old
 * phone's SMS code, a step for the new phone's SMS code, and a success page. onCreate binds the
 * title bar and shows the first step, and a PhoneChangeEvent with type 1, 2 or 3 moves to a step
 * later. Each step hides the other fragments that exist, creates its own fragment on first use and
 * reuses it afterwards. Back and the top-right "完成" button both close the screen, and "完成" is
 * visible and enabled only on the success step.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.model.ForgetPwdInfo;
import com.brilanor.android.brilanor.event.page.PhoneChangeEvent;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更换绑定的手机号码
 */
public class ActivityChangePhone extends BaseFragmentActivity implements View.OnClickListener {
    FragmentChangePhoneForInputSmsCodeOldPhone oldPhoneFragment;
    FragmentChangePhoneForInputSmsCodeNewPhone newPhoneFragment;
    FragmentChangePhoneForSuccess successFragment;

    public TextView btnBack;
    public TextView titleView3;
    public Button moreBtn;

    public ForgetPwdInfo phoneData = null;
    public String oldPhone = "";
    public String newPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone);

        // updateButtons binds btnBack and moreBtn, which hasTitleView then uses, so this order is
        // required.
        updateButtons();
        hasTitleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        titleView3 = (TextView) findViewById(R.id.title);
        moreBtn = (Button) findViewById(R.id.btn_more);
        moreBtn.setVisibility(View.INVISIBLE);

        btnBack.setOnClickListener(this);

        btnBack.setText("返回");
        titleView3.setText("更换绑定的手机号码");
        moreBtn.setText("完成");
        // The button is made visible and disabled here, but hasTitleView hides it again right
        // away, so it stays hidden during the first step.
        moreBtn.setVisibility(View.VISIBLE);
        moreBtn.setEnabled(false);
        moreBtn.setOnClickListener(this);
    }

    /**
     * Shows the old-phone step: any other step fragment is hidden, the top-right button is hidden
     * and back is shown.
     */
    public void hasTitleView(){
        fragmentTransaction = fragmentManager.beginTransaction();

        if(newPhoneFragment != null)
            fragmentTransaction.hide(newPhoneFragment);
        if(successFragment != null)
            fragmentTransaction.hide(successFragment);
        if (oldPhoneFragment == null) {
            oldPhoneFragment = new FragmentChangePhoneForInputSmsCodeOldPhone();
            fragmentTransaction.add(R.id.fl_content, oldPhoneFragment);
        } else {
            fragmentTransaction.show(oldPhoneFragment);
        }

        fragmentTransaction.commit();

        moreBtn.setVisibility(View.INVISIBLE);
        btnBack.setVisibility(View.VISIBLE);
    }

    public void showNewPhoneStep() {
        fragmentTransaction = fragmentManager.beginTransaction();

        if(oldPhoneFragment != null)
            fragmentTransaction.hide(oldPhoneFragment);
        if(successFragment != null)
            fragmentTransaction.hide(successFragment);
        if (newPhoneFragment == null) {
            newPhoneFragment = new FragmentChangePhoneForInputSmsCodeNewPhone();
            fragmentTransaction.add(R.id.fl_content, newPhoneFragment);
        } else {
            fragmentTransaction.show(newPhoneFragment);
        }

        fragmentTransaction.commit();

        moreBtn.setVisibility(View.INVISIBLE);
        btnBack.setVisibility(View.VISIBLE);
    }

    public void showSuccessStep() {
        // Once enabled here, the button is not disabled again by this class; after a return to an
        // earlier step it stays enabled but hidden.
        moreBtn.setEnabled(true);
        fragmentTransaction = fragmentManager.beginTransaction();

        if(oldPhoneFragment != null)
            fragmentTransaction.hide(oldPhoneFragment);
        if(newPhoneFragment != null)
            fragmentTransaction.hide(newPhoneFragment);
        if (successFragment == null) {
            successFragment = new FragmentChangePhoneForSuccess();
            fragmentTransaction.add(R.id.fl_content, successFragment);
        } else {
            fragmentTransaction.show(successFragment);
        }

        fragmentTransaction.commit();

        moreBtn.setVisibility(View.VISIBLE);
        // Back is hidden on the success page, which leaves "完成" as the visible way out.
        btnBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                // "完成" closes the screen in the same way as back.
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneChangeEvent event){
        // Types 1, 2 and 3 map to the old-phone, new-phone and success steps; other types do
        // nothing.
        if(event.getType() == 1)
            hasTitleView();
        else if(event.getType() == 2)
            showNewPhoneStep();
        else if(event.getType() == 3)
            showSuccessStep();
    }
}
