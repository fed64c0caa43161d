/*
 * Caches the views of one downloading-list row so DownloadingAdapter can rebind recycled rows
 * without looking them up again.
 */
package com.autonavi.xmgd.citydata;

import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

class DownloadingViewHolder {
	final DownloadingAdapter adapter;
	
	TextView name;
	TextView progressText;

	TextView percent;
	GDImageButton btnRemove;
	GDImageButton btnStartOrPause;
	TextView status;

	DownloadingViewHolder(DownloadingAdapter downloadingAdapter) {
		adapter = downloadingAdapter;
	}
}
