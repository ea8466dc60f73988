/*
 * Holds one inflated row view and caches its child views by id, so repeated lookups skip
 * findViewById. The holder stores itself in the row's tag when it is built, and get reads it back
 * for reused rows. The setters return the holder, so one row can be filled in a single chained
 * expression.
 */
package com.brilanor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的列表项 ViewHolder：一行的视图及其按 id 缓存的子视图，供 CommonAdapter 使用
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get relies on this tag to recover the holder from a reused row. If something else
		// overwrites the tag, the cast there fails.
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 中的 ViewHolder，没有时新建一行
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Assumes the reused view was built by this class. A row from anywhere else gives a
		// ClassCastException or a null holder.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// When an id is not found, null is stored, reads back as a miss, and is searched for again
		// on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
		// where the caller assigns the result.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}
}
