/*
 * Runs the last step of an investment payment. The user enters the SMS code sent to the bank
 * card's reserved phone, ticks the agreement box and submits the payment. onCreateView fills the
 * screen from fields of the host ActivityWantInvestment and starts a 60-second resend countdown,
 * which mHandler drives by re-posting messages with code 517 to itself. Clicks send POST requests
 * through httpRequestForPost. onOrderSmsListener and onPayListener, which onCreate registers on
 * app, handle the results. A successful payment opens the success screen, posts PaySuccessEvent
 * and finishes the host activity.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.event.PaySuccessEvent;
import com.brilanor.util.Base64Utile;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The host activity must be an ActivityWantInvestment, because nearly every method casts
 * getActivity() to it to read the order, card, product and password fields.
 */
public class FragmentWangtInvestmentStepForPayFinal extends BaseFragment implements View.OnClickListener, MZApplication.OrderSmsListener, MZApplication.PayListener {

    private TextView text_bank_money;
    private TextView text_phone;
    private EditText input_sms_code;

    private TextView btn_pay;
    private TextView btn_pay_unsuccess;
    private TextView btn_send_sms_code;
    private TextView btn_forget_sms_code;
    private CheckBox btn_check_pay;

    private RadioGroup radiogroup_agrement;

    /**
     * Seconds left before the user may resend. The button label shows this field, not the message
     * payload. Every path that starts or stops the countdown resets it to 60.
     */
    private int smsCountdown = 60;
    // Counts the resend button down once per second
    private Handler mHandler = new Handler() {

        // Each tick shows the current count, decrements it and schedules the next tick one second
        // later. Trace: the first message carries 60 and shows "60" after 1s. The message carrying
        // 1 shows "1" and posts 0. The message carrying 0 takes the else branch, about 61s after
        // the start.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int message = msg.getData().getInt("message");
            if (message > 0) {
                btn_send_sms_code.setEnabled(false);
                btn_send_sms_code.setText("重发(" + smsCountdown + "秒)");
                smsCountdown--;
                Message m = new Message();
                Bundle b_new = new Bundle();
                b_new.putInt("message", smsCountdown);
                m.what = 517;
                m.setData(b_new);
                mHandler.sendMessageDelayed(m, 1000);
            } else {
                // Clears any stray tick before the button is re-enabled, so an older chain cannot
                // disable it again.
                mHandler.removeMessages(517);
                smsCountdown = 60;
                btn_send_sms_code.setEnabled(true);
                btn_send_sms_code.setText("获取验证码");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOrderSmsListener(this);
        app.setPayListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout_rootview = (LinearLayout) inflater.inflate(R.layout.fragment_wangtinvestment_step_for_pay_final, container, false);
        text_bank_money = (TextView) layout_rootview.findViewById(R.id.text_bank_money);
        text_phone = (TextView) layout_rootview.findViewById(R.id.text_phone);
        input_sms_code = (EditText) layout_rootview.findViewById(R.id.input_sms_code);
        input_sms_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The first if/else is overridden at once. The effective rule is that Pay is enabled
            // only when the agreement box is checked and the trimmed code is non-empty, whatever
            // its length.
            @Override
            public void afterTextChanged(Editable s) {
                if (input_sms_code.getText().toString().trim().length() == 6) {
                    btn_pay.setEnabled(true);
                } else {
                    btn_pay.setEnabled(false);
                }
                btn_pay.setEnabled((btn_check_pay.isChecked() && input_sms_code.getText().toString().trim().length() != 0) ? true : false);
            }
        });
        btn_send_sms_code = (TextView) layout_rootview.findViewById(R.id.btn_send_sms_code);
        btn_send_sms_code.setOnClickListener(this);
        btn_forget_sms_code = (TextView) layout_rootview.findViewById(R.id.btn_forget_sms_code);
        btn_forget_sms_code.setOnClickListener(this);
        btn_pay_unsuccess = (TextView) layout_rootview.findViewById(R.id.btn_pay_unsuccess);
        btn_pay_unsuccess.setOnClickListener(this);
        btn_pay = (TextView) layout_rootview.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        btn_check_pay = (CheckBox) layout_rootview.findViewById(R.id.btn_check_pay);
        // Applies the same rule as the text watcher, so ticking or unticking the box re-evaluates
        // Pay against the current code.
        btn_check_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btn_pay.setEnabled(isChecked && !TextUtils.isEmpty(input_sms_code.getText().toString().trim()));
            }
        });
        radiogroup_agrement = (RadioGroup) layout_rootview.findViewById(R.id.radiogroup_agrement);
        // Adds one radio button per agreement in the host's list. A null or empty list leaves the
        // group empty.
        if (((ActivityWantInvestment) getActivity()).agreementList != null && ((ActivityWantInvestment) getActivity()).agreementList.size() > 0) {
            for (int i = 0; i < ((ActivityWantInvestment) getActivity()).agreementList.size(); i++) {
                final int tempIndex = i;
                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.layout_radiobutton, null);
                // The view id is the list index, so ids run 0, 1, 2 … in agreement order.
                rb.setId(i);
                // Every title except the last gets a trailing comma. With three agreements the
                // labels read 《A》, 《B》, and 《C》.
                if (i != ((ActivityWantInvestment) getActivity()).agreementList.size() - 1) {
                    rb.setText("《" + ((ActivityWantInvestment) getActivity()).agreementList.get(i).getBenefit() + "》,");
                } else {
                    rb.setText("《" + ((ActivityWantInvestment) getActivity()).agreementList.get(i).getBenefit() + "》");
                }
                radiogroup_agrement.addView(rb);

                // tempIndex is captured per iteration, so each button opens its own agreement: the
                // title comes from getBenefit and the URL from getBenefitDesc.
                rb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent toActivityServiceInfo = new Intent(getActivity(), ActivityWebView.class);
                        toActivityServiceInfo.putExtra("title", ((ActivityWantInvestment) getActivity()).agreementList.get(tempIndex).getBenefit());
                        toActivityServiceInfo.putExtra("url", ((ActivityWantInvestment) getActivity()).agreementList.get(tempIndex).getBenefitDesc());
                        getActivity().startActivity(toActivityServiceInfo);
                    }
                });
            }
        }
        // Only the last four characters of the card number are shown. For a 16-digit number,
        // substring(12) yields its final four digits. The amount is wrapped in a colored font tag
        // parsed by Html.fromHtml.
        text_bank_money.setText(Html.fromHtml("<html>使用" + ((ActivityWantInvestment) getActivity()).bankCard.getBankName() + "(" + ((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().substring(((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().length() - 4) + ")购买" + ((ActivityWantInvestment) getActivity()).productName + " <font color=\"#f04f4b\">" + ((ActivityWantInvestment) getActivity()).inverst_money + "</font>元</html>"));
        text_phone.setText("验证码已发送至该银行卡预留手机" + ((ActivityWantInvestment) getActivity()).bankCard.getPhone());
        // Removing pending ticks first keeps two countdown chains from running at once and
        // decrementing the shared field twice per second.
        mHandler.removeMessages(517);
        smsCountdown = 60;
        Message m = new Message();
        m.what = 517;
        Bundle b = new Bundle();
        b.putInt("message", smsCountdown);
        m.setData(b);
        mHandler.sendMessageDelayed(m, 1000);
        // The first tick arrives only after one second, so the button is disabled here to block
        // resends during that gap.
        btn_send_sms_code.setEnabled(false);
        return layout_rootview;
    }

    @Override
    public void onDestroy() {
        // Without this, handleMessage would keep re-posting itself every second and updating a
        // button of a destroyed fragment.
        mHandler.removeMessages(517);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same name, so the analytics library can pair them into
        // one visit.
        MobclickAgent.onPageStart("FragmentWangtInvestmentStepForPayFinal");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentWangtInvestmentStepForPayFinal");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // The same non-empty check as the enable rule, which still guards the request if
                // the button is clicked while enabled with a blank code.
                if (input_sms_code.getText().toString().trim().length() > 0) {
                    showDialogForProgress("正在校验您的短信验证码!");

                    HashMap hm_PayFinal_pay = new HashMap();
                    // A missing stored userId is sent as "0".
                    hm_PayFinal_pay.put("userId", mSharedPreferences.getInt("userId", 0) + "");
                    hm_PayFinal_pay.put("noOrder", ((ActivityWantInvestment) getActivity()).orderId);	//订单编号
                    // The payment password from the host is encoded with app.key before it is
                    // sent, together with the order number and the SMS code.
                    hm_PayFinal_pay.put("payPassword", Base64Utile.BASE64EncodeGesturerPassword(app.key, ((ActivityWantInvestment) getActivity()).pay_pwd));			//支付密码
                    hm_PayFinal_pay.put("verifyCode", input_sms_code.getText().toString().trim() + "");
                    // The tag string names this request. The pay result is handled in
                    // onPayListener.
                    httpRequestForPost(hm_PayFinal_pay, MZApplication.APP_payverify, "FragmentWangtInvestmentStepForPayFinal_pay");
                } else {
                    showMsg("请输入短信验证码");
                }
                break;
            // Sends a resend request only. The countdown does not restart here; onOrderSmsListener
            // restarts it on success.
            case R.id.btn_send_sms_code:
                showDialogForProgress("正在发送短信校验码");

                HashMap hm_OrderSms = new HashMap();
                hm_OrderSms.put("userId", mSharedPreferences.getInt("userId", 0) + "");
                hm_OrderSms.put("noOrder", ((ActivityWantInvestment) getActivity()).orderId + "");//订单编号
                httpRequestForPost(hm_OrderSms, MZApplication.APP_resendsms, "FragmentWangtInvestmentStepForPayFinal_ReOrderSms");
                break;
            case R.id.btn_pay_unsuccess:
                showAlertDialog("", "为了给您更好的服务，已开通VIP代支付服务：详情请致电0571-55501234或400-555-0100。", "致电恒信", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and needs the
                        // user to place the call.
                        Uri uri = Uri.parse("tel:4005550100");
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(it);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btn_forget_sms_code:
                showAlertDialog("收不到验证码", "1.请确认预留手机号码是否还在正常使用中。\n2.请查看短信是否被安全软件拦截。 \n3.是否已经在银行营业厅更换了该银行卡预留手机号。\n\n获取更多帮助，请致电恒信财富客服400-555-0100.", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "致电客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("tel:4005550100");
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(it);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Closes the progress dialog in both outcomes. On success it restarts the 60-second countdown
     * exactly as onCreateView does. On failure it shows the server message and re-enables the
     * button so the user can retry at once.
     */
    @Override
    public void onOrderSmsListener(boolean success, String msg) {
        closeDialog();
        if (success) {
            showMsgForSuccess("短信验证码已下发，请注意查收！");
            mHandler.removeMessages(517);
            smsCountdown = 60;
            Message m = new Message();
            m.what = 517;
            Bundle b = new Bundle();
            b.putInt("message", smsCountdown);
            m.setData(b);
            mHandler.sendMessageDelayed(m, 1000);
            btn_send_sms_code.setEnabled(false);
        } else {
            showMsg(msg);
            btn_send_sms_code.setEnabled(true);
        }
    }

    /**
     * Handles the verified-payment result. Only levelUp among the score arguments is used, and it
     * is passed on to the success screen.
     */
    @Override
    public void onPayListener(boolean success, String msg, String statusCode, int starLevel, int wealthValue, int changeWealthValue, boolean levelUp) {
        closeDialog();
        if (success) {
            // The success screen gets the product, amount, order and term details from the host
            // activity.
            Intent toActivtyPaySuccess = new Intent(getActivity(), ActivtyPaySuccess.class);
            toActivtyPaySuccess.putExtra("id", ((ActivityWantInvestment) getActivity()).contentId);
            toActivtyPaySuccess.putExtra("productName", ((ActivityWantInvestment) getActivity()).productName);
            toActivtyPaySuccess.putExtra("inverst_money", ((ActivityWantInvestment) getActivity()).inverst_money);
            toActivtyPaySuccess.putExtra("modelId", ((ActivityWantInvestment) getActivity()).modelId);
            toActivtyPaySuccess.putExtra("endTime", ((ActivityWantInvestment) getActivity()).endTime);
            toActivtyPaySuccess.putExtra("term", ((ActivityWantInvestment) getActivity()).term);
            toActivtyPaySuccess.putExtra("orderId", ((ActivityWantInvestment) getActivity()).orderId);
            toActivtyPaySuccess.putExtra("levelUp", levelUp);
            getActivity().startActivity(toActivtyPaySuccess);
            // The event is posted before finish(), while this fragment and its host are still
            // alive.
            EventBus.getDefault().post(new PaySuccessEvent());
            getActivity().finish();
        } else {
            // Status code "500" gets a dialog whose action button opens the page at
            // MZApplication.ACCOUNTS in ActivityWebView. Any other status shows the server message
            // with one dismiss button, since both second-button arguments are null.
            if (statusCode.equals("500")) {
                showAlertDialog("提示", "由于连连支付原因，本次支付不成功，建议您：\n 1.登录恒信官网（www.finance.example),选择网银支付，建议重新支付或登录恒信网站(www.finance.example)选择网银支付。\n 2、登录恒信官网，换卡支付 \n 3、为了给您更好的服务，已开通VIP代支付服务：您可将资金转账至恒信对公账户后，致电0571-55501234或400-555-0100即可完成投资。", "查看对公账户", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent toHelpCenter = new Intent(getActivity(), ActivityWebView.class);
                        toHelpCenter.putExtra("title", "恒信对公账户");
                        toHelpCenter.putExtra("back_title", "投资");
                        toHelpCenter.putExtra("url", MZApplication.ACCOUNTS);
                        getActivity().startActivity(toHelpCenter);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                showAlertDialog("提示", msg + "，建议重新支付或登录恒信网站(www.finance.example)选择网银支付。获取更多帮助，请致电400-555-0100", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null);
            }
        }
    }

    /**
     * Refreshes the card and amount texts from the host's current fields and then requests a new
     * SMS for the order. The countdown is stopped and the button restored to its idle state, so
     * the countdown only starts again when onOrderSmsListener reports success.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void cardSignPrepay() {
        text_bank_money.setText(Html.fromHtml("<html>使用" + ((ActivityWantInvestment) getActivity()).bankCard.getBankName() + "(" + ((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().substring(((ActivityWantInvestment) getActivity()).bankCard.getBankCardNo().length() - 4) + ")购买" + ((ActivityWantInvestment) getActivity()).productName + "<font color=\"#f04f4b\">" + ((ActivityWantInvestment) getActivity()).inverst_money + "</font>元</html>"));
        text_phone.setText("验证码已发送到该银行卡预留手机" + ((ActivityWantInvestment) getActivity()).bankCard.getPhone());
        mHandler.removeMessages(517);
        smsCountdown = 60;
        btn_send_sms_code.setEnabled(true);
        btn_send_sms_code.setText("获取验证码");
        showDialogForProgress("正在发送短信校验码");
        HashMap hm_OrderSms = new HashMap();
        hm_OrderSms.put("userId", mSharedPreferences.getInt("userId", 0) + "");
        hm_OrderSms.put("noOrder", ((ActivityWantInvestment) getActivity()).orderId + "");	//订单编号
        // The request tag differs from the one the resend button uses, so the two request sources
        // can be told apart.
        httpRequestForPost(hm_OrderSms, MZApplication.APP_resendsms, "FragmentWangtInvestmentStepForPayFinal_OrderSms");
    }
}
