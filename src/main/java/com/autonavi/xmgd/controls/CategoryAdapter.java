/*
 * Fills a grid of around-search categories. Each cell is built once in code as a vertical layout
 * holding an icon over a centred title, with its views kept in a holder on the cell's tag. A
 * reused cell is only rebound to the node at its position.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The POI categories of the around search as a grid: each cell the category's icon (layerId)
 * above its title.
 */
public class CategoryAdapter extends ItemListAdapter<LayerTreeNode> {

	public CategoryAdapter(Context context, ArrayList<LayerTreeNode> categories) {
		super(context, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			holder = new CategoryHolder(this);
			holder.icon = new ImageView(context);
			holder.title = new TextView(context);
			holder.title.setGravity(Gravity.CENTER);
			cell.addView(holder.icon);
			cell.addView(holder.title);
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		LayerTreeNode node = items.get(position);
		// A layerId of 0 means no icon, and the drawable is cleared so that a reused cell does not
		// keep the icon of the category it showed before.
		if (node.layerId != 0) {
			holder.icon.setImageResource(node.layerId);
		} else {
			holder.icon.setImageDrawable(null);
		}
		holder.title.setText(node.title);
		return convertView;
	}
}
