/*
 * Drives a recharge or bind-card flow that swaps six fragments inside R.id.fl_content. onCreate
 * reads actionType (default 1) and balance from the intent. updateButtons then sets the header and
 * more button for that mode, and hasTitleView posts the signed bank-card-list request, whose
 * handler receives this activity. Each show method opens one transaction that adds its fragment on
 * first use or shows it again, hides the other created fragments, records the fragment with
 * pushFragment and commits. back() uses fragmentStack to undo the last step or to post an
 * AccountUpdateEvent and finish, and the more button's current text decides where a click on it
 * goes.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.model.CardRecord;
import com.brilanor.android.brilanor.event.account.AccountUpdateEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.ui.ActivityWebView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRecharge extends BaseFragmentActivity implements View.OnClickListener {

    public TextView backButton;
    public TextView titleView15;
    public Button moreButton;

    FragmentRechargeBankCardList bankCardListFragment;
    FragmentRecharge rechargeFragment;
    FragmentRechargeNameBank nameBankFragment;
    FragmentRechargeConfirm confirmFragment;
    FragmentRechargeSuccess successFragment;
    FragmentRechargeBank bankFragment;

    /**
     * Read from the intent in onCreate. Only 1 and 2 are handled in updateButtons, which is the
     * only place moreButton is looked up, and later methods use moreButton.
     */
    public int actionType = 1;  //1充值 2绑定银行卡
    /**
     * Flow state kept public on the activity; amount starts at "0.01", and balance stays 0 until
     * onCreate reads the intent's value.
     */
    public BankCardData.BankCardInfo bankCard = null;
    public CardRecord bankInfo = null;
    public String amount = "0.01";
    public String remark = "";
    public double balance = 0;  // 我的账户可用余额

    /**
     * Fragments in the order they were last shown. A fragment shown again moves to the top,
     * because pushFragment removes it before adding it.
     */
    private ArrayList<Fragment> fragmentStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // Missing extras fall back to recharge mode (1) and a zero balance.
        actionType = getIntent().getIntExtra("actionType", 1);
        balance = getIntent().getDoubleExtra("balance", 0);

        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {

        backButton = (TextView) findViewById(R.id.btn_back);
        titleView15 = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);
        backButton.setText("返回");
        if (actionType == 1) {//充值

            titleView15.setText("充值");

            moreButton = (Button) findViewById(R.id.btn_more);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
            // Stays disabled until showRechargeFragment enables it.
            moreButton.setEnabled(false);
            moreButton.setText("充值记录");
        } else if (actionType == 2) { // 绑定银行卡

            titleView15.setText("绑定银行卡");

            moreButton = (Button) findViewById(R.id.btn_more);
            // In bind mode the button starts hidden. Its text is set anyway, and later show
            // methods change both text and visibility.
            moreButton.setVisibility(View.INVISIBLE);
            moreButton.setOnClickListener(this);
            moreButton.setText("充值记录");
        }

        // Called after the header and moreButton are set up, so both exist when the request goes
        // out.
        hasTitleView();

    }

    /**
     * The sign must stay the last parameter put.
     */
    public void hasTitleView() {

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.mybankcard.list");
        // sessionId is put without a login check, unlike the paged list screens.
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new RechargeBankCardListResponseHandler(this), "mz.app.mybankcard.list");
    }

    public void showRechargeFragment() {

        titleView15.setText("充值");
        moreButton.setText("充值记录");

        // commit only schedules the transaction, so the add or show, the hides and the commit
        // below take effect together, and the order of calls inside the block does not change the
        // result.
        fragmentTransaction = fragmentManager.beginTransaction();

        if (rechargeFragment == null) {
            rechargeFragment = new FragmentRecharge();
            fragmentTransaction.add(R.id.fl_content, rechargeFragment);
        } else {
            fragmentTransaction.show(rechargeFragment);
        }

        // fragmentStack is updated at once, while the manager applies the fragment change later.
        pushFragment(rechargeFragment);

        if (bankFragment != null) {
            fragmentTransaction.hide(bankFragment);
        }
        if (nameBankFragment != null) {
            fragmentTransaction.hide(nameBankFragment);
        }

        if (bankCardListFragment != null) {
            fragmentTransaction.hide(bankCardListFragment);
        }

        if (successFragment != null) {
            fragmentTransaction.hide(successFragment);
        }

        if (confirmFragment != null) {
            fragmentTransaction.hide(confirmFragment);
        }
        fragmentTransaction.commit();
        // Enabled only now, after the recharge fragment is shown, so "充值记录" can open the history
        // screen.
        moreButton.setEnabled(true);
    }

    public void showBankFragment() {

        titleView15.setText("充值");
        // This text later routes a more-button click to the supported-banks web page in onClick.
        moreButton.setText("支持银行");

        fragmentTransaction = fragmentManager.beginTransaction();

        if (bankFragment == null) {
            bankFragment = new FragmentRechargeBank();
            fragmentTransaction.add(R.id.fl_content, bankFragment);
        } else {
            fragmentTransaction.show(bankFragment);
        }

        pushFragment(bankFragment);

        if (rechargeFragment != null) {
            fragmentTransaction.hide(rechargeFragment);
        }

        if (nameBankFragment != null) {
            fragmentTransaction.hide(nameBankFragment);
        }

        if (bankCardListFragment != null) {
            fragmentTransaction.hide(bankCardListFragment);
        }

        if (successFragment != null) {
            fragmentTransaction.hide(successFragment);
        }

        if (confirmFragment != null) {
            fragmentTransaction.hide(confirmFragment);
        }
        fragmentTransaction.commit();
    }

    public void showNameBankFragment() {

        titleView15.setText("实名认证");
        // Hidden here; showConfirmFragment and showSuccessFragment leave visibility alone, so the
        // button stays hidden if either of them follows.
        moreButton.setVisibility(View.INVISIBLE);

        fragmentTransaction = fragmentManager.beginTransaction();
        if (nameBankFragment == null) {
            nameBankFragment = new FragmentRechargeNameBank();
            fragmentTransaction.add(R.id.fl_content, nameBankFragment);
        } else {
            fragmentTransaction.show(nameBankFragment);
        }

        pushFragment(nameBankFragment);

        if (bankFragment != null) {
            fragmentTransaction.hide(bankFragment);
        }

        if (rechargeFragment != null) {
            fragmentTransaction.hide(rechargeFragment);
        }

        if (bankCardListFragment != null) {
            fragmentTransaction.hide(bankCardListFragment);
        }

        if (successFragment != null) {
            fragmentTransaction.hide(successFragment);
        }

        if (confirmFragment != null) {
            fragmentTransaction.hide(confirmFragment);
        }
        fragmentTransaction.commit();
    }

    public void showBankCardListFragment() {

        titleView15.setText("选择银行卡");
        // Made visible again, since showNameBankFragment may have hidden it; the "限额说明" text makes
        // onClick open the limits page.
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setText("限额说明");
        fragmentTransaction = fragmentManager.beginTransaction();

        if (bankFragment != null) {
            fragmentTransaction.hide(bankFragment);
        }

        if (nameBankFragment != null) {
            fragmentTransaction.hide(nameBankFragment);
        }

        if (rechargeFragment != null) {
            fragmentTransaction.hide(rechargeFragment);
        }

        if (bankCardListFragment == null) {
            bankCardListFragment = new FragmentRechargeBankCardList();
            fragmentTransaction.add(R.id.fl_content, bankCardListFragment);
        } else {
            fragmentTransaction.show(bankCardListFragment);
        }

        pushFragment(bankCardListFragment);

        if (successFragment != null) {
            fragmentTransaction.hide(successFragment);
        }

        if (confirmFragment != null) {
            fragmentTransaction.hide(confirmFragment);
        }
        fragmentTransaction.commit();
    }

    public void showConfirmFragment() {

        // Leaves the moreButton text and visibility as the previous screen set them.
        titleView15.setText("充值确认");

        fragmentTransaction = fragmentManager.beginTransaction();

        if (confirmFragment == null) {
            confirmFragment = new FragmentRechargeConfirm();
            fragmentTransaction.add(R.id.fl_content, confirmFragment);
        } else {
            fragmentTransaction.show(confirmFragment);
        }

        pushFragment(confirmFragment);

        if (bankFragment != null) {
            fragmentTransaction.hide(bankFragment);
        }

        if (rechargeFragment != null) {
            fragmentTransaction.hide(rechargeFragment);
        }

        if (bankCardListFragment != null) {
            fragmentTransaction.hide(bankCardListFragment);
        }

        if (successFragment != null) {
            fragmentTransaction.hide(successFragment);
        }

        if (nameBankFragment != null) {
            fragmentTransaction.hide(nameBankFragment);
        }
        fragmentTransaction.commit();
    }

    public void showSuccessFragment() {

        // Changes only the title; moreButton is untouched.
        titleView15.setText("充值");

        fragmentTransaction = fragmentManager.beginTransaction();

        if (bankFragment != null) {
            fragmentTransaction.hide(bankFragment);
        }

        if (rechargeFragment != null) {
            fragmentTransaction.hide(rechargeFragment);
        }

        if (nameBankFragment != null) {
            fragmentTransaction.hide(nameBankFragment);
        }

        if (bankCardListFragment != null) {
            fragmentTransaction.hide(bankCardListFragment);
        }

        if (confirmFragment != null) {
            fragmentTransaction.hide(confirmFragment);
        }

        // Shown after every other fragment is hidden; back() treats this fragment as the end of
        // the flow.
        if (successFragment == null) {
            successFragment = new FragmentRechargeSuccess();
            fragmentTransaction.add(R.id.fl_content, successFragment);
        } else {
            fragmentTransaction.show(successFragment);
        }

        pushFragment(successFragment);

        fragmentTransaction.commit();
    }

    /**
     * Ignores null and moves a fragment already present to the top, so the list never holds a fragment twice.
     */
    private void pushFragment(Fragment fragment) {
        if (fragment != null) {
            // ArrayList.remove(Object) matches by equals, which for Fragment is identity, so only
            // the same instance is removed. For example, [recharge, list, confirm] with list
            // pushed again becomes [recharge, confirm, list].
            fragmentStack.remove(fragment);
            fragmentStack.add(fragment);
        }
    }

    /**
     * Signed request built the same way as in hasTitleView; the result goes to
     * RechargeNoOrderResponseHandler with this activity.
     */
    public void loadNoOrder() {

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.noorder.get");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new RechargeNoOrderResponseHandler(this), "mz.app.order.noorder.get");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Switches on the event's own key code. Back is always consumed by returning true, and
        // other keys go to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    private void back() {
        // With zero or one entry there is no earlier step, so the screen closes; the type-1 event
        // is posted before finish.
        if (fragmentStack.isEmpty() || fragmentStack.size() == 1) {
            AccountUpdateEvent event = new AccountUpdateEvent();
            event.setType(1);
            EventBus.getDefault().post(event);
            finish();
        } else {
            // The top entry is the latest fragment shown.
            Fragment currentFragment = fragmentStack.get(fragmentStack.size() - 1);
            // Compared by class name, so only FragmentRechargeSuccess itself matches; back on the
            // success step always closes the screen instead of stepping back.
            if (FragmentRechargeSuccess.class.getName().equals(currentFragment.getClass().getName())) {
                AccountUpdateEvent event = new AccountUpdateEvent();
                event.setType(1);
                EventBus.getDefault().post(event);
                finish();
            } else {
                // The second entry from the top is the fragment shown before the current one. With
                // [recharge, confirm, list], back shows confirm, not recharge, because the stack
                // keeps the order of last showing.
                Fragment targetFragment = fragmentStack.get(fragmentStack.size() - 2);
                fragmentManager.beginTransaction().hide(currentFragment).show(targetFragment).commit();
                // The lower entry becomes the top, so repeated back presses walk down until one
                // entry is left, and the next press then finishes.
                fragmentStack.remove(currentFragment);

                // Restores the header here because the show methods are bypassed. A bank fragment
                // or any other class gets the default "充值" title, and moreButton visibility is not
                // changed.
                String targetClassName = targetFragment.getClass().getName();
                if (FragmentRechargeConfirm.class.getName().equals(targetClassName)) {
                    titleView15.setText("充值确认");
                } else if (FragmentRechargeBankCardList.class.getName().equals(targetClassName)) {
                    titleView15.setText("选择银行卡");
                    moreButton.setText("限额说明");
                } else if (FragmentRechargeNameBank.class.getName().equals(targetClassName)) {
                    titleView15.setText("实名认证");
                } else if (FragmentRecharge.class.getName().equals(targetClassName)) {
                    titleView15.setText("充值");
                    moreButton.setText("充值记录");
                } else {
                    titleView15.setText("充值");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.btn_more:
                // The button's text acts as its mode: "充值记录" (trimmed) opens the history list, and
                // any other text opens a web page.
                if (moreButton.getText().toString().trim().equals("充值记录")) {
                    startActivity(new Intent(this, ActivityRechargeHistory.class));
                } else {
                    Intent intent = new Intent(this, ActivityWebView.class);
                    // Compared untrimmed; any text other than "支持银行" gets the limits page, with
                    // the URL read from SpUtils under "quotaUrl".
                    if ("支持银行".equals(moreButton.getText().toString())) {
                        intent.putExtra("title", "支持银行");
                        intent.putExtra("url", SpUtils.getString(app, "bankUrl"));
                    } else {
                        intent.putExtra("title", "限额说明");
                        intent.putExtra("url", SpUtils.getString(app, "quotaUrl"));
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
