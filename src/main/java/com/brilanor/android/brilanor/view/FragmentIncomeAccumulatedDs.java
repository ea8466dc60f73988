/*
 * Shows a paged list of income entries, each with a product name, interest date and yield rate,
 * fetched by signed POSTs that carry the session id. Pull-to-refresh reloads page 1, and the
 * load-more callback asks for pageNo + 1. pageNo advances only when a page returns items, so an
 * empty or failed load leaves the next request on the same page. incomeList is shared by the
 * adapter and the response handler, and an EmptyStateView over the list switches between loading,
 * empty, error and content.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ui.widget.EmptyStateView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.model.ProductEntities;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 累计收益列表
 */
public class FragmentIncomeAccumulatedDs extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	private ListView listView;

	RefreshLayout refreshLayout;

	CommonAdapter<ProductEntities.Product> adapter;

	/**
	 * Backing list for the adapter; responses clear or append to it in place and then notify the
	 * adapter.
	 */
	ArrayList<ProductEntities.Product> incomeList = new ArrayList<>();

	/**
	 * Number of the last page that returned items; reset to 1 when page 1 comes back empty.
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
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_income_accumulated_ds, container, false);
		initViews(layout);
		// Loads page 1 directly while the view is being built.
		onRefresh();
		return layout;
	}

	public void initViews(View layout) {
		refreshLayout = (RefreshLayout) layout.findViewById(R.id.swipe_view_income_list_ds);
		// Stays disabled until the scroll listener sees the list at its top.
		refreshLayout.setEnabled(false);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);

		listView = (ListView) layout.findViewById(R.id.income_list_view_ds);
		adapter = new CommonAdapter<ProductEntities.Product>(getActivity(), incomeList, R.layout.layout_income_accumulated_list_item) {
			@Override
			public void convert(ViewHolder holder, ProductEntities.Product item, int position) {
				holder.setText(R.id.income_item_text_1, item.productName);
				holder.setText(R.id.income_item_text_2, item.interestDate);
				holder.setText(R.id.income_item_text_3, item.yieldRate);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pull-to-refresh is allowed only when the list has no child views or its first
				// row is fully visible at the top (top >= 0); any scrolled position disables it.
				if (listView == null || listView.getChildCount() == 0) {
					refreshLayout.setEnabled(true);
				} else if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0) {
					refreshLayout.setEnabled(true);
				} else {
					refreshLayout.setEnabled(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// emptyStateView is not declared in this class and comes from BaseFragment; it wraps
		// listView with empty and network-error images and texts.
		emptyStateView = new EmptyStateView(getActivity(), listView);
		emptyStateView.setEmptyImage(R.drawable.icon_unorder);
		emptyStateView.setEmptyText("当前没有收益");
		emptyStateView.setErrorImage(R.drawable.icon_network_failure);
		emptyStateView.setErrorText("网络连接失败，请稍后再试！");
	}

	public void requestIncomeList(final int page) {
		HashMap params = RequestParams.create();
		params.put("method", "mz.app.expect.interest.list");
		params.put("pageNo", "" + page);
		// Each request asks for 20 items.
		params.put("pageSize", "" + pageSize);
		params.put("sessionId", SpUtils.getString(app, "sessionId"));
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.apiUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = new String(responseBody, "utf-8");
					if (json != null) {
						JSONObject result = new JSONObject(json);
						Gson gson = new Gson();
						// The response is parsed as JSON, turned back into a string, and then
						// mapped to ProtMsg by Gson; any code other than 0 shows the error state.
						ProductEntities.ProtMsg msg = gson.fromJson(result.toString(), ProductEntities.ProtMsg.class);

						if (msg != null && msg.code == 0) {
							List<ProductEntities.Product> list = msg.data.list;
							// A null list, an empty page 1, or an empty result with nothing loaded
							// shows the empty state; on page 1 the old items are cleared first. An
							// empty later page changes neither the items nor pageNo.
							if (list == null || (list.size() == 0 && (page == 1 || incomeList.size() == 0))) {
								if (page == 1) {
									incomeList.clear();
									pageNo = 1;
									adapter.notifyDataSetChanged();
								}
								emptyStateView.showEmpty();
							} else if (list.size() > 0) {
								if (page == 1) {
									incomeList.clear();
								}
								// Example: with 40 items loaded, page 3 returning 20 items sets
								// pageNo to 3 and makes 60 items. A later empty page 4 matches
								// neither branch, so pageNo stays 3.
								pageNo = page;
								incomeList.addAll(list);
								adapter.notifyDataSetChanged();
							}
						} else {
							emptyStateView.showError();
						}
					}

				} catch (UnsupportedEncodingException e) {
					// A body that cannot be decoded as UTF-8 is rethrown as a RuntimeException
					// from the callback; a body that does not parse as JSON shows the error state.
					throw new RuntimeException(e.getMessage(), e);
				} catch (JSONException e) {
					emptyStateView.showError();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				emptyStateView.showError();
			}

			@Override
			public void onStart() {
				emptyStateView.showLoading();
			}

			@Override
			public void onFinish() {
				// Content is shown only when items exist; otherwise the empty or error state set
				// earlier stays. The refresh or load indicator, whichever is active, is cleared
				// afterwards.
				if (incomeList.size() > 0) {
					emptyStateView.showContent();
				}
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				} else if (refreshLayout.isLoading()) {
					refreshLayout.setLoading(false);
				}
			}
		}, "mz.app.expect.interest.list");
	}

	@Override
	public void hasTitleView() {
		// Requests the page after the last one that returned items, then clears the loading
		// indicator right away instead of waiting for the response.
		requestIncomeList(pageNo + 1);
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		requestIncomeList(1);
		// Reloads from page 1 and clears the refresh spinner immediately, before the response
		// arrives.
		refreshLayout.setRefreshing(false);
	}
}
