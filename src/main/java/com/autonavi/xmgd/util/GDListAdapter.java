/*
 * Adapts a list of menu entries to rows that show a title and an icon, inflated from one shared
 * row layout. The adapter type given at construction decides how a new row is set up: the list
 * type uses the layout as it is, and the dialog list type also switches the text to black. Items
 * are read by position and cast to GDMenuItem, so every element must be of that type whatever T
 * is.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;

import java.util.ArrayList;

/**
 * BaseAdapter Instance
 */
public class GDListAdapter<T> extends BaseAdapter {

	public final static int LIST_ADAPTER = 0;
	public final static int GRID_ADAPTER = 1;
	public final static int DIALOG_LIST_ADAPTER = 2;

	private int type;
	private LayoutInflater mInflater;
	private ArrayList<T> alist;
	private int count = 0;
	
	/**
	 * The no-argument constructor leaves the inflater and list unset, so getCount returns 0.
	 */
	public GDListAdapter() {
		type = LIST_ADAPTER;
	}
	
	public GDListAdapter(Context context, ArrayList<T> list, int adapterType) 
	{
		type = LIST_ADAPTER;
		mInflater = LayoutInflater.from(context);
		alist = list;
		type = adapterType;
	}

	
	/**
	 * Returns the current size of the list, or 0 when no list was given.
	 */
	public int getCount() {
		if (alist != null)
			count = alist.size();
		return count;
	}

	
	/**
	 * Returns the position itself rather than the list element.
	 */
	public Object getItem(int position) {
		return position;
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (type == LIST_ADAPTER) {
				convertView = mInflater.inflate(R.layout.listactivity_item,
						null);
				holder.itemIcon = (ImageView) convertView
						.findViewById(R.id.item_icon_listactivity);
				holder.itemText = (TextView) convertView
						.findViewById(R.id.item_text_listactivity);
				convertView.setTag(holder);
			} else if (type == GRID_ADAPTER)// 还没做处理
			{
			} else if (type == DIALOG_LIST_ADAPTER) {
				convertView = mInflater.inflate(R.layout.listactivity_item,
						null);
				holder.itemIcon = (ImageView) convertView
						.findViewById(R.id.item_icon_listactivity);
				holder.itemText = (TextView) convertView
						.findViewById(R.id.item_text_listactivity);
				holder.itemText.setTextColor(Color.BLACK);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GDMenuItem mi = (GDMenuItem) alist.get(position);
		holder.itemText.setText(mi.getTitle());
		holder.itemIcon.setImageBitmap(mi.getIcon());
		return convertView;
	}

	public class ViewHolder {
		ImageView itemIcon;
		TextView itemText;
	}
}
