/*
 * Runs the purchase screen for one product. It shows the product held by the hosting
 * ActivityInvestment, lets the user pick a gold package, and submits a signed order request. A
 * package choice arrives as a DiscountItem on the default EventBus, and onEventMainThread uses it
 * to set selectedDiscount and amount and to toggle the submit button. The submit click checks the
 * pay-password flag, then the amount, then the protocol box, before it calls createPart. Each
 * server call fills a parameter map, signs it and posts it with a callback object holding this
 * fragment, and those callback types handle the responses.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.dialog.ConfirmDialog;
import com.brilanor.android.brilanor.dialog.ConfirmDialog2;
import com.brilanor.android.brilanor.entity.DiscountListEntity.DiscountItem;
import com.brilanor.android.brilanor.entity.ProductDetailEntity.InvestProduct;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentInvestmentJBY extends BaseFragment implements View.OnClickListener {

    private TextView productNameText; // 产品名称
    private TextView yearIncomeText;  // 年化收益率
    private TextView interestLimitText;  // 起息期限
    private LinearLayout displayLayout;  // 显示项容器
    private TextView display1Text;  // 显示项一
    private TextView display2Text;  // 显示项二
    /**
     * Starts disabled in initViews and is enabled only when an event arrives that carries no
     * usable package, so its click listener does nothing until then.
     */
    LinearLayout goldPkgLayout; // 可用金包Layout
    TextView goldPkgDescriptText; // 金包描述
    TextView goldPkgCountText; // 金包数量
    RelativeLayout goldLayout; // 已选金包layout
    TextView codeDescriptText; // 激活码描述
    TextView codeIncomeText;  // 激活码预期收益
    TextView submitButton; // 立即提交
    private CheckBox protocolCheckBox; // 协议CheckBox

    /**
     * Set once in onCreate from the host activity; bindProduct and the income calculation both
     * read it, so it must be non-null before onCreateView runs.
     */
    InvestProduct product;
    String text = "";
    /**
     * Money of the selected package as text, set in onEventMainThread; the submit path stops with
     * a toast while it is null or empty.
     */
    String amount = "";
    /**
     * Null means no package is chosen; the submit path sends its id only for products whose
     * passbookType is non-zero.
     */
    DiscountItem selectedDiscount = null;
    /**
     * Read when the selection is cleared to build the "<n>张可用" label; it is not assigned in this
     * class.
     */
    int goldCount = 0;

    /**
     * Both dialog fields are kept so that showing a dialog again first cancels the earlier
     * instance instead of stacking a second one.
     */
    ConfirmDialog2 passwordDialog = null;
    ConfirmDialog paymentDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEventMainThread receiving
        // DiscountItem events for the fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        // Casts the host activity; attaching this fragment to any other activity throws
        // ClassCastException here.
        product = ((ActivityInvestment)getActivity()).productInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.fragment_investment_jby, container, false);

        initViews(contentView);
        // bindProduct writes into the views that initViews looks up, so it must run after
        // initViews.
        bindProduct();

        return contentView;
    }

    public void initViews(View contentView) {
        productNameText = (TextView) contentView.findViewById(R.id.text_product_name);
        yearIncomeText = (TextView) contentView.findViewById(R.id.text_product_yearincome);
        interestLimitText = (TextView) contentView.findViewById(R.id.text_product_interestlimit);
        displayLayout = (LinearLayout) contentView.findViewById(R.id.ll_display);
        display1Text = (TextView) contentView.findViewById(R.id.text_display_1);
        display2Text = (TextView) contentView.findViewById(R.id.text_display_2);
        goldPkgLayout = (LinearLayout) contentView.findViewById(R.id.ll_goldpkg);
        goldPkgLayout.setEnabled(false);  // 初始为 false
        goldPkgDescriptText = (TextView) contentView.findViewById(R.id.text_goldpkg_descript);
        goldPkgCountText = (TextView) contentView.findViewById(R.id.text_goldpkg_count);
        goldPkgLayout.setOnClickListener(this);
        goldLayout = (RelativeLayout) contentView.findViewById(R.id.rl_gold);
        codeDescriptText = (TextView) contentView.findViewById(R.id.text_code_descript);
        codeIncomeText = (TextView) contentView.findViewById(R.id.text_code_income);
        // The selected-package row stays hidden until an event brings a package with an id above
        // 0.
        goldLayout.setVisibility(View.GONE);
        submitButton = (TextView) contentView.findViewById(R.id.btn_submint);
        submitButton.setOnClickListener(this);
        protocolCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_protocol);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_goldpkg:
                // Passes the current selection, if there is one, with type 1, the same type value
                // that requestUsablePassbooks sends.
                Intent intent = new Intent(getActivity(), ActivityProductDiscountList.class);
                if ( selectedDiscount != null )
                    intent.putExtra("selectedDiscount", selectedDiscount);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_submint: // 立即提交
                // 未设置交易密码时先提示设置
                if (SpUtils.getInt(app, "bindPayPassword") == 0) {
                    showPasswordDialog();
                    break;
                }
                // 直接创建份额
                String sessionId = SpUtils.getString(app, "sessionId");
                String productId = ((ActivityInvestment)getActivity()).productId + "";
                if ( amount == null || amount.equals("") ) {
                    showInfoToast("请先选择金包！");
                    break;
                }
                if ( !protocolCheckBox.isChecked() ) {
                    showInfoToast("请先阅读并同意协议！");
                    break;
                }

                String passbookId = null;
                // A package id is sent only when passbookType is non-zero and a package is
                // selected; otherwise passbookId stays null and createPart leaves it out of the
                // request.
                if ( product.getPassbookType() != 0 ) {
                    if ( selectedDiscount != null )
                        passbookId = selectedDiscount.getId() + "";
                }

                String partId = ((ActivityInvestment)getActivity()).productType;
                createPart(partId, productId, amount, sessionId, passbookId);
                break;
            default:
                break;
        }
    }

    /**
     * Enlarges only the last character to 30 px, for example the "%" in "8.5%" or the "天" in
     * "30天"; the callers always append a suffix, so str is never empty here.
     */
    private Spannable highlight(String str) {
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new AbsoluteSizeSpan(30), sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return sp;
    }

    /**
     * 绑定产品信息
     */
    public void bindProduct() {
        // 请求可用金包列表
        requestUsablePassbooks();
        productNameText.setText(product.getProductName());
        yearIncomeText.setText(highlight(product.getMaxYearIncome() + "%"));
        interestLimitText.setText(highlight(product.getInterestLimit() + "天"));
        // With no bonus rate (plus == 0), or with plus set but incomePlus not above 0, only the
        // growth line can appear, and the row is shown only when unitGrow > 0. With incomePlus >
        // 0, the row always shows the member bonus line, and the growth line is added when
        // unitGrow > 0.
        if (product.getPlus() == 0) { // 不加息
            displayLayout.setVisibility(View.GONE);
            display1Text.setVisibility(View.INVISIBLE);
            if (product.getUnitGrow() > 0) {
                displayLayout.setVisibility(View.VISIBLE);
                display2Text.setVisibility(View.VISIBLE);
                display2Text.setText("投资1元成长值 +" + product.getUnitGrow());
            } else {
                display2Text.setVisibility(View.INVISIBLE);
            }
        } else {  // 加息
            if (product.getIncomePlus() > 0) {
                displayLayout.setVisibility(View.VISIBLE);
                display1Text.setVisibility(View.VISIBLE);
                display1Text.setText("V" + product.getGrade() + "会员收益率 +" + product.getIncomePlus() + "%");
                if (product.getUnitGrow() > 0) {
                    display2Text.setVisibility(View.VISIBLE);
                    display2Text.setText("投资1元成长值 +" + product.getUnitGrow());
                } else {
                    display2Text.setVisibility(View.INVISIBLE);
                }
            } else {
                if (product.getUnitGrow() > 0) {
                    displayLayout.setVisibility(View.VISIBLE);
                    display2Text.setVisibility(View.VISIBLE);
                    display2Text.setText("投资1元成长值 +" + product.getUnitGrow());
                    display1Text.setVisibility(View.INVISIBLE);
                } else {
                    displayLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks for the usable packages of type 1; UsableListCallback, which holds this fragment,
     * handles the reply.
     */
    public void requestUsablePassbooks() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.passbook.usable.list");
        params.put("type", "1");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // The signature is computed over the map as filled so far, so it must be added last; any
        // parameter put after it would not be covered.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new UsableListCallback(this), "mz.app.passbook.usable.list");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscountItem discount) {
        selectedDiscount = discount;
        // Only a non-null item with an id above 0 counts as a selection; null or an id of 0 or
        // below resets the screen to the no-package state.
        if ( discount != null && discount.getId() > 0 ) {
            goldLayout.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);
            goldPkgDescriptText.setText(discount.getName());
            amount = discount.getMoney() + "";
            try {
                // Income = rate × (days / 365 × 0.01) × money. For example, a rate of "10", 30
                // days and 1000 money give 30/365×0.01 = 0.000821918, then ×10 = 0.00821918, then
                // ×1000 = 8.21918.
                String strIncome = product.getMaxYearIncome();
                double incomeRate = Double.parseDouble(strIncome);
                double interestLimit = product.getInterestLimit() + 0.0;
                double dayIncomeRate = interestLimit / 365 * 0.01;
                double dayIncome = incomeRate * dayIncomeRate;
                double income = dayIncome * discount.getMoney();
                BigDecimal bg = new BigDecimal(income);
                // Rounds half up to two decimals, so 8.21918 becomes 8.22 and 8.215 becomes 8.22.
                double dinashuaniu = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                codeIncomeText.setText("到期收益：   " + String.valueOf(dinashuaniu) + "元");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            selectedDiscount = null;
            goldPkgDescriptText.setText("");
            goldPkgCountText.setText(goldCount + "张可用");
            goldLayout.setVisibility(View.GONE);
            goldPkgLayout.setEnabled(true);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Cancels any earlier password dialog, then builds a full-width dialog whose confirm and
     * cancel listeners each hold this fragment.
     */
    public void showPasswordDialog() {
        if (passwordDialog != null) {
            passwordDialog.cancel();
            passwordDialog = null;
        }
        passwordDialog = new ConfirmDialog2.ConfirmDialogBuilder(getActivity())
                .setTitle("温馨提示").setMessage("投资需要交易密码，请设置交易密码!")
                .setPositiveButton("确认", new PasswordSetConfirmListener(this))
                .setNegativeButton("取消", new PasswordSetCancelListener(this)).create();
        passwordDialog.setOwnerActivity(getActivity());
        WindowManager.LayoutParams params = passwordDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 屏幕宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog cannot be dismissed with back or an outside touch, so only its two buttons
        // close it.
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.show();
    }
    /**
     * Posts the new pay password with the given session; PasswordSetCallback, holding this
     * fragment, handles the reply.
     */
    public void setPayPassword(String sessionId, String payPassword) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.paypwd.set");
        params.put("payPassword", payPassword);
        params.put("sessionId", sessionId);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        // 设置密码请求
        HttpClient.post(app.context, params, new PasswordSetCallback(FragmentInvestmentJBY.this), "mz.app.paypwd.set");
    }

    /**
     * Both amount and text are parsed as HTML, and amount is placed inside a red font tag, so
     * markup characters in either one change what is shown.
     */
    public void showPaymentDialog(String amount, String text) {
        if (paymentDialog != null) {
            paymentDialog.cancel();
            paymentDialog = null;
        }
        paymentDialog = new ConfirmDialog.Builder(getActivity())
                .setTitle("支付确认")
                .setMessage(Html.fromHtml("<html>实际支付金额：<font color=\"#f04f4b\">" + amount + "</font>元</html>"))
                .setDetail(Html.fromHtml(text))
                .setPositiveButton("确认提交", new PaymentConfirmListener(FragmentInvestmentJBY.this))
                .setNegativeButton("关闭", new PaymentCancelListener(FragmentInvestmentJBY.this)).create();
        paymentDialog.setOwnerActivity(getActivity());
        WindowManager.LayoutParams params = paymentDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 屏幕宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paymentDialog.setCancelable(false);
        paymentDialog.setCanceledOnTouchOutside(false);
        paymentDialog.show();
    }

    /**
     * Sends the order-creation request; the signature covers every parameter put before it,
     * including passbookId when it is present.
     */
    public void createPart(String partId, String productId, String amount, String sessionId, String passbookId) {

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.part.create");
        params.put("partId", partId);
        params.put("productId", productId);
        params.put("sessionId", sessionId);
        // The request carries the literal amount "0"; the chosen amount goes only to
        // PartCreateCallback together with this fragment.
        params.put("amount", "0");
        if ( passbookId != null ) {
            params.put("passbookId", passbookId);
        }
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.context, params, new PartCreateCallback(FragmentInvestmentJBY.this, amount), "mz.app.part.create");
    }

    /**
     * Sends the verification request for an order with the pay password; PartVerifyCallback,
     * holding this fragment, handles the result.
     */
    public void verifyPart(String partId, String sessionId, String payPassword) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.part.verify");
        params.put("partId", partId);
        params.put("sessionId", sessionId);
        params.put("payPassword", payPassword);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.context, params, new PartVerifyCallback(FragmentInvestmentJBY.this), "mz.app.part.verify");
    }
}
