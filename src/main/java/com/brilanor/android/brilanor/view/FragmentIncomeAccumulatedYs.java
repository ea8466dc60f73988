/*
 * Shows a paged list of ProductEntities.Product rows fetched with the
 * mz.app.recovered.interest.list method, with an EmptyStateView for the no-data and network-error
 * cases. onCreateView builds the views first and then calls onRefresh, which loads page 1.
 * hasTitleView asks for page pageNo + 1. Both paths go through loadData, which records the page in
 * pageNo and posts a signed request whose IncomeAccumulatedYsListCallback is handed this fragment.
 * The adapter is built over the same items list the fragment holds.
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
import com.brilanor.android.brilanor.entity.ProductEntities;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentIncomeAccumulatedYs extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	CommonAdapter<ProductEntities.Product> adapter;
	private ListView listView;
	RefreshLayout refreshLayout;
	/**
	 * Passed to the adapter in initViews, so rows come from this same list instance.
	 */
	ArrayList<ProductEntities.Product> items = new ArrayList<ProductEntities.Product>();
	/**
	 * Page of the last request sent, set by loadData before posting; hasTitleView reads it to
	 * compute the next page.
	 */
	int pageNo = 1;
	private int pageSize = 20;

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
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_income_accumulated_ys, container,
				false);
		// Views must exist before onRefresh, because it touches refreshLayout right after posting.
		initViews(rootView);
		onRefresh();
		return rootView;
	}

	public void initViews(View rootView) {
		refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_view_income_list_ys);
		// Disabling the layout turns off the pull gesture; onRefresh is still called directly from
		// onCreateView.
		refreshLayout.setEnabled(false);
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		listView = (ListView) rootView.findViewById(R.id.income_list_view_ys);
		adapter = new IncomeAccumulatedYsAdapter(this, getActivity(), items, R.layout.layout_income_accumulated_list_item);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IncomeAccumulatedYsScrollListener(this));
		// The empty-state view is attached to the list and stored in httpClient; only its images
		// and texts are set here.
		httpClient = new EmptyStateView(getActivity(), listView);
		httpClient.setEmptyImage(R.drawable.icon_unorder);
		httpClient.setEmptyText("当前没有收益");
		httpClient.setErrorImage(R.drawable.icon_network_failure);
		httpClient.setErrorText("网络连接失败，请稍后再试！");
	}

	/**
	 * The requested page is stored in pageNo and the size comes from pageSize (20 at start); both
	 * are sent as decimal strings.
	 */
	public void loadData(int refresh){
		// pageNo is overwritten before the request goes out, so for example hasTitleView with
		// pageNo 3 sends pageNo "4" and leaves 4 stored.
		pageNo = refresh;
		HashMap<String, String> params = RequestParams.newParams();
		params.put("method", "mz.app.recovered.interest.list");
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		params.put("sessionId", SpUtils.getString(app, "sessionId"));
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.requestQueue, params, new IncomeAccumulatedYsListCallback(this),
				"mz.app.recovered.interest.list");
	}

	@Override
	public void hasTitleView() {
		// The loading indicator is cleared right after the request is posted, without waiting for
		// the callback.
		loadData(pageNo + 1);
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		// Always restarts at page 1; the spinner is stopped as soon as the request is posted.
		loadData(1);
		refreshLayout.setRefreshing(false);
	}
}
