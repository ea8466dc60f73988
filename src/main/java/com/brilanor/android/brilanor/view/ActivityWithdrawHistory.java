/*
 * Shows the user's withdrawal records in a list that supports pull-to-refresh and loading more
 * pages. updateButtons wires the title bar and the list with an adapter over the shared items
 * list, sets up the empty and error state view, and triggers the first refresh. onRefresh requests
 * page 1, and hasTitleView, the load-more override, requests the page after pageNo; both go
 * through loadHistory. The reply is handed to HistoryResponseCallback together with the page
 * number that was requested.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.WithdrawListData;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.ui.widget.EmptyStateView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityWithdrawHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener {
	/**
	 * 后退按钮
	 */
	public TextView backButton;
	/**
	 * 标题视图
	 */
	public TextView titleView;
	/**
	 * 列表视图
	 */
	private ListView listView;
	/**
	 * 列表的适配器
	 */
	CommonAdapter<WithdrawListData.WithdrawRecord> adapter;
	/**
	 * 列表的数据
	 */
	ArrayList<WithdrawListData.WithdrawRecord> items = new ArrayList<WithdrawListData.WithdrawRecord>();

	TextView withdrawHint;

	/**
	 * 页码
	 */
	int pageNo = 1;
	/**
	 * 每一页容量
	 */
	private int pageSize = 20;

	RefreshLayout refreshLayout;
	EmptyStateView emptyStateView;// 下拉刷新布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_history);
		updateButtons();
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
		titleView.setText("提现历史记录");

		// withdrawHint is looked up here but is not read again in this class.
		withdrawHint = (TextView) findViewById(R.id.withdraw);

		refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);

		listView = (ListView) findViewById(R.id.list_product_list);

		// The adapter and the list share the items list, so records placed in items appear once
		// the adapter is refreshed.
		adapter = new WithdrawHistoryAdapter(this, this, items, R.layout.layout_withdraw_listview_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WithdrawItemClickListener(this));

		// EmptyStateView wraps the list, with one message and image for an empty result and
		// another for a network failure.
		emptyStateView = new EmptyStateView(this, listView);
		emptyStateView.setEmptyText("当前没有提现信息");
		emptyStateView.setEmptyImage(R.drawable.icon_unorder);
		emptyStateView.setErrorText("网络连接失败，请稍后再试！");
		emptyStateView.setErrorImage(R.drawable.icon_network_failure);
		// Runs last so that the refresh layout and adapter already exist when the first request
		// starts.
		onRefresh();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * 加载提现记录
	 * 
	 * @param page 页码
	 * @param count 每页数量
	 */
	public void loadHistory(final int page, int count) {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.cash.list");
		// The sessionId is sent only when it is neither null nor empty; otherwise the request goes
		// out without it.
		if (UserSession.getInstance().getSessionId() != null && !UserSession.getInstance().getSessionId().equals("")) {
			params.put("sessionId", UserSession.getInstance().getSessionId());
		}
		params.put("pageNo", "" + page);
		params.put("pageSize", "" + count);
		// The signature is computed from the parameters present at this point, so any parameter
		// added after this line would not be covered by it.
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		// The requested page travels with the callback so the reply can tell a first-page refresh
		// from an appended page.
		HttpClient.post(app.serverUrl, params, new HistoryResponseCallback(this,page), "mz.app.cash.list");
	}

	@Override
	public void hasTitleView() {
		loadHistory(pageNo + 1, pageSize);

		// The loading indicator is switched off as soon as the request is sent, not when the reply
		// arrives.
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		loadHistory(1, pageSize);
		// This switches the refresh spinner on; nothing in this class switches it off again.
		refreshLayout.setRefreshing(true);
	}
}
