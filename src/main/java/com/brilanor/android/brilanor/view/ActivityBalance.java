/*
 * Balance-history screen: a paged list of account records with pull-to-refresh and load-more, plus
 * withdraw and recharge buttons. updateButtons binds the views, sets this activity as the refresh,
 * load and click listener, and attaches BalanceAdapter over balanceList along with an empty-state
 * helper. onRefresh asks for page 1, and hasTitleView asks for the page after currentPage.
 * loadBalanceList sends the signed request, and its BalanceCallback is told which page it answers.
 * An AccountUpdateEvent of type 1 triggers a refresh on the main thread.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.event.bus.AccountUpdateEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.BalanceData.BalanceItem;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能: 余额流水,流水记录显示界面，显示各种操作的记录明细
 */
public class ActivityBalance extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        RefreshLayout.OnLoadListener {

    private ListView listView;
    private RefreshLayout refreshLayout;
    /**
     * 按钮
     */
    private TextView backButton;
    private TextView titleView;
    private Button withdrawButton;
    private Button rechargeButton;
    TextView balanceView;
    TextView withdrawingView;
    com.ui.widget.EmptyStateView emptyStateHelper;

    CommonAdapter<BalanceItem> balanceAdapter;
    /**
     * The list passed to BalanceAdapter. It starts empty.
     */
    ArrayList<BalanceItem> balanceList = new ArrayList<>();

    /**
     * Starts at 1, the page onRefresh loads. Load-more asks for currentPage + 1.
     */
    int currentPage = 1;
    private int pageSize = 20; //初始页面记录的条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        updateButtons();
        // onRefresh doubles as the first load, so the list opens on page 1.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * 配置顶部按钮
     */
    public void updateButtons() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setText("返回");
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("余额流水");

        balanceView = (TextView) findViewById(R.id.balance);
        withdrawingView = (TextView) findViewById(R.id.tv_width_draw_ing);

        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_refresh_balance);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        balanceAdapter = new BalanceAdapter(this, app, balanceList, R.layout.layout_balance_listview_item);
        listView.setAdapter(balanceAdapter);

        listView.setOnItemClickListener(new BalanceItemClickListener(this));

        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        withdrawButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // The helper is tied to listView, with separate text and icons for the empty state and the
        // network-error state.
        emptyStateHelper = new com.ui.widget.EmptyStateView(this, listView);
        emptyStateHelper.setEmptyText("没有余额流水");
        emptyStateHelper.setEmptyIcon(R.drawable.icon_unorder);
        emptyStateHelper.setErrorText("网络连接失败，请稍后再试！");
        emptyStateHelper.setErrorIcon(R.drawable.icon_network_failure);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw:
                startActivity(new Intent(this, ActivityWithdraw.class));
                break;
            case R.id.btn_recharge:
                startActivity(new Intent(this, ActivityRecharge.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 通过mz.app.wallet.balance.list接口拿到数据
     */
    public void loadBalanceList(int pageNo, int pageSize) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.wallet.balance.list");
        params.put("sessionId", com.brilanor.android.brilanor.util.SpUtils.getString(app, "sessionId"));
        // Page number and size are sent as decimal strings. The sign is added last, so it is
        // computed over method, sessionId, pageNo and pageSize.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("sign", SignUtils.sign(params, "YOUR_SIGN_KEY"));
        // BalanceCallback receives pageNo, so the response handler knows which page it answers,
        // for example 1 for a refresh.
        HttpClient.send(app.serverUrl, params, new BalanceCallback(this, pageNo), "mz.app.wallet.balance.list");
    }

    /**
     * 上拉加载下一页
     */
    @Override
    public void hasTitleView() {

        // Loads the next page while currentPage is below pageSize. With currentPage 1 and pageSize
        // 20, page 2 is requested with 20 records. The loading indicator is cleared right after
        // the request call returns.
        if (currentPage < pageSize) {
            loadBalanceList(currentPage + 1, pageSize);
        }
        refreshLayout.setLoading(false);
    }
    // 刷新获取新数据
    @Override
    public void onRefresh() {
        loadBalanceList(1, pageSize);
        // The refreshing indicator is cleared right after loadBalanceList returns, not when the
        // response is handled.
        refreshLayout.setRefreshing(false);
    }

    /**
     * 在主线程处理更新事件，类型为1时刷新列表
     * @param event 更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountUpdateEvent event) {
        // Other event types are ignored.
        if (event.getType() == 1) {
            onRefresh();
        }
    }
}
