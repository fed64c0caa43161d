package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ItemListAdapter;

import java.util.ArrayList;

/**
 * A grid of cells, each a text with its icon above: the route planner's grid (NavigatorEx), the
 * home/company shortcuts (SetUserPoi), the planner's category grid (CategoryGridAdapter) and the
 * around search's categories (AroundGridAdapter).
 */
public class IconTextGridAdapter extends ItemListAdapter<Object> {

	/** One cell: its icon and text resources. */
	public interface Cell {
		int getIconId();

		int getTextId();
	}

	protected IconTextGridAdapter(Context context, ArrayList<?> items) {
		super(context, items);
	}

	/** A new cell view gets the page's own look. */
	protected void styleCell(TextView cell) {
	}

	/** Shows the item in its cell: a Cell's icon above its text. */
	protected void bindCell(TextView cell, Object item) {
		Cell c = (Cell) item;
		cell.setCompoundDrawablesWithIntrinsicBounds(0, c.getIconId(), 0, 0);
		cell.setText(c.getTextId());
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
