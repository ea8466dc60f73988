/*
 * Shows the investment records for the product opened in the host ActivityProductInfoMore, with
 * pull-to-refresh and an empty-state view. initViews binds the list to the shared records list
 * through InvestmentRecordAdapter and immediately requests records for the activity's productId,
 * and onRefresh sends the same request again.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ui.widget.EmptyStateView;
import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.InvestmentRecords;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投资记录 页面
 */
public class FragmentProductMoreInverstmentList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 刷新控件
     */
    private RefreshLayout refreshLayout;

    /**
     * 列表
     */
    private ListView listView;
    /**
     * 适配器
     */
    CommonAdapter<InvestmentRecords.Record> adapter;
    /**
     * 数据
     */
    ArrayList<InvestmentRecords.Record> records = new ArrayList<>();
    /**
     * 标题布局
     */

    LinearLayout titleLayout;

    @Override
    public void onCreate(Bundle saveInstance) {

        super.onCreate(saveInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_product_more_investment_recode, container, false);
        initViews(linearLayout);
        return linearLayout;
    }

    public void initViews(View view) {

        titleLayout = (LinearLayout) view.findViewById(R.id.ll_tv_tittle);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_view_recode_list);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        listView = (ListView) view.findViewById(R.id.recode_list_view);
        // The adapter reads the records list directly, so changes to it show after the adapter is
        // notified.
        adapter = new InvestmentRecordAdapter(this, getActivity(), records, R.layout.layout_list_product_investment_record_item);

        listView.setAdapter(adapter);
        httpClient = new EmptyStateView(getActivity(), listView);
        // This text appears when there are no records to show.
        httpClient.setEmptyText("虚位以待");

        // The cast requires the host to be ActivityProductInfoMore, or it throws
        // ClassCastException; + "" turns the id into a string.
        loadRecords(((ActivityProductInfoMore) getActivity()).productId + "");
    }


    public void loadRecords(String productId) {

        HashMap<String, String> map = RequestParams.createBaseParams();
        map.put("method", "mz.app.invest.record.list");
        map.put("productId", productId);
        // The signature covers only the entries already in the map, so "sign" must go in last.
        map.put("sign", SignUtils.sign(map, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue, map, new InvestmentRecordCallback(this), "mz.app.invest.record.list");
    }

    @Override
    public void onRefresh() {

        loadRecords(((ActivityProductInfoMore) getActivity()).productId + "");
        // The spinner is stopped right after the request is sent, not when the reply arrives.
        refreshLayout.setRefreshing(false);
    }

}
