package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A grid of cells, each a text with its icon above: the route planner's grid (NavigatorEx), the
 * home/company shortcuts (SetUserPoi) and the planner's category grid (CategoryGridAdapter).
 */
class IconTextGridAdapter extends BaseAdapter {

	/** One cell: its icon and text resources. */
	interface Cell {
		int getIconId();

		int getTextId();
	}

	private Context context;
	private ArrayList<?> items;

	IconTextGridAdapter(Context context, ArrayList<?> items) {
		this.context = context;
		this.items = items;
	}

	/** A new cell view gets the page's own look. */
	void styleCell(TextView cell) {
	}

	/** Shows the item in its cell: a Cell's icon above its text. */
	void bindCell(TextView cell, Object item) {
		Cell c = (Cell) item;
		cell.setCompoundDrawablesWithIntrinsicBounds(0, c.getIconId(), 0, 0);
		cell.setText(c.getTextId());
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			styleCell(cell);
		}
		bindCell(cell, items.get(position));
		return cell;
	}
}
