/*
 * Withdrawal form inside ActivityWithdraw that shows the bank, card number, branch and cash amount
 * from the activity's accountData. It also fetches the card detail to learn the card's bankId. On
 * commit it checks the branch, then parses the amount, then compares it with getCashAmount(), then
 * reads the stored isPayPassword flag, and it stops at the first failure. After all checks pass it
 * posts mz.app.cash.apply, and on success it writes cardData and amountText onto the activity and
 * calls nextPager(). The fragment is on the default EventBus from onCreate to onDestroy, and a
 * BankCardInfo event redraws the form from accountData and fetches the detail again.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilanor.R;
import com.brilanor.android.brilanor.dialog.ExplainDialog;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;
import com.brilanor.android.brilanor.model.CardBinInfo;
import com.brilanor.android.brilanor.entity.BankCardInfoResult;
import com.brilanor.android.brilanor.entity.BaseResult;
import com.brilanor.android.brilanor.entity.PasswordSetResult;
import com.brilanor.android.brilanor.event.model.SelectBankEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.HttpResponseHandler;
import com.brilanor.android.brilanor.util.ConstantStatus;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.ui.ActivitySearchBankBranch;
import com.brilanor.ui.ActivitySetPayPwd;
import com.brilanor.util.AlertDialog;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.apache.http.Consts;
import org.apache.http.Header;

public class FragmentWithdraw extends BaseFragment implements View.OnClickListener {
    LinearLayout rootView;

    /**
     * Built on the first tap of the explanation button and reused after that.
     */
    ExplainDialog explainDialog;

    private LinearLayout bankLayout;
    private ImageView bankLogoView;
    private TextView bankCardText;

    private TextView amountText;
    private TextView amountDescriptionText;

    LinearLayout subbranchLayout;
    TextView subbranchText;

    private EditText amountInput;

    private TextView commitButton;

    private TextView safeText;

    /**
     * Stays null until mz.app.bankcard.detail succeeds. The branch row's click reads
     * bankCard.getBankId(), so it does nothing until that response has arrived.
     */
    BankCardInfo bankCard = null;

    /**
     * Holds the pay-password prompt. showPasswordDialog cancels any earlier prompt before building
     * a new one, so at most one is held.
     */
    AlertDialog loadingDialog2 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy rather than with the view lifecycle.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_withdraw, container, false);
        // rootView is assigned before bindViews because bindViews hides the divider lines through
        // this.rootView. bindViews then calls refreshBankInfo, which reads the activity's
        // accountData.
        bindViews(rootView);
        // The card id comes from accountData, the same record that refreshBankInfo displays.
        loadBankCardDetail(((ActivityWithdraw) getActivity()).accountData.getBankCardId());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void bindViews(View rootView) {
        bankLayout = (LinearLayout) rootView.findViewById(R.id.ll_bank);
        bankLogoView = (ImageView) rootView.findViewById(R.id.img_bank);
        bankCardText = (TextView) rootView.findViewById(R.id.text_bankcard);
        bankLayout.setOnClickListener(this);

        amountText = (TextView) rootView.findViewById(R.id.text_my_amount);
        amountDescriptionText = (TextView) rootView.findViewById(R.id.btn_my_amount_discript);
        amountDescriptionText.setOnClickListener(this);
        amountInput = (EditText) rootView.findViewById(R.id.input_amount);

        commitButton = (TextView) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        subbranchLayout = (LinearLayout) rootView.findViewById(R.id.ll_subbranch);
        subbranchLayout.setOnClickListener(this);
        subbranchText = (TextView) rootView.findViewById(R.id.text_subbranch);

        safeText = (TextView) rootView.findViewById(R.id.safeTv);
        // When no text is stored under safeText, the label and the two lines beside it are hidden.
        // The add-card forms hide only the label.
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "safeText"))) {
            safeText.setVisibility(View.VISIBLE);
            safeText.setText(SpUtils.getString(getActivity(), "safeText"));
        } else {
            safeText.setVisibility(View.GONE);
            this.rootView.findViewById(R.id.left_line).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.right_line).setVisibility(View.GONE);
        }

        refreshBankInfo();
    }

    public void refreshBankInfo() {
        if (((ActivityWithdraw) getActivity()).accountData.getBankLogo() != null) {
            ImageLoader.display(getActivity(), ((ActivityWithdraw) getActivity()).accountData.getBankLogo(), bankLogoView, R.drawable.bank_logo);
        }
        // The card number is shown as accountData holds it, while the card list passes numbers
        // through shieldingBankCardNum.
        bankCardText.setText(((ActivityWithdraw) getActivity()).accountData.getBankName() + "(" + ((ActivityWithdraw) getActivity()).accountData.getBankCardNo() + ")");

        // complete == 0 hides the branch row. The commit check tests the same flag, so a hidden
        // row is never required to hold a branch.
        if (((ActivityWithdraw) getActivity()).accountData.getComplete() == 0) {
            subbranchLayout.setVisibility(View.GONE);
        } else {
            subbranchLayout.setVisibility(View.VISIBLE);
            subbranchText.setText(((ActivityWithdraw) getActivity()).accountData.getBankBranch());
        }

        // The amount goes through a string so it can be parsed and printed with two decimals:
        // 1234.5 shows as 1234.50, and 20 shows as 20.00.
        String cashAmount = ((ActivityWithdraw) getActivity()).accountData.getCashAmount() + "";
        amountText.setText(String.format("%.2f", Double.parseDouble(cashAmount)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Posts a SelectBankEvent with step 0 on the default bus; this fragment does not
            // handle that event itself.
            case R.id.ll_bank:
                SelectBankEvent evt = new SelectBankEvent();
                evt.setStep(0);
                EventBus.getDefault().post(evt);
                break;

            case R.id.ll_subbranch:
                if (bankCard == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), ActivitySearchBankBranch.class);
                // Passes the account's card id and the bankId from the fetched detail to the
                // branch search.
                intent.putExtra("bankCardId", ((ActivityWithdraw) getActivity()).accountData.getBankCardId());
                intent.putExtra("bankId", bankCard.getBankId());
                startActivity(intent);
                break;

            case R.id.btn_commit:
                if(((ActivityWithdraw) getActivity()).accountData.getComplete() != 0){
                    // This check runs only for complete cards, whose branch row is visible; an
                    // empty or blank branch text stops the commit.
                    if(subbranchText.getText().toString().trim().equals("")){
                        showWarningTip("请设置银行卡支行信息");
                        return;
                    }
                }

                double amount = 0;
                // Any parse failure, such as empty input or "abc", leaves amount at 0, so the next
                // check rejects it with the same tip as a zero or negative entry.
                try {
                    amount = Double.valueOf(amountInput.getText().toString());
                } catch (Exception e) {
                }

                if (amount <= 0) {
                   showWarningTip("请输入正确的金额");
                    return;
                }
                // The bound is inclusive: with a cash amount of 100, an entry of 100 passes and
                // 100.01 is rejected.
                if (amount > ((ActivityWithdraw) getActivity()).accountData.getCashAmount()) {
                    showWarningTip("输入金额大于可提现金额，请重新输入");
                    return;
                }

                // isPayPassword is 0 until setPayPassword succeeds and stores 1; until then the
                // user is sent to set a pay password.
                if (SpUtils.getInt(app, "isPayPassword") == 0) {
                    showPasswordDialog();
                    return;
                }

                // The double is sent in plain decimal form, so 100 goes as "100.0" and 0.5 as
                // "0.5".
                applyCash(((ActivityWithdraw) getActivity()).accountData.getBankCardId(), BigDecimal.valueOf(amount).toPlainString());
                break;

            //提现说明
            case R.id.btn_my_amount_discript:
                showWithdrawExplain();
                break;
        }
    }

    private void showWithdrawExplain() {
        if (explainDialog == null) {

            explainDialog = new ExplainDialog(getActivity());
            explainDialog.setTitleText("提现说明");
            explainDialog.setQuestion("为什么银行卡有提现限额？");

            explainDialog.setContent("为了保障您的资金安全，充值的本金需要同卡进出。\n" +
            " 该卡提现额度=该卡充值金额+未提现的投资收益-该卡已提现金额。\n"+"一般提现到账的时间为1～2个工作日。");
        }

        // Set on every show, so a tap outside never closes the explanation.
        explainDialog.setCanceledOnTouchOutside(false);
        explainDialog.show();
    }

    //提示设置支付密码
    public void showPasswordDialog() {

        if (null != loadingDialog2) {
            loadingDialog2.cancel();
            loadingDialog2 = null;
        }
        loadingDialog2 = new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("提现需要交易密码，请设置交易密码!").setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent it = new Intent(getActivity(),
                                ActivitySetPayPwd.class);
                        // The set-password screen receives param=setPayPassword and
                        // SET_PWD_ACTION=1.
                        it.putExtra("param", "setPayPassword");
                        it.putExtra("SET_PWD_ACTION", 1);
                        startActivity(it);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).create();
        loadingDialog2.setOwnerActivity(getActivity());
        WindowManager.LayoutParams m = loadingDialog2.getWindow().getAttributes();
        m.width = ViewGroup.LayoutParams.MATCH_PARENT;
        m.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Neither back nor an outside tap closes the prompt, so it ends only through one of its
        // two buttons.
        loadingDialog2.setCancelable(false);
        loadingDialog2.setCanceledOnTouchOutside(false);
        loadingDialog2.show();
    }

    /**
     * 设置支付密码
     */
    public void setPayPassword(String sessionId, String payPassword) {
        // On success stores isPayPassword = 1, which lets the commit check go through.
        HashMap<String, String> mapParams = RequestParams.create();
        mapParams.put("method", "mz.app.paypwd.set");
        mapParams.put("payPassword", payPassword);
        // The session id here comes from the argument, not from UserSession as in the other
        // requests in this class.
        mapParams.put("sessionId", sessionId);
        // sign is added last because SignUtils.sign sees only the entries already in the map when
        // it is called.
        mapParams.put("sign", SignUtils.sign(mapParams, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, mapParams, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strFeedback = null;
                try {
                    strFeedback = new String(responseBody, Consts.UTF_8.name());
                    PasswordSetResult result = new Gson().fromJson(strFeedback, PasswordSetResult.class);
                    if (result.getStatus() == ConstantStatus.DEFAULT_SUCCESS_STATUS) {
                        //设置成功
                        SpUtils.putInt(app, "isPayPassword", 1);
                    } else {
                        // A non-success status shows the server's notes.
                        showErrorTip(result.getNotes());
                    }
                } catch (Throwable e1){
                    // Any exception while decoding or reading the result, including a null result,
                    // ends in the generic error tip.
                    showErrorTip("出错了");
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, byte[] responseBody) {
                // A transport failure only clears the progress state and shows no message.
                showProgressState(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressState(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showProgressState(false);
            }
        }, "mz.app.paypwd.set");
    }

    /**
     * 获取银行卡详细信息
     */
    public void loadBankCardDetail(int bankCardId) {
        HashMap<String, String> mapParams = RequestParams.create();
        mapParams.put("method", "mz.app.bankcard.detail");
        mapParams.put("sessionId", UserSession.getInstance().getSessionId());
        mapParams.put("bankCardId", bankCardId + "");
        mapParams.put("sign", SignUtils.sign(mapParams, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, mapParams, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strFeedback = null;
                try {
                    strFeedback = new String(responseBody, Consts.UTF_8.name());
                    BankCardInfoResult result = new Gson().fromJson(strFeedback, BankCardInfoResult.class);
                    // A non-success status leaves bankCard unchanged and shows nothing.
                    if (result.getStatus() == ConstantStatus.DEFAULT_SUCCESS_STATUS) {
                        bankCard = result.getdData();
                    }
                } catch (Throwable e1){
                    showErrorTip("出错了");
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, byte[] responseBody) {
                showProgressState(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressState(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showProgressState(false);
            }
        }, "mz.app.bankcard.detail");
    }

    /**
     * 提现申请
     */
    public void applyCash(int bankCardId, final String amount) {
        HashMap<String, String> mapParams = RequestParams.create();
        mapParams.put("method", "mz.app.cash.apply");
        mapParams.put("sessionId", UserSession.getInstance().getSessionId());
        mapParams.put("bankCardId", bankCardId + "");
        // amount is already a string, so the concatenation leaves it unchanged.
        mapParams.put("amount", amount + "");
        mapParams.put("sign", SignUtils.sign(mapParams, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, mapParams, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strFeedback = null;
                try {
                    strFeedback = new String(responseBody, Consts.UTF_8.name());
                    BaseResult result = new Gson().fromJson(strFeedback, BaseResult.class);
                    if (result.getStatus() == ConstantStatus.DEFAULT_SUCCESS_STATUS) {
                        // amount is the string that was sent, so the tip reads e.g. "100.0". The
                        // confirm page then shows the withdraw order with its fees.
                        showInfoTip("您的 "+ amount +" 元提现申请已经提交。");
                        ((ActivityWithdraw) getActivity()).cardData = new Gson().fromJson(
                                new JsonParser().parse(strFeedback).getAsJsonObject().get("data"), CardBinInfo.class);
                        ((ActivityWithdraw) getActivity()).amountText = amount;
                        ((ActivityWithdraw) getActivity()).nextPager();
                    } else {
                        showErrorTip(result.getNotes());
                    }
                } catch (Throwable e1){
                    showErrorTip("出错了");
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, byte[] responseBody) {
                showProgressState(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressState(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showProgressState(false);
            }
        }, "mz.app.cash.apply");
    }

    /**
     * Runs on the main thread because it redraws views. The BankCardInfo carried by the event is
     * not read: the form is redrawn from the activity's accountData, and the detail is fetched
     * again for its card id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardInfo info) {
        refreshBankInfo();
        loadBankCardDetail(((ActivityWithdraw) getActivity()).accountData.getBankCardId());
    }
}
