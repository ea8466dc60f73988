/*
 * Shows SortModel entries as one-line rows, one name per row, in the platform's stock single-text
 * list-item layout. The adapter holds the caller's list as is, without copying it. updateListView
 * swaps in another list, for example a filtered one, and asks the attached list view to redraw.
 */
package com.brilanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilanor.util.sortlist.SortModel;

import java.util.List;

/**
 * 支行列表，搜索时用 updateListView 换成过滤后的列表
 */
public class BranchListAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context context;

	public BranchListAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 当列表数据发生变化时，用此方法来更新列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		// Without this call the list view keeps rows from the old list and may ask for positions
		// that no longer exist.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is offered for reuse. A reused row already has its
			// text1 view, so only its text is set below.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
		return convertView;
	}
}
