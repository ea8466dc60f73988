/*
 * Shows a paged, pull-to-refresh list of products, where tapping a row opens the detail screen
 * that matches its model id. Pull-down requests page 1 and pull-up requests the page after the
 * current one. Both replies arrive in onFinancialListHistoryListener, which the activity registers
 * with the application object in onCreate. That callback stores the page and page size the server
 * returned, replaces the list for page 1 and appends to it otherwise. A network error hides the
 * list behind an error view whose retry restarts the pull-down refresh.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.ProductListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityProductListHistory extends BaseFragmentActivity implements MZApplication.FinancialListHistoryListener,
		View.OnClickListener {
	private PullToRefreshListView mDropDownListView;
	private ArrayList<ProductBean> product_list = new ArrayList<ProductBean>();
	private ProductListAdapter mProductListAdapter;
	private TextView btn_back;
	private RelativeLayout header;
	/**
	 * Holds the last page received, and pull-up asks for page + 1. pageSize stays 5 until a
	 * successful reply supplies its own value.
	 */
	private int page = 1;
	private int pageSize = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_product_list_history);
		// The listener is registered before init starts the first refresh, so the first reply has
		// a target.
		app.setFinancialListHistoryListener(this);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("返回");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("产品列表");
		header = (RelativeLayout) findViewById(R.id.header);
		mDropDownListView = (PullToRefreshListView) findViewById(R.id.list);

		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		mDropDownListView.setMode(PullToRefreshBase.Mode.BOTH);

		mDropDownListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(app,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最近刷新时间：" + label);
						HashMap<String, String> onPullDownToRefresh_params = new HashMap<String, String>();
						// This always asks for page 1 with the last returned page size, so the
						// callback replaces the list rather than appending to it.
						onPullDownToRefresh_params.put("page", "1");
						onPullDownToRefresh_params.put("pageSize", "" + pageSize);
						httpRequestForPost(
								onPullDownToRefresh_params,
								MZApplication.FinancialListHistoryListener,
								"app.FinancialListHistoryListener");

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(app,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最近刷新时间：  " + label);
						HashMap<String, String> onPullUpToRefresh_params = new HashMap<String, String>();
						// After page 2 has loaded, page is 2 and this asks for page 3. page itself
						// changes only when the reply arrives.
						onPullUpToRefresh_params.put("page", (page + 1) + "");
						onPullUpToRefresh_params.put("pageSize", pageSize + "");
						httpRequestForPost(
								onPullUpToRefresh_params,
								MZApplication.FinancialListHistoryListener,
								"app.FinancialListHistoryListener");
					}

				});
		ListView actualListView = mDropDownListView.getRefreshableView();
		registerForContextMenu(actualListView);
		mProductListAdapter = new ProductListAdapter(this, product_list);
		actualListView.setAdapter(mProductListAdapter);
		mDropDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The click position is one higher than the product's index in product_list, hence
				// position - 1. Model 9 opens ActivityProductInforSeven, model 7 opens
				// ActivityProductInfo, and any other model id ignores the tap. Both screens
				// receive the id, the sale status and the back label.
				if (product_list.get(position - 1).getModelId() == 9) // 7+n模式
				{
					Intent toActivityProductInforSeven = new Intent(app, ActivityProductInforSeven.class);
					toActivityProductInforSeven.putExtra("id", product_list.get(position - 1).getId());
					toActivityProductInforSeven.putExtra("sale_status", product_list.get(position - 1).getSaleStatus());
					toActivityProductInforSeven.putExtra("back", "产品列表");
					startActivity(toActivityProductInforSeven);
				} else if (product_list.get(position - 1).getModelId() == 7)
				{
					Intent toActivityProductInfor = new Intent(app, ActivityProductInfo.class);
					toActivityProductInfor.putExtra("id", product_list.get(position - 1).getId());
					toActivityProductInfor.putExtra("sale_status", product_list.get(position - 1).getSaleStatus());
					toActivityProductInfor.putExtra("back", "产品列表");
					startActivity(toActivityProductInfor);
				}
			}

		});
		// 模拟第一次获取数据

		mDropDownListView.onRefreshComplete();
		// setRefreshing has no effect while a refresh runs, so onRefreshComplete clears that state
		// first. setRefreshing then shows the header and triggers onPullDownToRefresh, which loads
		// page 1.
		mDropDownListView.setRefreshing(true);

	}

	@Override
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The list is hidden and an error view is shown. Its retry makes the list visible,
				// restarts the pull-down refresh and hides the error.
				closeDialog();
				mDropDownListView.onRefreshComplete();
				mDropDownListView.setVisibility(View.GONE);
				showError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDropDownListView.setVisibility(View.VISIBLE);
						mDropDownListView.onRefreshComplete();
						mDropDownListView.setRefreshing(true);
						hideError();
					}
				});
			}
		};
	}

	@Override
	public void onFinancialListHistoryListener(boolean flag, String errorStr, ArrayList<ProductBean> productsList, int page, int pageSize, int total, int obtain) {
		// The refresh header is closed for both outcomes.
		mDropDownListView.onRefreshComplete();
		if (flag) {
			mDropDownListView.setVisibility(View.VISIBLE);
			hideError();
			// page and pageSize come from the reply rather than the request, so the next pull-up
			// follows the server's paging.
			this.page = page;
			this.pageSize = pageSize;
			// Page 1 replaces the content, so a pull-down reload does not duplicate rows, while
			// every other page is appended at the end.
			if (page == 1) {
				product_list.clear();
				product_list.addAll(productsList);
			} else {
				product_list.addAll(product_list.size(), productsList);
			}
			mProductListAdapter.notifyDataSetChanged();
		} else {
			// A failed reply shows the error view with the same retry as a network error, while
			// the list keeps its current visibility and rows.
			showError(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDropDownListView.setVisibility(View.VISIBLE);
					mDropDownListView.onRefreshComplete();
					mDropDownListView.setRefreshing(true);
					hideError();
				}
			});
		}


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
}
