/*
 * Holds a POI result row's views so a recycled row skips repeated findViewById calls.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

class PoiViewHolder {
	ImageView icon;
	TextView nameView;
	TextView addressView;
	TextView distanceView;
	GDImageButton button;

}
