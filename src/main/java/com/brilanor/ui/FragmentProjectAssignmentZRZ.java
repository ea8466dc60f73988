/*
 * Loads a paged list of transfer items from the server into a pull-to-refresh list and keeps it in
 * step with the user's pulls. onCreateView builds the list with both pull directions enabled,
 * binds the adapter to productList and posts the first request. setUserVisibleHint can post one
 * more page request when the fragment becomes visible. Pulling down asks for page 1 and pulling up
 * asks for the page after the last one received. All requests share one response handler. It
 * parses the reply, replaces or extends productList, records the page and page size the server
 * reports, refreshes the adapter and always ends the refresh animation.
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilanor.R;
import com.brilanor.adapter.ProjectAssignmentAdapte;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProjectAssignmentZRZ extends BaseFragment {

	/**
	 * Assigned in onCreateView; both handler callbacks call onRefreshComplete on it to stop the
	 * loading indicator.
	 */
	private PullToRefreshListView list;

	private ProjectAssignmentAdapte mProjectAssignmentAdapte;
	public String tag = "";

	/**
	 * The adapter reads this list. The handler changes it in place and then calls
	 * notifyDataSetChanged, so the adapter sees new rows without being rebuilt.
	 */
	public ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	
	/**
	 * Last page number reported by a successful response; pull-up requests page + 1.
	 */
	private int page = 1;
	/**
	 * Sent with every request and overwritten by the pageSize value in each successful response.
	 */
	private int pageSize = 100;
	private int type = 2;
	/**
	 * One handler instance serves the first load, the visibility load and both pull directions.
	 * The page number in the response, not the request that was sent, decides whether rows replace
	 * or extend the list.
	 */
	private AsyncHttpResponseHandler mTransferAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			Log.e("mTransferAsyncHttpResponseHandler ZRZ respone sucess", content);

			try {
				JSONObject result = new JSONObject(content);
				// Only messageCode 25 is processed; any other code does nothing except the finally
				// block ending the refresh.
				int messageCode = result.optInt("messageCode");
				String statusCode = result.optString("statusCode");
				String statusMsg = result.optString("statusMsg");

				switch (messageCode) {
				case 25:
					if (statusCode.equals("200")) {
						JSONObject data = result.optJSONObject("data");
						if (data != null) {
							JSONObject pages = data.optJSONObject("pages");

							// 获取转让列表
							JSONArray list = data.optJSONArray("list");

							// This local page shadows the field; the field is updated further down
							// only when the response carries rows.
							int page = pages.optInt("page");
							int pageSize = pages.optInt("pageSize");
							int totalItem = pages.optInt("totalItem");
							int totalPage = pages.optInt("totalPage");

							ArrayList<ProductBean> productsList_a = new ArrayList<ProductBean>();
							// A missing or empty list leaves productList, page and pageSize
							// unchanged. For example, with page 3 a pull-up asks for pageNo 4; if
							// that reply is empty, page stays 3 and the next pull-up asks for 4
							// again.
							if ((list != null) && (list.length() > 0)) {

								for (int i = 0; i < list.length(); i++) {
									ProductBean pb = new ProductBean();
									JSONObject item = list.optJSONObject(i);
									pb.setId(item.optInt("id"));
									pb.setFinacialId(item
											.optString("finacialId"));
									pb.setName(item.optString("name"));
									pb.setBenefit(item.optString("benefit"));
									pb.setInvestCount(item
											.optString("investCount"));
									pb.setTime(item.optLong("time"));
									pb.setStatus(item.optInt("status"));

									productsList_a.add(pb);
								}

								// Page 1, from the first load or a pull-down, replaces the rows.
								// Any other page is appended after the existing ones.
								if (page == 1) {
									productList.clear();
									productList.addAll(productsList_a);
								}else{
									productList.addAll(productList.size(), productsList_a);
								}

								FragmentProjectAssignmentZRZ.this.page = page;
								FragmentProjectAssignmentZRZ.this.pageSize = pageSize;
								
								mProjectAssignmentAdapte.notifyDataSetChanged();
							}
						}

					} else if (getActivity() != null) {
						Toast.makeText(getActivity(), "网络不是很给力，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络不是很给力，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			} finally {
				// Runs on every outcome of onSuccess, including parse errors and ignored message
				// codes, so the list never stays stuck in its refreshing state.
				FragmentProjectAssignmentZRZ.this.list.onRefreshComplete();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			FragmentProjectAssignmentZRZ.this.list.onRefreshComplete();
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "网络不是很给力，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	
		// The request fires at most once per instance through this path, guarded by
		// mHasLoadedOnce. onCreateView neither reads nor sets that flag.
		if (isVisible() && isVisibleToUser) {
			if(!mHasLoadedOnce){
				RequestParams rp = new RequestParams();
				rp.add("type", "" + type);
				rp.add("pageNo", "" + page);
				rp.add("pageSize", "" + pageSize);
				// A userId of 0 is sent when none is stored.
				rp.add("userId", "" + mSharedPreferences.getInt("userId", 0));
				app.asyncHttpPost(MZApplication.APP_transferList, rp,
						mTransferAsyncHttpResponseHandler);
				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/** * 标志位，标志已经初始化完成 */
	private boolean mHasLoadedOnce = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("FragmentProjectAssignment", "onCreateView");

		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_project_assignment, null);
		list = (PullToRefreshListView) ll.findViewById(R.id.list);

		// BOTH allows pulling from the top and the bottom; onRefresh tells them apart by the
		// current mode.
		list.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the header with the current date and time as the last-updated label.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				refreshView.setRefreshing();
				// A visible header layout means a pull-down, which reloads from page 1 with the
				// last reported page size.
				if (refreshView.getCurrentMode().showHeaderLoadingLayout()) {// 下拉刷新
					RequestParams rp = new RequestParams();
					rp.add("type", "" + type);
					rp.add("pageNo", "1");
					rp.add("pageSize", "" + pageSize);
					rp.add("userId", ""
							+ mSharedPreferences.getInt("userId", 0));
					app.asyncHttpPost(MZApplication.APP_transferList, rp,
							mTransferAsyncHttpResponseHandler);
				} else {// 上拉刷新
					Log.e("refreshView", "上拉刷新");
					RequestParams rp = new RequestParams();
					rp.add("type", "" + type);
					// Pull-up requests the next page. After page 2 has loaded, for example, this
					// sends pageNo 3, and a non-empty reply is appended to the list.
					rp.add("pageNo", "" + (page + 1));
					rp.add("pageSize", "" + pageSize);
					rp.add("userId", ""
							+ mSharedPreferences.getInt("userId", 0));
					app.asyncHttpPost(MZApplication.APP_transferList, rp,
							mTransferAsyncHttpResponseHandler);
				}
			}
		});

		mProjectAssignmentAdapte = new ProjectAssignmentAdapte(getActivity(),
				productList);
		ListView actualListView = list.getRefreshableView();

		// Registers the underlying ListView, not the pull-to-refresh wrapper, for context menus.
		registerForContextMenu(actualListView);

		actualListView.setAdapter(mProjectAssignmentAdapte);

		// Gives the list an empty-state view carrying a no-data message.
		setEmptyViewForList(list, "没有发现数据！");

		RequestParams rp = new RequestParams();
		rp.add("type", "" + type);
		rp.add("pageNo", "" + page);
		rp.add("pageSize", "" + pageSize);
		rp.add("userId", "" + mSharedPreferences.getInt("userId", 0));
		app.asyncHttpPost(MZApplication.APP_transferList, rp,
				mTransferAsyncHttpResponseHandler);

		// Shows the refreshing indicator while the initial request is in flight; the handler
		// clears it when the request finishes.
		list.setRefreshing();
		
		return ll;
	}
	
	/**
	 * Empties the list currently held, then points the field at the caller's list, so later
	 * responses add their rows to that list.
	 */
	public void setData(ArrayList<ProductBean> productList){
		this.productList.clear();
		this.productList = productList;
	}

}
