/*
 * Holds the icon, title and badge views of one adapter row so recycled rows skip view lookups.
 */
package com.autonavi.xmgd.carowner;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final CarOwnerLocalAdapter adapter;
	ImageView icon;
	TextView text;
	ImageView rightTop;	//插件更新、禁用等图标

	ViewHolder(CarOwnerLocalAdapter adapter) {
		this.adapter = adapter;
	}
}
