/*
 * Caches the views of one downloaded-list row so DownloadedAdapter can rebind recycled rows
 * without looking them up again.
 */
package com.autonavi.xmgd.citydata;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DownloadedViewHolder {
	final DownloadedAdapter adapter;
	TextView name;
	TextView supposeSize;
	CheckBox isSelected;
	TextView update;
	/**
	 * Filled only for group rows.
	 */
	ImageView image;

	DownloadedViewHolder(DownloadedAdapter downloadedAdapter) {
		adapter = downloadedAdapter;
	}
}
