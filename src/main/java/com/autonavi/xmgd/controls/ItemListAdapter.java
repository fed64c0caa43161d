package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows or cells over a list of items (none while there is no list): the item of a position, the
 * position as its id. A subclass shows an item (getView), in a row of row() where it is one of
 * the platform's list layouts.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected List<? extends T> items;

	protected ItemListAdapter(Context context, List<? extends T> items) {
		this.context = context;
		this.items = items;
	}

	/** The items shown from now on. */
	public void setData(List<? extends T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** convertView, or a new row of the layout, inflated in the adapter's context. */
	protected View row(int layout, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
	}
}
