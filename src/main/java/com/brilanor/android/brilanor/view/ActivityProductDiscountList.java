/*
 * Lets the user pick a coupon from a server list or redeem a promo code, and hands the choice back
 * through EventBus. onCreate reads the "type" extra, wires the views, then hasTitleView sends a
 * signed request for usable coupons whose reply goes to DiscountListCallback. The exchange button
 * sends a similar signed request through exchangeCode to ExchangeCallback. The confirm button
 * posts the adapter's selected DiscountItem, or an empty one when nothing is chosen, and closes
 * the screen, so the caller gets the choice as an event rather than as an activity result.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.widget.EmptyStateView;
import com.brilanor.R;
import com.brilanor.android.brilanor.entity.discount.DiscountItem;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ActivityProductDiscountList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView backButton;
    private TextView titleView;
    RefreshLayout refreshLayout;
    private ListView discountListView;
    com.brilanor.android.brilanor.adapter.DiscountListAdapter discountAdapter;

    //优惠码兑换
    ClearEditText promoCodeInput;
    TextView exchangeButton;

    //优惠选择
    TextView codeRechargeButton;

    /**
     * -1 means no coupon chosen; otherwise it comes from the position stored in the incoming
     * selected discount.
     */
    int selectedPosition = -1;
    DiscountItem selectedDiscount;
    ArrayList<DiscountItem> discounts = new ArrayList<DiscountItem>();
    int discountType;
    EmptyStateView emptyViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_discount_list);
        // Defaults to 0 when the caller passes no type, and is sent as the request's "type"
        // parameter.
        discountType = getIntent().getIntExtra("type", 0);
        updateButtons();
        hasTitleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateButtons() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("使用优惠券");

        promoCodeInput = (ClearEditText) findViewById(R.id.input_promo_code);
        exchangeButton = (TextView) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);

        codeRechargeButton = (TextView) findViewById(R.id.btn_code_recharge);
        // The confirm button starts disabled.
        codeRechargeButton.setEnabled(false);
        codeRechargeButton.setOnClickListener(this);
        promoCodeInput.addTextChangedListener(new PromoCodeWatcher(this));

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_view_discount_list);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light
                , android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        discountListView = (ListView) findViewById(R.id.discount_list_view);
        discountAdapter = new com.brilanor.android.brilanor.adapter.DiscountListAdapter(this, discounts);
        discountListView.setAdapter(discountAdapter);
        discountListView.setOnItemClickListener(new DiscountItemClickListener(this));

        // EmptyStateView is given the list plus texts and images for the no-coupon and
        // network-failure cases.
        emptyViewHelper = new EmptyStateView(this, discountListView);
        emptyViewHelper.setEmptyText("暂无优惠券");
        emptyViewHelper.setEmptyImage(R.drawable.icon_ungold_pkg);
        emptyViewHelper.setErrorImage(R.drawable.icon_network_failure);
        emptyViewHelper.setErrorText("网络连接失败！");

        // A previously chosen coupon passed in by the caller is preselected in the adapter.
        selectedDiscount = (DiscountItem) getIntent().getSerializableExtra("selectedDiscount");
        if (selectedDiscount != null) {
            selectedPosition = selectedDiscount.getPosition();
            discountAdapter.setSelectedDiscount(selectedDiscount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_exchange:
                // Exactly four characters after trimming are required: " AB12 " passes, "ABC" only
                // shows a toast and sends nothing.
                if (promoCodeInput.getText().toString().trim().length() != 4) {
                    showInfoToast("请输入正确的优惠码信息");
                    return;
                }
                this.exchangeCode(promoCodeInput.getText().toString().trim());
                break;
            case R.id.btn_code_recharge:
                // The adapter's current selection wins over the one passed in, so changes made on
                // this screen are what get posted.
                selectedDiscount = discountAdapter.getSelectedDiscount();
                if (selectedDiscount != null)
                    EventBus.getDefault().post(selectedDiscount);
                else EventBus.getDefault().post(new DiscountItem());
                this.finish();
                break;
        }

    }

    private void hasTitleView() {
        // The spinner is turned on before the request is sent.
        refreshLayout.setRefreshing(true);
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.passbook.usable.list");
        params.put("type", "" + discountType);
        params.put("sessionId", UserSession.getInstance().getSessionId());
        // The signature is computed over all parameters already in the map, so "sign" must be
        // added last; adding a parameter after it would leave it outside the signature.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.send(app.apiUrl, params, new DiscountListCallback(this),"mz.app.passbook.usable.list");
    }

    /**
     * Same signing order as the list request, with the trimmed code as its "code" parameter.
     */
    private void exchangeCode(String code) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.passbook.code.exchange");
        params.put("code", code);
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.send(app.apiUrl, params, new ExchangeCallback(this),"mz.app.passbook.code.exchange");
    }

    @Override
    public void onRefresh() {

    }
}
