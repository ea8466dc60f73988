/*
 * Collects a bank card number and the card's reserved phone during an investment purchase, working
 * in one of two modes chosen by the "fromType" argument. In bind mode the commit button posts the
 * card to a bind endpoint, and the bind callback either sends the host ActivityWantInvestment
 * straight to its pay step or opens an SMS code dialog whose confirm button posts the code, with a
 * second callback finishing the switch. In SDK mode (fromType 1) commit creates an order, the
 * order callback asks the server for payment parameters, onFinish parses them into a PayOrder for
 * LianLPayManager, and a successful payment is reported back to the server before onPayListener
 * opens the success screen. Order and product data are read from and written to fields of the host
 * activity, so this fragment only works inside ActivityWantInvestment. The commit button is
 * enabled only while the agreement box is checked and both input fields hold text.
 */
package com.brilanor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.util.LogUtil;
import com.brilanor.util.SMSCheckForAddBankCardDialog;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.vendor.pay.Base64;
import com.brilanor.vendor.pay.LianLPayManager;
import com.brilanor.vendor.pay.PayOrder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentWangtInvestmentStepForAddBankCard extends BaseFragment implements View.OnClickListener, MZApplication.AddAndBindBankCardListener, MZApplication.OrderSmsForAddAndBindBankCardListener, MZApplication.OnNetCallBack, MZApplication.PayListener, MZApplication.CreatOrderListener {

    private TextView msg;// 解释信息
    private TextView text_real_name;// 实名
    private ImageView btn_help_name;// 实名
    private ClearEditText input_phone;// 手机号
    private ImageView btn_help_phone;// 预留手机号说明
    private ClearEditText input_card;// 银行卡号
    private TextView text_card;// 银行卡号(显示)
    private TextView btn_commit;// 前往绑定
    private CheckBox select_all;// 协议
    private TextView xieyi_llzfxy;// 协议
    /**
     * Holds the "payment succeeded" dialog; it is set only by showPaySuccessTip and cleared only
     * through dismissTDialog.
     */
    private AlertDialog tDialog;
    /**
     * Created once on the first SMS-required bind result and kept, so later results can rebuild or
     * refresh the same dialog with the same button callbacks.
     */
    private SMSCheckForAddBankCardDialog.Builder mBuilder;// 短信验证码对话框
    private SMSCheckForAddBankCardDialog mSMSCheckForAddBankCardDialog;// 短信验证码对话框

    /**
     * True when the fragment was created with fromType 1; it switches commit from binding a card
     * to creating an order and paying through the SDK.
     */
    public boolean isToLianLSdk = false;

    /**
     * Stores fromType in the arguments so onCreate can read it after the fragment is attached; 1
     * selects SDK mode, and any other value, or a missing argument read as -1, selects bind mode.
     */
    public static FragmentWangtInvestmentStepForAddBankCard newInstance(int fromType) {
        FragmentWangtInvestmentStepForAddBankCard instance = new FragmentWangtInvestmentStepForAddBankCard();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", fromType);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The flag must be set before registerListener runs, because that method registers the
        // order, pay and network callbacks only when the flag is already true.
        if ((bundle != null) && (bundle.getInt("fromType", -1) == 1))
            isToLianLSdk = true;
        registerListener();
        app.setAddAndBindBankCardListener(this);
        app.setOrderSmsForAddAndBindBankCardListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout ll = (LinearLayout) inflater.inflate(
                R.layout.fragment_wangtinvestment_step_for_add_bankcard, container, false);

        // Only the phone row is hidden; input_phone is still filled from preferences below, so the
        // enable check on the commit button still sees a non-empty phone in SDK mode.
        if (isToLianLSdk)
            ll.findViewById(R.id.ll_phone).setVisibility(View.GONE);

        msg = (TextView) ll.findViewById(R.id.msg);
        text_real_name = (TextView) ll.findViewById(R.id.text_real_name);
        btn_help_name = (ImageView) ll.findViewById(R.id.btn_help_name);
        btn_help_name.setOnClickListener(this);
        input_phone = (ClearEditText) ll.findViewById(R.id.input_phone);
        btn_help_phone = (ImageView) ll.findViewById(R.id.btn_help_phone);
        btn_help_phone.setOnClickListener(this);
        input_card = (ClearEditText) ll.findViewById(R.id.input_card);
        text_card = (TextView) ll.findViewById(R.id.text_card);

        // The lookup default is a non-empty placeholder, so this branch is skipped only when an
        // empty string is actually stored under "realName".
        if (!TextUtils.isEmpty(mSharedPreferences.getString("realName", "无"))) {

            msg.setText("实名信息已认证，请添加本人("
                    + mSharedPreferences.getString("realName", "无") + ")的银行卡");
            text_real_name.setText(mSharedPreferences.getString("realName", "无"));
        }
        // A missing "phone" entry still yields the non-empty default, which counts as filled for
        // the commit-button check.
        input_phone.setText(mSharedPreferences.getString("phone", "无"));
        input_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Builds a display copy of the trimmed card number in text_card with a space after
                // every group of four digits, leaving the edited text itself unspaced.
                if (arg0 != null & arg0.toString().trim().length() > 0) {
                    text_card.setVisibility(View.VISIBLE);
                    // One to four digits get a single trailing space, for example "1234" is shown
                    // as "1234 ".
                    if (arg0.toString().trim().length() <= 4) {
                        text_card.setText(arg0.toString().trim() + " ");
                    } else if (arg0.toString().trim().length() > 4 & arg0.toString().trim().length() < 9) {
                        StringBuilder str = new StringBuilder(arg0.toString().trim());
                        str.insert(4, " ");
                        text_card.setText(str.toString());
                    } else if (arg0.toString().trim().length() > 8 & arg0.toString().trim().length() <= 12) {
                        StringBuilder str = new StringBuilder(arg0.toString().trim());
                        str.insert(4, " ");
                        str.insert(9, " ");
                        text_card.setText(str.toString());
                    } else if (arg0.toString().trim().length() > 12 & arg0.toString().trim().length() <= 16) {
                        StringBuilder str = new StringBuilder(arg0.toString().trim());
                        str.insert(4, " ");
                        str.insert(9, " ");
                        str.insert(14, " ");
                        text_card.setText(str.toString());
                    } else if (arg0.toString().trim().length() > 16 & arg0.toString().trim().length() <= 20) {
                        StringBuilder str = new StringBuilder(arg0.toString().trim());
                        str.insert(4, " ");
                        str.insert(9, " ");
                        str.insert(14, " ");
                        str.insert(19, " ");
                        text_card.setText(str.toString());
                    }
                } else {
                    text_card.setVisibility(View.GONE);
                }

                // Uses the same rule as the checkbox listener, so both typing a card number and
                // toggling the agreement refresh the enabled state.
                if (select_all.isChecked() && input_card.getText().toString().length() > 0 && input_phone.getText().toString().length() > 0) {
                    btn_commit.setEnabled(true);
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        });
        // The watcher above reads btn_commit and select_all, so both must be assigned before any
        // card text change fires it; no card text is set during setup, so this order holds.
        btn_commit = (TextView) ll.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        select_all = (CheckBox) ll.findViewById(R.id.select_all);
        select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Enabling needs the box checked and both fields non-empty; unchecking always
                // disables the button.
                if (arg1 && input_card.getText().toString().length() > 0
                        && input_phone.getText().toString().length() > 0) {
                    btn_commit.setEnabled(true);
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        });

        xieyi_llzfxy = (TextView) ll.findViewById(R.id.xieyi_llzfxy);
        xieyi_llzfxy.setOnClickListener(this);

        return ll;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the two bind-card listener slots set in onCreate.
        app.setAddAndBindBankCardListener(null);
        app.setOrderSmsForAddAndBindBankCardListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so the analytics start and end
        // events pair up.
        MobclickAgent.onPageStart("FragmentWangtInvestmentStepForAddBankCard");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentWangtInvestmentStepForAddBankCard");
    }

    /**
     * Only SDK mode needs the order, pay and network callbacks; bind mode relies solely on the two
     * bind listeners set in onCreate.
     */
    public void registerListener() {
        if (isToLianLSdk) {
            app.setCreatOrderListener(this);
            app.setPayListener(this);
            app.setOnNetCallBack(this);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help_name:
                showAlertDialog("持卡人说明",
                        "持卡人为实名认证的身份证姓名。为了您的资金安全，实名认证信息不可修改。获取更多帮助，请致电示例公司客服：400-000-0000", "知道了",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }, "致电客服", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // places no call itself.
                                Uri uri = Uri.parse("tel:4000000000");
                                Intent it = new Intent(
                                        Intent.ACTION_DIAL, uri);
                                startActivity(it);
                            }
                        });
                break;
            case R.id.btn_help_phone:
                showAlertDialog("预留手机号说明",
                        "银行预留手机号码是办理该银行卡时所填写的手机号码。没有预留，手机号忘记或者停用，请联系银行客服更新处理。", "知道了",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
                break;
            case R.id.btn_commit:
                toCommit();
                break;
            case R.id.xieyi_llzfxy: {

                Intent toActivityServiceInfo = new Intent(getActivity(), ActivityWebView.class);
                // The agreement page address is the app's resource base URL plus a fixed page
                // name, shown in the in-app web view.
                toActivityServiceInfo.putExtra("url", MZApplication.ZIYUAN_URL + "ll.html");
                toActivityServiceInfo.putExtra("title", "连连银通支付协议");
                getActivity().startActivity(toActivityServiceInfo);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts one of two request chains: in SDK mode an order-creation request answered by
     * onCreatOrderListenerListener, otherwise a bind request answered by
     * onAddAndBindBankCardListener.
     */
    private void toCommit() {
        if (isToLianLSdk) {
            showDialogForProgress("正在创建您的订单...");
            HashMap<String, String> hm = new HashMap<String, String>();
            // The order values come from fields of the host activity, so this cast throws if the
            // fragment is hosted elsewhere.
            hm.put("contentId", "" + ((ActivityWantInvestment) getActivity()).contentId);
            hm.put("amount", "" + ((ActivityWantInvestment) getActivity()).amountMoney);
            // The discount code is sent only when present; an empty or null code leaves the key
            // out entirely.
            if (!TextUtils.isEmpty(((ActivityWantInvestment) getActivity()).discountCode))
                hm.put("discountCode", ((ActivityWantInvestment) getActivity()).discountCode);
            httpRequestForPost(hm, MZApplication.APP_createOrder, "FragmentWangtInvestmentStepForMoney_dingdan");
        } else {
            // Only the card number is checked here; the phone is sent as typed, even if empty.
            if (input_card.getText().toString().trim().length() > 0) {

                showDialogForProgress("数据正在提交...");
                // 绑定银行卡
                HashMap<String, String> mHashMap = new HashMap<String, String>();
                // A missing stored userId is sent as "0".
                mHashMap.put("userId",
                        "" + mSharedPreferences.getInt("userId", 0));
                mHashMap.put("bankCardNo",
                        input_card.getText().toString().trim());
                mHashMap.put("phone", input_phone.getText().toString().trim());
                httpRequestForPost(mHashMap, MZApplication.bindBankCard,
                        "bindBankCard");

            } else {
                showMsg("请输入银行卡号码");
            }
        }

    }

    @Override
    public void onOrderSmsForAddAndBindBankCardListener(boolean success,
                                                        String msg, int cardId, String bankName) {
        // Assumes the SMS dialog was created, which holds when this result follows a confirm press
        // in that dialog.
        mSMSCheckForAddBankCardDialog.cancel();
        closeDialog();
        if (success) {
            BankCardBean bcm = new BankCardBean();
            bcm.setBankId(cardId);
            bcm.setBankCardNo(input_card.getText().toString().trim().toString());
            bcm.setBankName(bankName);
            bcm.setPhone(input_phone.getText().toString().trim());
            bcm.setUserId(mSharedPreferences.getInt("userId", 0));
            // The limits are set to empty strings here, while the bind path that skips SMS leaves
            // them unset.
            bcm.setPaymentDayLimit("");
            bcm.setPaymentSingleLimit("");
            bcm.setSumDayAmount("");
            ((ActivityWantInvestment) getActivity())
                    .switchToFragmentWangtInvestmentStepForPay();
            ((ActivityWantInvestment) getActivity())
                    .mFragmentWangtInvestmentStepForPay
                    .setCurrentBankCard(bcm);
        } else {
            showMsg(msg);
        }
    }

    /**
     * isSkip decides the next step: 1 goes straight to the pay step, 0 opens or refreshes the SMS
     * dialog, and any other value only closes the progress dialog.
     */
    @Override
    public void onAddAndBindBankCardListener(boolean success, String msg,
                                             int isSkip, int cardId, String bankName) {
        closeDialog();
        if (success) {

            // Builds the card bean from the current field values and the server's card id and bank
            // name, then moves the host to its pay step and hands it the card.
            if (isSkip == 1) {// 不需要短信验证码，直接下一步
                BankCardBean bcm = new BankCardBean();
                bcm.setBankId(cardId);
                bcm.setBankCardNo(input_card.getText().toString().trim().toString());
                bcm.setBankName(bankName);
                bcm.setPhone(input_phone.getText().toString().trim());
                bcm.setUserId(mSharedPreferences.getInt("userId", 0));
                ((ActivityWantInvestment) getActivity())
                        .switchToFragmentWangtInvestmentStepForPay();
                ((ActivityWantInvestment) getActivity())
                        .mFragmentWangtInvestmentStepForPay
                        .setCurrentBankCard(bcm);
            } else if (isSkip == 0) {// 需要短信验证码

                // The builder's callbacks read input_card and input_phone when clicked, not when
                // built, so later edits to those fields are what gets sent.
                if (mBuilder == null) {
                    mBuilder = new SMSCheckForAddBankCardDialog.Builder(
                            getActivity(),
                            "验证码已发送至银行预留手机号码："
                                    + input_phone.getText().toString().trim())
                            .setNegativeButton("确定",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // The code must be exactly six characters; anything
                                            // else only shows a message and sends nothing.
                                            if (mBuilder.getInputString().length() == 6) {
                                                showDialogForProgress("数据正在提交...");
                                                // 绑定银行卡
                                                HashMap<String, String> mHashMap = new HashMap<String, String>();
                                                mHashMap.put(
                                                        "userId",
                                                        "" + mSharedPreferences.getInt(
                                                                "userId", 0));
                                                mHashMap.put(
                                                        "bankCardNo",
                                                        input_card.getText()
                                                                .toString().trim());
                                                mHashMap.put(
                                                        "phone",
                                                        input_phone.getText()
                                                                .toString().trim());
                                                mHashMap.put("verifyCode",
                                                        mBuilder.getInputString());
                                                // The server's answer to this verify request arrives
                                                // in onOrderSmsForAddAndBindBankCardListener, which
                                                // closes the dialog and continues to the pay step.
                                                httpRequestForPost(mHashMap,
                                                        MZApplication.determine,
                                                        "determine");
                                            } else {
                                                showMsg("请输入正确的短信验证码！");
                                            }

                                        }
                                    })
                            .setPositiveButton("取消",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setResentSMSButtonClickListener(
                                    new android.content.DialogInterface.OnClickListener() {

                                        // Resending repeats the original bind request; its answer
                                        // comes back to this method with isSkip 0 while the dialog
                                        // is still showing, which leads to the resentSMS branch
                                        // below.
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // 重新绑定银行卡获取验证码
                                            showDialogForProgress("正在重新发送短信验证码...");
                                            HashMap<String, String> mHashMap = new HashMap<String, String>();
                                            mHashMap.put("userId",
                                                    ""
                                                            + mSharedPreferences
                                                            .getInt("userId",
                                                                    0));
                                            mHashMap.put("bankCardNo",
                                                    input_card
                                                            .getText()
                                                            .toString()
                                                            .trim());
                                            mHashMap.put(
                                                    "phone",
                                                    input_phone.getText()
                                                            .toString().trim());
                                            httpRequestForPost(
                                                    mHashMap,
                                                    MZApplication.bindBankCard,
                                                    "bindBankCard");
                                        }
                                    });
                    mSMSCheckForAddBankCardDialog = mBuilder.create();
                    mSMSCheckForAddBankCardDialog.setOwnerActivity(getActivity());
                    // Width and height are written into the window's attribute object before show
                    // so the dialog spans the screen width and fits its content height.
                    WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog
                            .getWindow().getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    mSMSCheckForAddBankCardDialog.show();
                } else {
                    // A dismissed dialog is rebuilt from the kept builder rather than reshown,
                    // keeping the same button callbacks.
                    if (!mSMSCheckForAddBankCardDialog.isShowing()) {
                        mSMSCheckForAddBankCardDialog = mBuilder.create();
                        mSMSCheckForAddBankCardDialog.setOwnerActivity(getActivity());
                        WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog
                                .getWindow().getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        mSMSCheckForAddBankCardDialog.show();

                    } else {
                        // Reached when a bind result arrives while the dialog is open, typically
                        // after the resend button was pressed.
                        mBuilder.resentSMS();
                    }
                }
            }
        } else {
            showMsg(msg);
        }
    }

    /**
     * Hands the server-prepared order to the SDK pay manager; the callback closes the progress
     * dialog, and only success continues to the server confirmation.
     */
    private void toLianLSdkPay(PayOrder order) {

        LianLPayManager payManager = LianLPayManager.getInstance(getActivity());
        payManager.toPay(order, new LianLPayManager.OnPayedCallbackListener() {

            @Override
            public void onFinish(boolean isSuccess, String result) {
                closeDialog();
                // A failed or cancelled payment only closes the progress dialog and shows no
                // message.
                if (isSuccess) {// 支付成功
                    showPaySuccessTip(result);
                }
            }
        });
    }

    /**
     * Setting the field to null after dismissing means repeated calls do nothing.
     */
    private void dismissTDialog() {
        if (tDialog != null) {
            tDialog.dismiss();
            tDialog = null;
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button reports the SDK result to the server; the
     * server's answer arrives in onPayListener, which dismisses this dialog on success.
     */
    private void showPaySuccessTip(final String result) {
        // Dismisses any earlier success dialog first so two never stack.
        dismissTDialog();


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("支付成功").setCancelable(false);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDialogForProgress("");

                // 请求到服务器端检查是否确定成功
                HashMap<String, String> params = new HashMap<String, String>();
                // If encoding throws, the empty string is sent as resJson.
                String resJson = "";
                try {
                    resJson = Base64.encode(result.getBytes("UTF-8"));
                } catch (Exception e) {

                }
                LogUtil.e("resJson", "resJson:" + resJson);
                params.put("resJson", resJson);
                // orderCategory is always "0" here, and the card number is read from the field at
                // the time the button is pressed.
                params.put("orderCategory", "0");
                params.put("bankCardNo", input_card.getText().toString().trim());
                httpRequestForPost(params, MZApplication.APP_SDK_PAY_CALLBACK, "/sdkpay/callback.jspx");
            }
        });
        tDialog = builder.create();
        tDialog.setCanceledOnTouchOutside(false);
        tDialog.show();
    }

    // 获取连连sdk支付参数的回调
    @Override
    public void onFinish(int messageCode, String response) {
        // Runs in SDK mode only, after getLianLSDKParamsFromServer; the response JSON is turned
        // into a PayOrder, and an unsuccessful one shows its status message instead of starting
        // payment.
        closeDialog();
        PayOrder order = new Gson().fromJson(response, PayOrder.class);
        if (!order.isSuccess()) {
            showMsg(order.getStatusMsg());
        } else {
            toLianLSdkPay(order);
        }
    }

    // 连连支付
    @Override
    public void onPayListener(boolean success, String msg, String statusCode, int starLevel, int wealthValue, int changeWealthValue,
                              boolean levelUp) {
        // On success the success dialog is closed, and the purchase details are copied from the
        // host activity's fields into the intent for the success screen.
        closeDialog();
        if (success) {
            dismissTDialog();
            // 去支付成功的页面
            Intent intent = new Intent(getActivity(), ActivtyPaySuccess.class);
            // orderId was stored on the host by onCreatOrderListenerListener, so it belongs to the
            // order that was just paid.
            intent.putExtra("id", ((ActivityWantInvestment) getActivity())
                    .contentId);
            intent.putExtra("productName",
                    ((ActivityWantInvestment) getActivity()).productName);
            intent.putExtra("inverst_money",
                    ((ActivityWantInvestment) getActivity()).inverst_money);
            intent.putExtra("modelId",
                    ((ActivityWantInvestment) getActivity()).modelId);
            intent.putExtra("endTime",
                    ((ActivityWantInvestment) getActivity()).endTime);
            intent.putExtra("term", ((ActivityWantInvestment) getActivity()).term);
            intent.putExtra("orderId",
                    ((ActivityWantInvestment) getActivity()).orderId);
            intent.putExtra("levelUp", levelUp);
            // The host activity is finished before the success screen starts, so the purchase
            // screens are not left behind it on the back stack.
            getActivity().finish();
            startActivity(intent);
        } else {
            showMsg(msg);
        }
    }

    /**
     * Handles the order-creation result in SDK mode: it records the amount, agreements and order
     * id on the host, checks the new-user rule, then asks the server for SDK payment parameters.
     */
    @Override
    public void onCreatOrderListenerListener(boolean success, String msg,
                                             int isPurchase, String orderId, int agreeTplId,
                                             ArrayList<ProductBean> agreementList) {
        closeDialog();
        if (success) {
            ((ActivityWantInvestment) getActivity()).inverst_money = (int) ((ActivityWantInvestment) getActivity()).amountMoney;
            // A null agreement list keeps whatever list the host already held.
            if (agreementList != null)
                ((ActivityWantInvestment) getActivity()).agreementList = agreementList;

            ((ActivityWantInvestment) getActivity()).orderId = orderId;
            // With productSign 2, any non-zero isPurchase blocks the purchase, and no payment
            // parameters are requested.
            if (((ActivityWantInvestment) getActivity()).productSign == 2
                    && isPurchase != 0) {
                showMsg("该产品只支持新用户购买！");
            } else {
                // 向自己服务器获取连连sdk参数

                HashMap<String, String> hm = new HashMap<String, String>();
                // noOrder reuses the order id that was just stored, paired with the card number
                // currently in the field.
                hm.put("noOrder", "" + ((ActivityWantInvestment) getActivity()).orderId);
                hm.put("bankCardNo", input_card.getText().toString().trim());
                getLianLSDKParamsFromServer(hm);
            }
        } else {
            showMsg(msg);
        }
    }

    private void getLianLSDKParamsFromServer(HashMap<String, String> params) {
        // The response to this request reaches onFinish through the network callback that
        // registerListener set in SDK mode.
        httpRequestForPost(params, MZApplication.APP_SDK_PAY, "/mobile/member/sdkPay.htm");
    }

}
