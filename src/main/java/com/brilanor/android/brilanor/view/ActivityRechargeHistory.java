/*
 * Shows the user's recharge records page by page. onCreate inflates the layout, and updateButtons
 * wires the header, refresh layout, adapter over records, item-click listener and empty-state view
 * before the first page is requested. loadRecords builds a signed parameter map and hands the
 * response to RechargeHistoryResponseHandler along with this activity and the page asked for.
 * Pull-to-refresh asks for page 1 and load-more asks for pageNo + 1, both with pageSize rows.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.entity.RechargeEntities;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.ui.widget.EmptyStateView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRechargeHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener {

    public TextView backButton;
    public TextView titleView;
    TextView rechargeHistoryView;

    RefreshLayout refreshLayout;

    private ListView listView;

    CommonAdapter<RechargeEntities.RechargeRecord> adapter;
    ArrayList<RechargeEntities.RechargeRecord> records = new ArrayList<>();

    int pageNo = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        updateButtons();
        // Runs after updateButtons, so the adapter and empty-state view exist before the request
        // goes out.
        loadRecords(1, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {

        backButton = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);
        backButton.setText("返回");
        titleView.setText("充值记录");

        rechargeHistoryView = (TextView) findViewById(R.id.recharge_history);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_view_recharge_history);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        listView = (ListView) findViewById(R.id.list_view_recharge_history);

        adapter = new RechargeHistoryAdapter(this, this, records, R.layout.layout_recharge_listview_item);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new RechargeHistoryItemClickListener(this));
        // Unlike the product list, no retry listener or loading state is set here, only the empty
        // and error texts and images.
        appConfig = new EmptyStateView(this, listView);
        appConfig.setEmptyText("当前没有充值数据");
        appConfig.setEmptyImage(R.drawable.icon_unorder);
        appConfig.setErrorText("网络连接失败，请稍后再试！");
        appConfig.setErrorImage(R.drawable.icon_network_failure);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void loadRecords(int queryPageNo, int queryPageSize) {

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.recharge.list");
        // sessionId is sent only when logged in; otherwise the request goes out without it.
        if (UserSession.getInstance().isLoggedIn()) {
            params.put("sessionId", UserSession.getInstance().getSessionId());
        }

        params.put("pageNo", "" + queryPageNo);
        params.put("pageSize", "" + queryPageSize);
        // Put last, after pageNo and pageSize, so the sign is computed from the filled map.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.serverUrl, params, new RechargeHistoryResponseHandler(this, queryPageNo), "mz.app.recharge.list");
    }

    @Override
    public void hasTitleView() {
        // With pageNo 1 this asks for page 2 of 20 rows. pageNo is not advanced here, and the
        // loading flag is cleared at once.
        loadRecords(pageNo + 1, pageSize);
        refreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // The indicator is turned on before the request, and this class never turns it off itself.
        refreshLayout.setRefreshing(true);
        loadRecords(1, pageSize);
    }

}
