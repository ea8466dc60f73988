/*
 * Shows the task reward list: a pull-to-refresh layout around a ListView backed by TaskListAdapter
 * over taskList. An EmptyStateView is attached to the list with a no-rewards message. This
 * activity is the refresh listener, and all setup happens once in updateButtons, called from
 * onCreate.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.model.TaskListData.TaskItem;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.ui.widget.EmptyStateView;

import java.util.ArrayList;

public class ActivityTaskList extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	private TextView btnBack;
	private TextView titleView;

	private RefreshLayout refreshLayout;
	private ListView listView;
	private EmptyStateView emptyViewHelper;

	private CommonAdapter<TaskItem> adapter;
	/**
	 * The adapter is built over this very list instance, so any later changes must go into this
	 * list for the adapter to see them.
	 */
	private ArrayList<TaskItem> taskList = new ArrayList<TaskItem>();

	private int pageIndex = 1;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_list);

		this.updateButtons();
	}

	/**
	 * Despite its name, this binds the toolbar views and the list views. The adapter is set on
	 * listView before EmptyStateView wraps it.
	 */
	private void updateButtons() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);

		titleView.setText("任务奖励");
		refreshLayout = (RefreshLayout) findViewById(R.id.swipe_view_task_list);
		// Sets four colours for the refresh progress indicator, as in SwipeRefreshLayout.
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);

		listView = (ListView) findViewById(R.id.list_view_task_list);
		adapter = new TaskListAdapter(this, this,
				taskList, R.layout.layout_task_listview_item);
		listView.setAdapter(adapter);
		
		emptyViewHelper = new EmptyStateView(this, listView);
		emptyViewHelper.setEmptyText("没有任务奖励");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
	}
}
