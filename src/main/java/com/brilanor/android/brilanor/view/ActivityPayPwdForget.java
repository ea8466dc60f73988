/*
 * Runs the forgot-payment-password flow as two fragments sharing the container R.id.fl_content: a
 * phone step and a set-password step. The screen opens on the phone step. A PayPwdEvent of type 1
 * shows the phone step and type 2 shows the set-password step. Each switch hides the other
 * fragment, then adds the target the first time or shows the one already added, so each fragment
 * keeps its state while the user moves back and forth.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.event.bus.PayPwdEvent;
import com.brilanor.android.brilanor.model.ForgetPwdInfo;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记支付密码，用户验证
 */
public class ActivityPayPwdForget extends BaseFragmentActivity implements View.OnClickListener {

    public TextView btnBack;
    public TextView titleView;

    public ForgetPwdInfo userInfo = null;
    public String phone = "";
    public String code = "";

    FragmentForgetPayPwdForInputPhone inputPhoneFragment;
    FragmentForgetPayPwdForSetPwd setPwdFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_pwd);
        updateButtons();
        hasTitleView();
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
        titleView.setText("忘记交易密码");
    }

    public void hasTitleView() {
        // fragmentManager and fragmentTransaction are inherited; a new transaction is started for
        // each switch because a committed one cannot be reused.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (setPwdFragment != null) {
            fragmentTransaction.hide(setPwdFragment);
        }

        // Created lazily so only one instance is ever added to the container; later calls just
        // show it again.
        if (inputPhoneFragment == null) {
            inputPhoneFragment = new FragmentForgetPayPwdForInputPhone();
            fragmentTransaction.add(R.id.fl_content, inputPhoneFragment);
        } else {
            fragmentTransaction.show(inputPhoneFragment);
        }
        fragmentTransaction.commit();
    }

    public void showSetPwdFragment() {

        fragmentTransaction = fragmentManager.beginTransaction();
        if (inputPhoneFragment != null) {
            fragmentTransaction.hide(inputPhoneFragment);
        }

        // Same lazy rule as the phone step: add once, then show on later switches.
        if (setPwdFragment == null) {
            setPwdFragment = new FragmentForgetPayPwdForSetPwd();
            fragmentTransaction.add(R.id.fl_content, setPwdFragment);
        } else {
            fragmentTransaction.show(setPwdFragment);
        }

        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where fragment transactions can be
     * committed. Events arrive only while this object is registered with EventBus. Types other
     * than 1 and 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayPwdEvent event) {
        if (event.getType() == 1) {
            hasTitleView();

        } else if (event.getType() == 2) {
            showSetPwdFragment();
        }
    }

}
