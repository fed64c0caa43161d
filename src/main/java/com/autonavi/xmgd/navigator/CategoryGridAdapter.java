package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

/**
 * The planner's category grid: each cell the item's icon above its label, in the present skin
 * (notifyDataSetChanged after a skin change draws them anew).
 */
public class CategoryGridAdapter extends BaseAdapter {

	private Activity activity;

	private ArrayList<CategoryItem> items;

	public CategoryGridAdapter(Context context, Activity activity, ArrayList<CategoryItem> items) {
		this.activity = activity;
		this.items = items;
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
			cell = new TextView(activity);
			cell.setGravity(Gravity.CENTER);
		}
		CategoryItem item = items.get(position);
		cell.setText(item.getLabel());
		cell.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		cell.setTextColor(SkinManager.getInstance().getColorStateList("navigator_history_head_tip_textcolor"));
		return cell;
	}
}
