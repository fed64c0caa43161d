/*
 * Row holder that caches a list item's title and action-button views so recycled rows skip their
 * lookups.
 */
package com.autonavi.xmgd.maplayer;

import android.widget.TextView;

class ItemViewHolder {

	/**
	 * 标题
	 */
	TextView titleText;

	/**
	 * 按钮
	 */
	TextView actionButton;

	/**
	 * 自定义listview适配条目
	 * 
	 * @param adapter
	 */
	ItemViewHolder(PluginListAdapter adapter) {
	}
}
