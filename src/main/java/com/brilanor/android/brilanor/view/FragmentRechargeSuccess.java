/*
 * Ends the recharge flow: the completion button posts an AccountUpdateEvent of type 1 on the
 * default EventBus, then either asks the user to set a trade password or closes the host
 * ActivityRecharge.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.event.account.AccountUpdateEvent;
import com.brilanor.android.brilanor.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class FragmentRechargeSuccess extends BaseFragment implements View.OnClickListener {
    //订单完成按钮
    private TextView commitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_recharge_success, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View rootView) {
        commitButton = (TextView) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
    }

    /**
     * 点击完成按钮，未设置交易密码时提示设置，否则关闭页面
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                //发送账户更新事件
                AccountUpdateEvent event = new AccountUpdateEvent();
                // The event is posted before the password check, so it goes out on both paths.
                event.setType(1);
                EventBus.getDefault().post(event);
                // An "isPayPassword" value of 0 in SpUtils opens the prompt, with separate
                // listeners for skip and set. Any other value finishes the host activity directly.
                if (SpUtils.getInt(app, "isPayPassword") == 0) {
                    showAlertDialog("提示", "为了您的账户安全，请设置您的交易密码", "下次再说", new SkipPayPasswordClickListener(this), "去设置", new SetPayPasswordClickListener(this));
                } else {
                    ((ActivityRecharge) getActivity()).finish();
                }
        }
    }
}
