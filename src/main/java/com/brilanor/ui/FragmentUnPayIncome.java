/*
 * Shows the user's expected unpaid income total and a paged list of products with uncollected
 * revenue. The total is read once from shared preferences when the view is built. List pages come
 * from the uncollectedRevenueList endpoint through httpRequestForPost and return through
 * onUncollectedRevenueListListener, registered with the application object while the view exists.
 * Pull-down reloads page 1 and pull-up asks for the page after the last one returned; page 1
 * replaces the list, later pages append, and an empty result hides the list behind a no-data
 * message.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.PayIncomeListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentUnPayIncome extends BaseFragment implements MZApplication.UncollectedRevenueListListener,View.OnClickListener {
	private PullToRefreshListView list_view;
	private TextView text_expectMoney;
	private PayIncomeListAdapter mPayIncomeListAdapter;
	private ArrayList<ProductBean> mProductBeanList = new ArrayList<ProductBean>();
	/**
	 * Kept as a field so showNoData can place its message inside this layout.
	 */
	private LinearLayout ll;
	/**
	 * Last page number returned by the server; pull-up requests page + 1.
	 */
	private int page = 1;
	private int pageSize = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ll = (LinearLayout) inflater.inflate(R.layout.fragment_un_pay_income, container,
				false);
		initView(ll);
		app.setUncollectedRevenueListListener(this);
		return ll;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Unregistered before the view goes away so later replies no longer reach this fragment's
		// views.
		app.setUncollectedRevenueListListener(null);
		super.onDestroyView();
	}

	public void initView(View v) {
		text_expectMoney = (TextView) v.findViewById(R.id.text_expectMoney);
		// Shows the stored "expectBenefit" string after app.changeToNumberFormat, or the formatted
		// "0.00" when nothing is stored; list replies never update it.
		text_expectMoney.setText(app.changeToNumberFormat(mSharedPreferences.getString("expectBenefit","0.00")));
		list_view = (PullToRefreshListView) v
				.findViewById(R.id.list_view);	
		
		list_view.setMode(PullToRefreshBase.Mode.BOTH);

		// Set a listener to be invoked when the list should be refreshed.
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				list_view.setRefreshing();
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("userId",
						mSharedPreferences.getInt("userId", 0) + "");
				// Pull-down always restarts from the first page, and the page-1 reply clears the
				// list.
				hm.put("pageNo", "1");
				hm.put("pageSize", pageSize + "");
				httpRequestForPost(
						hm,
						app.uncollectedRevenueList, "FragmentUnPayIncomeFragmentMsgUser_up");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				Log.e("refreshView", "上拉刷新");
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				list_view.setRefreshing();
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("userId",
						mSharedPreferences.getInt("userId", 0) + "");
				// After page 2 has loaded this asks for pageNo 3, using the page size the server
				// last returned.
				hm.put("pageNo", (page + 1) + "");
				hm.put("pageSize", pageSize + "");
				httpRequestForPost(
						hm,
						app.uncollectedRevenueList, "FragmentUnPayIncomeFragmentMsgUser_down");
			}
		});

		ListView actualListView = list_view.getRefreshableView();

		registerForContextMenu(actualListView);
		mPayIncomeListAdapter = new PayIncomeListAdapter(getActivity(), mProductBeanList);
		actualListView.setAdapter(mPayIncomeListAdapter);
		list_view.onRefreshComplete();
		// Clears leftover refresh state, then starts a refresh that fires the refresh listener for
		// the initial load.
		list_view.setRefreshing(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Has no cases, so every click is ignored.
		default:
			break;
		}
	}

	@Override
	public void onUncollectedRevenueListListener(boolean success, String msg,
			ArrayList<ProductBean> productsList, int page, int pageSize,
			int totalItem, int totalPage) {
		// The dialog is closed on every reply, successful or not; on failure the list and paging
		// state stay as they were.
		closeDialog();
		if (success) {
			if(page==1){
				mProductBeanList.clear();
				mProductBeanList.addAll(productsList);
			}else{
				// Later pages go on the end; with 20-item pages, page 3 after two full pages lands
				// at index 40 onward.
				mProductBeanList.addAll(mProductBeanList.size(), productsList);
			}
 
			this.page = page;
			this.pageSize = pageSize;
			mPayIncomeListAdapter.notifyDataSetChanged();
			 // Checked after merging, so it fires only when the whole list is empty, such as a
			 // page-1 reply with no products; an empty later page added to existing rows does not
			 // trigger it.
			 if (mProductBeanList.size() == 0) {
					list_view.setVisibility(View.GONE);
					showNoData("您还没有相关收益!", ll,
							R.drawable.icon_smell);
			 }
		}
		// Stops the refresh indicator on both success and failure.
		list_view.onRefreshComplete();
	}
}
