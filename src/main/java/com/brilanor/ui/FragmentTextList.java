/*
 * Base for single-column pick lists. A subclass fills the names list that backs an ArrayAdapter in
 * a ListView built in code, and tapped rows are forwarded to it by position. The rows are rebuilt
 * when the view is created and each time the fragment is shown again.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一列文字的选择列表：创建和重新显示时由 fillNames() 填入各行，点选一行交给 onItemClick(position)
 */
abstract class FragmentTextList extends BaseFragment {
	/**
	 * This is the adapter's own backing list, so refreshList clears and refills it in place and
	 * then notifies the adapter.
	 */
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		addFooter(list);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no header rows, position is the index into names; a footer row reports
				// names.size().
				FragmentTextList.this.onItemClick(position);
			}
		});
		refreshList();
		return list;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Requires onCreateView to have run first, because refreshList uses the adapter.
		if (!hidden)
			refreshList();
	}

	private void refreshList() {
		names.clear();
		fillNames(names);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 列表尾部的控件，须在 setAdapter 之前加入
	 */
	void addFooter(ListView list) {
	}

	abstract void fillNames(List<String> names);

	abstract void onItemClick(int position);
}
