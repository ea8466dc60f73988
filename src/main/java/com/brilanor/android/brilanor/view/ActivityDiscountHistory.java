/*
 * Lists past discount coupons page by page, with pull-to-refresh and load-more. Setup binds the
 * views, attaches a DiscountHistoryAdapter over historyItems and an empty/error state view, then
 * starts a refresh. A refresh asks for page 1 and load-more asks for the page after pageNo. Each
 * request is a signed list call with listType 1, and its response goes to a
 * DiscountHistoryCallback, which is also given the requested page.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.widget.EmptyStateView;
import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.model.discount.DiscountItem;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史优惠券
 */
public class ActivityDiscountHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RefreshLayout.OnLoadListener{
    private TextView backBtn;
    private TextView titleView;

    private RefreshLayout refreshLayout;//手动刷新

    private ListView listView;
    CommonAdapter<DiscountItem> historyAdapter;
    EmptyStateView emptyView;

    /**
     * This same list instance is handed to the adapter in updateButtons.
     */
    ArrayList<DiscountItem> historyItems = new ArrayList<>();

    /**
     * Current page, starting at 1; load-more reads it to choose the next page.
     */
    int pageNo = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_history);

        updateButtons();
    }

    private void updateButtons(){
        backBtn = (TextView)findViewById(R.id.btn_back);
        backBtn.setText("我的优惠");
        backBtn.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("历史优惠");

        refreshLayout = (RefreshLayout)findViewById(R.id.swipe_discount_list);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //设置下拉监听器
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        listView = (ListView)findViewById(R.id.lv_discount);

        //设置适配器
        historyAdapter = new DiscountHistoryAdapter(this,this,historyItems,R.layout.layout_discount_history_item);
        listView.setAdapter(historyAdapter);

        //设置EmptyView
        emptyView = new EmptyStateView(this, listView);
        emptyView.setEmptyText("暂无优惠券");
        emptyView.setEmptyImage(R.drawable.icon_ungold_pkg);
        emptyView.setErrorImage(R.drawable.icon_network_failure);
        emptyView.setErrorText("网络连接失败！");

        // Loads the first page as soon as setup is done.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadHistory(int page){
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.mypassbook.list");
        params.put("pageNo", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("listType", "" + 1);//1为历史列表
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // The sign is computed over all the other entries, so it is added last.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new DiscountHistoryCallback(this, page), "mz.app.mypassbook.list");
    }

    @Override
    public void onRefresh() {
        loadHistory(1);
        // The refresh spinner stops as soon as the request is queued, not when the response
        // arrives.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hasTitleView() {
        // Requests page pageNo + 1 only while pageNo is below pageSize (20): with pageNo 1 it asks
        // for page 2, and with pageNo 20 nothing is sent. The load indicator is cleared in both
        // cases, and pageNo is not changed here.
        if(pageNo < pageSize)
            loadHistory(pageNo + 1);
        refreshLayout.setLoading(false);
    }
}
