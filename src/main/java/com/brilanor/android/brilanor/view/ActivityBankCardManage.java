/*
 * Hosts the bank-card screens in one container and switches between a card list, an add-card form
 * and an add-card form with the real name. onCreate reads whether the screen was opened from
 * buying. If it was, onCreate keeps the formatted amount and opens one of the two add forms
 * according to the stored "verify" flag; otherwise it opens the list. Later, a
 * BankCardChangedEvent with type 1, 2 or 3 switches the visible screen. Each show method also sets
 * the title and the label of the top-right button, and that label decides which web page the
 * button opens.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.model.CardRecord;
import com.brilanor.android.brilanor.model.PendingOrder;
import com.brilanor.android.brilanor.event.page.BankCardChangedEvent;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;
import com.brilanor.android.brilanor.util.SpUtils;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行卡管理
 */
public class ActivityBankCardManage extends BaseFragmentActivity implements View.OnClickListener {
    FragmentBankCardList listFragment;
    FragmentBankCardAdd addFragment;
    FragmentBankCardAddWithName addWithNameFragment;
    FragmentBankCardRechargeConfirm rechargeConfirmFragment;
    public boolean fromBuy;//是否是购买界面传过来的
    public CardRecord cardRecord;
    public TextView btnBack;
    public TextView titleView2;
    public Button moreBtn;//右上角按钮

    /**
     * Stays "0.01" unless the screen was opened from buying; in that case it is taken from the
     * "amount" extra.
     */
    public String amountText = "0.01";
    String tempText = "";

    public PendingOrder pendingOrder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_manage);

        fromBuy = getIntent().getBooleanExtra("fromBuy", false);
        if(fromBuy){
            double amount = getIntent().getDoubleExtra("amount", 0.01D);

            // Formats with two decimals in the device locale, so 12.5 becomes "12.50"; a missing
            // extra gives "0.01".
            amountText = String.format(Locale.getDefault(), "%.2f", amount);
        }


        // Must run before any show method, because those write to titleView2 and moreBtn, which
        // are bound here.
        hasTitleView();
        if(!fromBuy)
            showBankCardList();
        else{
            // A verify value of 1 opens the plain add form; any other value opens the form with
            // the real name.
            if(SpUtils.getInt(app, "verify") == 1)
                showAddCard();
            else
                showAddCardWithName();
        }
    }

    /**
     * Only returns fromBuy; it changes no buttons.
     */
    public boolean updateButtons(){
        return fromBuy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void hasTitleView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        titleView2 = (TextView) findViewById(R.id.title);
        moreBtn = (Button) findViewById(R.id.btn_more);
        moreBtn.setVisibility(View.VISIBLE);

        moreBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        btnBack.setText("返回");
        titleView2.setText("我的银行卡");
        moreBtn.setText("限额说明");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                Intent intent = new Intent(getActivity2(), ActivityWebView.class);
                // The label set by the show methods works as state: "支持银行", set when an add form
                // opens, leads to the supported-banks page, and any other label leads to the limit
                // page. Both URLs come from the stored config.
                if("支持银行".equals(moreBtn.getText().toString())){
                    intent.putExtra("title", "支持银行");
                    intent.putExtra("url", SpUtils.getConfig(app, "bankUrl"));
                }
                else{
                    intent.putExtra("title", "限额说明");
                    intent.putExtra("url", SpUtils.getConfig(app, "quotaUrl"));
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Hides whichever of the other fragments exist, then adds the list on first use and only shows
     * it after that. Each fragment is therefore created once and keeps its state across switches,
     * and all of them live in fl_content.
     */
    public void showBankCardList() {
        titleView2.setText("我的银行卡");
        moreBtn.setText("限额说明");

        fragmentTransaction = fragmentManager.beginTransaction();

        if (addFragment != null)
            fragmentTransaction.hide(addFragment);
        if (addWithNameFragment != null)
            fragmentTransaction.hide(addWithNameFragment);
        if (rechargeConfirmFragment != null)
            fragmentTransaction.hide(rechargeConfirmFragment);

        if (listFragment == null) {
            listFragment = new FragmentBankCardList();
            fragmentTransaction.add(R.id.fl_content, listFragment);
        } else {
            fragmentTransaction.show(listFragment);
        }

        fragmentTransaction.commit();
    }

    /**
     * Uses the same hide-then-show pattern for the plain add form, with the list and the real-name
     * form hidden.
     */
    public void showAddCard() {
        titleView2.setText("添加银行卡");
        moreBtn.setText("支持银行");
        fragmentTransaction = fragmentManager.beginTransaction();
        if (listFragment != null)
            fragmentTransaction.hide(listFragment);
        if (addWithNameFragment != null)
            fragmentTransaction.hide(addWithNameFragment);
        if (rechargeConfirmFragment != null)
            fragmentTransaction.hide(rechargeConfirmFragment);

        if (addFragment == null) {
            addFragment = new FragmentBankCardAdd();
            fragmentTransaction.add(R.id.fl_content, addFragment);
        } else {
            fragmentTransaction.show(addFragment);
        }

        fragmentTransaction.commit();
    }

    /**
     * 进入带有真实姓名的添加银行的视图
     */
    public void showAddCardWithName() {
        // Uses the same pattern for the form with the real name; it sets the same title and button
        // label as the plain add form.
        titleView2.setText("添加银行卡");
        moreBtn.setText("支持银行");
        fragmentTransaction = fragmentManager.beginTransaction();
        if (listFragment != null)
            fragmentTransaction.hide(listFragment);
        if (addFragment != null)
            fragmentTransaction.hide(addFragment);
        if (rechargeConfirmFragment != null)
            fragmentTransaction.hide(rechargeConfirmFragment);

        if (addWithNameFragment == null) {
            addWithNameFragment = new FragmentBankCardAddWithName();
            fragmentTransaction.add(R.id.fl_content, addWithNameFragment);
        } else {
            fragmentTransaction.show(addWithNameFragment);
        }

        fragmentTransaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardChangedEvent event){
        // Types 1, 2 and 3 select the list, the add form and the add form with name; any other
        // type is ignored.
        if(event.getType() == 1)
            showBankCardList();
        else if(event.getType() == 2)
            showAddCard();
        else if(event.getType() == 3)
            showAddCardWithName();
    }
}
