/*
 * Shows the user's coupons in a list that pages, with pull-to-refresh and load-more, and redeems
 * 4-character promo codes. onCreate binds the views and calls onRefresh, which requests page 1;
 * the load-more callback requests the next page. Each successful reply replaces the list for page
 * 1 or appends to it for later pages, hands it to the adapter and switches the EmptyStateView to
 * content. A parse or network failure switches it to the error view instead. A successful
 * redemption clears the input and reloads page 1, so the new coupon appears.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ui.widget.EmptyStateView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.DiscountResult;
import com.brilanor.android.brilanor.model.DiscountResult.DiscountItem;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.DateUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMyDiscount extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener {

    private TextView btnBack;
    private TextView titleView;
    private TextView btnMore;

    private ClearEditText promoCodeInput;
    private TextView btnExchange;

    private RefreshLayout refreshLayout;
    private ListView discountListView;

    /**
     * Wraps the list view and switches between list content, an empty message and a network-error
     * message.
     */
    EmptyStateView statusView;

    /**
     * Backing list for the adapter; because page 1 replaces this reference, adapter.updateList
     * must be called afterwards to point the adapter at it.
     */
    ArrayList<DiscountItem> discounts = new ArrayList<>();
    CommonAdapter<DiscountItem> adapter ;

    /**
     * Last page that loaded successfully. It changes only in onSuccess, so a failed load-more
     * leaves it as it was and the next load-more asks for the same page again.
     */
    int pageNo = 1;     // 当前页码
    /**
     * Sent as the page size and also used as the upper bound that hasTitleView checks before
     * loading more.
     */
    private int pageSize = 20;   // 请求每页数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_discount);
        updateButtons();

        // The first load runs after updateButtons, because the response handler uses the adapter
        // and statusView created there.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateButtons() {

        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("返回");
        btnBack.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("我的优惠");

        // Cast to Button, so the view with this id in the layout must be a Button or the cast
        // throws.
        btnMore = (Button) findViewById(R.id.btn_more);
        btnMore.setText("历史");
        btnMore.setVisibility(View.VISIBLE);
        btnMore.setOnClickListener(this);

        promoCodeInput = (ClearEditText) findViewById(R.id.input_promo_code);

        btnExchange = (TextView) findViewById(R.id.btn_exchange);
        btnExchange.setEnabled(true);
        btnExchange.setOnClickListener(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_view_discount_list);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        discountListView = (ListView) findViewById(R.id.discount_list_view);

        // Each row shows the passbook title, brief and end date, plus a unit and value chosen by
        // status and type.
        adapter = new CommonAdapter<DiscountItem>(this, this, discounts, R.layout.layout_discount_item) {
            @Override
            public void convert(ViewHolder holder, DiscountItem item) {
                holder.setText(R.id.discount_name, item.getPassbookModel().getFTitle());
                holder.setText(R.id.discount_desc, item.getPassbookModel().getFBrief());
                holder.setText(R.id.expire_date, "到期：" + DateUtils.format(item.getEndTime(), DateUtils.DEFAULT_DATE_FORMAT));

                // Statuses 0, 2 and 3 fill the unit and value the same way; any other status
                // leaves those two views as they are.
                if(item.getStatus() == 0){
                    //判断是否是加息券
                    if (item.getType() == 2){
                        holder.setText(R.id.discount_unit, "%");
                        holder.setText(R.id.discount_value, item.getPassbookModel().getFValue().toString());
                    }else {
                        holder.setText(R.id.discount_unit, "元");
                        holder.setText(R.id.discount_value, item.getPassbookModel().getFValue() + "." + item.getPassbookModel().getFValue());
                    }
                }else if (item.getStatus() == 2){
                    //判断是否是加息券
                    if (item.getType() == 2){
                        holder.setText(R.id.discount_unit, "%");
                        holder.setText(R.id.discount_value, item.getPassbookModel().getFValue().toString());
                    }else {
                        holder.setText(R.id.discount_unit, "元");
                        holder.setText(R.id.discount_value, item.getPassbookModel().getFValue() + "." + item.getPassbookModel().getFValue());
                    }
                }else if (item.getStatus() == 3){
                    //判断是否是加息券
                    if (item.getType() == 2){
                        holder.setText(R.id.discount_unit, "%");
                        holder.setText(R.id.discount_value, item.getPassbookModel().getFValue().toString());
                    }else {
                        holder.setText(R.id.discount_unit, "元");
                        holder.setText(R.id.discount_value, item.getPassbookModel().getFValue() + "." + item.getPassbookModel().getFValue());
                    }
                }
            }
        };

        discountListView.setAdapter(adapter);
        discountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });

        // Texts and icons for the empty and error states are set once here and reused for every
        // later state switch.
        statusView = new EmptyStateView(ActivityMyDiscount.this, discountListView);
        statusView.setEmptyText("暂无优惠券");
        statusView.setEmptyIcon(R.drawable.icon_ungold_pkg);
        statusView.setErrorIcon(R.drawable.icon_network_failure);
        statusView.setErrorText("网络连接失败！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_exchange:
                // The trimmed code must be exactly 4 characters; anything else shows a toast and
                // sends no request.
                if(promoCodeInput.getText().toString().trim().length() != 4){
                    showInfoToast("请输入正确的优惠码信息");
                    return;
                }
                exchangePromoCode(promoCodeInput.getText().toString().trim());
                break;
            case R.id.btn_more:
                // Opens the history screen and leaves this one on the back stack.
                startActivity(new Intent(this, ActivityDiscountHistory.class));
                break;

            default:
                break;
        }
    }

    // 加载优惠券信息
    private void loadDiscounts(final int pageNo){
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.mypassbook.list");
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("listType", "0");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // Signed last so that method, paging, listType and session are all covered by the
        // signature.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                // pageNo here is the final parameter, not the field, so the dialog appears only
                // for a page-1 load and load-more does not block the screen.
                if(pageNo == 1){
                    showProgressDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(pageNo == 1){
                    hideProgressDialog();
                }
            }

            @Override
            public void onSuccess(int statusCode, org.json.JSONObject response) {
                try {
                    // Any exception during parsing or list handling, including a missing list, is
                    // caught below and shows the error view.
                    ArrayList<DiscountItem> tmpList = JSON.parseObject(response.toString(), DiscountResult.class).getDiscountList();
                    // Page 1 replaces the list with the new reply; later pages append to the
                    // current list, for example 20 + 20 items after loading page 2.
                    if(pageNo == 1){ // 刷新
                        discounts.clear();
                        discounts = tmpList;
                    }else{  // 加载更多
                        discounts.addAll(tmpList);
                    }
                    // The field is updated only after the reply has been applied, so later
                    // load-more requests continue from the page that actually arrived.
                    ActivityMyDiscount.this.pageNo = pageNo;

                    adapter.updateList(discounts);
                    statusView.showContentView();
                }catch (Exception e){
                    showInfoToast(getString(R.string.data_err));
                    statusView.showErrorView();
                }
            }

            // A network failure shows a toast and the error view without changing the list or the
            // page counter.
            @Override
            public void onFailure(Throwable error, org.json.JSONObject errorResponse) {
                showInfoToast(getString(R.string.network_err));
                statusView.showErrorView();
            }
        }, "mz.app.mypassbook.list");
    }

    @Override
    public void onRefresh() {
        loadDiscounts(1);
        // The request is asynchronous, so the swipe spinner is stopped right away; the page-1
        // progress dialog shows the wait instead.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hasTitleView() {

        // This is the load-more callback. The page number is checked against pageSize: with
        // pageSize 20, page 19 leads to a request for page 20, and once page 20 has loaded nothing
        // more is requested.
        if(pageNo < pageSize){
            loadDiscounts(pageNo + 1);
        }
        // Cleared right after the request is sent, not when it finishes.
        refreshLayout.setLoading(false);
    }

    private void exchangePromoCode(String promoCode){
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.passbook.code.exchange");
        params.put("code", promoCode);
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // Signed last, covering the method, the code and the session.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(org.json.JSONObject response) {
                try {
                    JSONObject object = JSONObject.parseObject(response.toString());
                    int resultCode = object.getIntValue("code");

                    // On success the input is cleared and page 1 is reloaded, so the new coupon
                    // shows up.
                    if(resultCode == 200){
                        showInfoToast("兑换成功");
                        promoCodeInput.setText("");
                        onRefresh();
                    }else{
                        showInfoToast(object.getString("msg"));
                    }

                }catch (JSONException e){
                    showInfoToast(getString(R.string.data_err));
                }
            }

            // Failure only shows a toast; the list and status view are left unchanged.
            @Override
            public void onFailure(Throwable error, org.json.JSONObject errorResponse) {
                showInfoToast(getString(R.string.network_err));
            }
        }, "mz.app.passbook.code.exchange");
    }
}
