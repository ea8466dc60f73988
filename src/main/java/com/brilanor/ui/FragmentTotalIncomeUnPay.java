/*
 * Shows a paged message list in a pull-to-refresh list and opens a message's detail screen when a
 * row is tapped. Pulling down requests page 1 and pulling up requests the page after the last one
 * loaded. Both go through httpRequestForPost, and the reply arrives later through
 * onMessageListListener, which the fragment registers with the application object while its view
 * exists. That callback replaces the list on page 1, appends on any other page, and stores the
 * returned page and page size for the next pull-up.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.MsgListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.MsgBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTotalIncomeUnPay extends BaseFragment implements
		MZApplication.MessageListListener,View.OnClickListener {
	private PullToRefreshListView list_view;
	private MsgListAdapter mMsgListAdapter;
	/**
	 * The list handed to the adapter; the reply callback and the click handler edit it in place
	 * and then notify the adapter so the rows match.
	 */
	private ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();

	/**
	 * Last page number returned by the server, not the one requested; a pull-up asks for page + 1,
	 * so after page 3 has loaded it asks for 4.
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
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_total_income_pay, container, false);
		initView(ll);
		app.setMessageListListener(this);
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
		// list view.
		app.setMessageListListener(null);
		super.onDestroyView();
	}


	public void initView(View v) {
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
				// A userId missing from preferences is sent as "0".
				hm.put("userId",
						mSharedPreferences.getInt("userId", 0) + "");
				// Pull-down always restarts from the first page; the reply for page 1 clears the
				// list instead of appending.
				hm.put("pageNo", "1");
				hm.put("pageSize", pageSize + "");

				// The tag differs from the pull-up request's, but the reply callback decides
				// between replace and append from the returned page number, not from this tag.
				httpRequestForPost(
						hm,
						app.APP_MessageList, "FragmentMsgUser_up");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				Log.e("refreshView", "上拉刷新");
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				list_view.setRefreshing();
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("userId",
						mSharedPreferences.getInt("userId", 0) + "");
				hm.put("pageNo", (page + 1) + "");
				hm.put("pageSize", pageSize + "");

				httpRequestForPost(
						hm,
						app.APP_MessageList, "FragmentMsgUser_down");
			}
		});

		ListView actualListView = list_view.getRefreshableView();

		registerForContextMenu(actualListView);
		mMsgListAdapter = new MsgListAdapter(getActivity(), msgList);
		actualListView.setAdapter(mMsgListAdapter);

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent toMsgInfo = new Intent(getActivity(),
						ActivityMsgInfo.class);
				// Click positions run one above list indices, so position 1 reads msgList.get(0).
				toMsgInfo.putExtra("msg", msgList.get(position - 1)
						.getMessageDesc());
				toMsgInfo.putExtra("messageId", msgList.get(position - 1).getMessageId());
				getActivity().startActivity(toMsgInfo);
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("userId",
						mSharedPreferences.getInt("userId", 0) + "");
				hm.put("messageId", msgList.get(position - 1).getMessageId() + "");
				httpRequestForPost(
						hm,
						app.APP_CheckMsgReaded,"app.APP_CheckMsgReaded");
				// Marks the message read locally without waiting for the read-check reply, so the
				// row redraws at once.
				msgList.get(position - 1).setStatus(1);
				mMsgListAdapter.notifyDataSetChanged();

				list_view.onRefreshComplete();
			}
		});

		// Clears any leftover refresh state, then starts a refresh that fires the refresh listener
		// for the initial load.
		list_view.onRefreshComplete();
		list_view.setRefreshing(true);

	}


	@Override
	public void onMessageListListener(boolean success, String msg,
			ArrayList<MsgBean> msgList, int page, int pageSize,
			int totalItem, int totalPage) {
		// The dialog is closed and the refresh indicator stopped whether or not the request
		// succeeded; on failure the list and paging state stay as they were.
		closeDialog();
		if (success) {
			if (page == 1) {
				this.msgList.clear();
				this.msgList.addAll(msgList);
			} else {
				// Appending at size() matches a plain addAll; with 20-item pages, a reply for page
				// 4 after three full pages puts its rows at index 60 onward.
				this.msgList.addAll(this.msgList.size(), msgList);
			}

			// Paging follows the server's reply, so the next pull-up requests the page after this
			// one.
			this.page = page;
			this.pageSize = pageSize;
			mMsgListAdapter.notifyDataSetChanged();
		}
		list_view.onRefreshComplete();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Launches ActivityWebView with a fixed page under app.ZIYUAN_URL and a fixed title; any
		// other view id does nothing.
		case R.id.text_protocol:// 相关协议
			Intent	toActivityServiceInfo_fw = new Intent(getActivity(), ActivityWebView.class);
			toActivityServiceInfo_fw.putExtra("url", app.ZIYUAN_URL + "mz.html");
			toActivityServiceInfo_fw.putExtra("title", "妙资服务协议");
			startActivity(toActivityServiceInfo_fw);
			break;
		default:
			break;
		}
	}
}
