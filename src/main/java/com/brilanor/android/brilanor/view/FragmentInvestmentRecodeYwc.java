/*
 * Lists the user's completed investment records in a paged list with pull-to-refresh and
 * load-more. initViews connects the RefreshLayout, a YwcRecordAdapter using the in-progress row
 * layout, and an EmptyStateView, then calls onRefresh once to load the current page. Every load
 * goes through loadRecords, which posts a signed mz.app.invest.end.list request and passes the
 * requested page number to YwcLoadCallback, which handles the response.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ui.widget.EmptyStateView;
import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.entity.InvestmentRecordListEntity.InvestmentRecord;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投资记录 已完成 列表
 */
public class FragmentInvestmentRecodeYwc extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout; // 下拉刷新list
    ListView listView;  // 投资列表
    CommonAdapter<InvestmentRecord> adapter;

    /**
     * The adapter is built over this same instance, so rows must be added to it in place for the
     * list to show them.
     */
    ArrayList<InvestmentRecord> records = new ArrayList<InvestmentRecord>();
    /**
     * Starts at 1; in this class onRefresh reloads whatever page this field holds, and
     * hasTitleView requests the page after it.
     */
    int pageNo = 1;
    int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_investment_recode_ywc, container, false);

        initViews(contentView);

        return contentView;
    }

    public void initViews(View contentView) {
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.swipe_view_investment_list_ywc);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 添加刷新事件监听
        refreshLayout.setOnRefreshListener(this);
        // 添加加载事件监听
        refreshLayout.setOnLoadListener(this);

        listView = (ListView) contentView.findViewById(R.id.investment_list_view_ywc);
        // Reuses the row layout of the in-progress list, so a change to that layout affects both
        // lists.
        adapter = new YwcRecordAdapter(this, getActivity(), records, R.layout.layout_lnvestment_recode_tzz);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new YwcItemClickListener(this));

        // httpClient comes from outside this class and holds the view that switches the list
        // between its content, empty and error states.
        httpClient = new EmptyStateView(getActivity(), listView);
        httpClient.setEmptyText("您还没有投资记录");
        httpClient.setEmptyIcon(R.drawable.icon_unorder);
        httpClient.setRetryListener(retryListener);
        httpClient.setErrorText("网络连接失败");
        httpClient.setErrorIcon(R.drawable.icon_network_failure);

        onRefresh();
    }

    /**
     * Built during construction, before initViews runs, so setRetryListener never receives null.
     */
    private View.OnClickListener retryListener = new YwcCardClickListener(this);

    /**
     * Sends pageSize and pageNo as decimal text, for example "20" and "1", and adds the signature
     * only after both are in the map.
     */
    public void loadRecords(int pageSize, int pageNo, String orderType) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.invest.end.list");
        params.put("pageSize", pageSize + "");
        params.put("pageNo", pageNo + "");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.context, params, new YwcLoadCallback(this, pageNo), "mz.app.invest.end.list");
    }

    @Override
    public void hasTitleView() {
        // With pageNo at 1 this requests page 2; the loading footer is cleared at once instead of
        // after the reply.
        loadRecords(pageSize, pageNo + 1, "3");
        refreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // Unlike the other record lists, this method does not reset pageNo, so it reloads the page
        // the field currently holds.
        loadRecords(pageSize, pageNo, "3");
        refreshLayout.setRefreshing(false);
    }
}
