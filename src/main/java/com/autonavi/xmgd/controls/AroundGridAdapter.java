package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

/**
 * The categories of the around search as grid cells: the icon above the name.
 */
public class AroundGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<AroundItem> items;

	public AroundGridAdapter(Context context, ArrayList<AroundItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		AroundItem item = items.get(position);
		cell.setGravity(Gravity.CENTER);
		cell.setText(item.name);
		cell.setTextColor(SkinManager.getInstance().getColorStateList("edittext_text"));
		cell.setCompoundDrawablesWithIntrinsicBounds(null, item.icon == null ? null
				: new android.graphics.drawable.BitmapDrawable(context.getResources(), item.icon), null, null);
		return cell;
	}
}
