/*
 * Shows the details of one recharge order passed in by the caller. onCreate reads strings from the
 * intent's "bundle" extra into fields, then updateButtons finds the views and calls setupContent
 * to fill them. The status code chooses both the remark text and the status icon, and the back
 * button only finishes the screen.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;

public class ActivityRechargeInfo extends BaseActivity implements View.OnClickListener {

    private TextView backButton, titleView;
    private TextView moneyView, orderNoView, payModeView, applyTimeView, accountView, brandView, remarkView, statusIcon;
    //充值金额、订单编号、支付方式、受理时间、账户、品牌及卡类型、备注
    private String money, orderNo, payMode, createTime, bankCardNo, bankName, status, goodsName;
    //充值金额、订单编号、支付方式、创建时间、账户、品牌及卡类型、状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_info);

        // The intent must carry this Bundle: getBundleExtra returns null otherwise, and the first
        // getString would throw. Keys missing inside the bundle just give null strings.
        Bundle data = getIntent().getBundleExtra("bundle");
        money = data.getString("moneyOrder");
        orderNo = data.getString("noOrder");
        createTime = data.getString("createTime");
        status = data.getString("statusOrder");
        bankName =data.getString("bankName");
        bankCardNo =data.getString("bankCardNo");
        payMode = data.getString("infoOrder");
        goodsName = data.getString("nameGoods");

        updateButtons();
    }

    private void updateButtons(){
        backButton = (TextView)findViewById(R.id.btn_back) ;
        backButton.setText("充值记录");
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("充值详情");
        moneyView = (TextView)findViewById(R.id.tv_recharge_money);
        orderNoView = (TextView)findViewById(R.id.tv_numerical_order);
        payModeView = (TextView)findViewById(R.id.tv_pay_mode);
        applyTimeView = (TextView)findViewById(R.id.tv_apply_time);
        accountView = (TextView)findViewById(R.id.tv_account);
        brandView = (TextView)findViewById(R.id.tv_brand_name);
        remarkView = (TextView)findViewById(R.id.tv_remark);
        statusIcon = (TextView)findViewById(R.id.iv_icon_stated);
        // Must run after every findViewById above, because setupContent writes into those views.
        setupContent();
    }

    @Override
    protected void setupContent() {

        // Plain string concatenation: "100.00" becomes "100.00元", and a null money shows as
        // "null元".
        moneyView.setText(money + "元");
        orderNoView.setText(orderNo);
        payModeView.setText(payMode);
        applyTimeView.setText(createTime);
        accountView.setText(bankCardNo);
        brandView.setText(bankName);
        // Status is compared as a string, with the constant first so a null status does not throw.
        // A null status or any code outside "0" to "4" leaves the remark and icon as the layout
        // defines them.
        if("0".equals(status)){ //待付款
            remarkView.setText("代付款");
            statusIcon.setBackgroundResource(R.drawable.icon_verify);
        }else if ("1".equals(status)){ //成功
            remarkView.setText("成功");
            statusIcon.setBackgroundResource(R.drawable.icon_success);
        }else if("2".equals(status)){ //待审核
            remarkView.setText("待审核，客服正在处理中");
            statusIcon.setBackgroundResource(R.drawable.icon_verify);
        }else if("3".equals(status)){ //退款中
            remarkView.setText("退款中，客服正在处理中");
            statusIcon.setBackgroundResource(R.drawable.icon_verify);
        }else if("4".equals(status)){ //失败

            remarkView.setText("失败");
            statusIcon.setBackgroundResource(R.drawable.icon_fail);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {

        switch(view.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;

        }
    }
}
