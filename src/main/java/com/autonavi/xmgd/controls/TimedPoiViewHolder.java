/*
 * Holds a timed place row's views, including the time text and detail layout, for row reuse.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TimedPoiViewHolder {
	ImageView icon;
	TextView nameView;
	TextView addressView;
	TextView distanceView;
	TextView timeView;
	LinearLayout detailLayout;
}
