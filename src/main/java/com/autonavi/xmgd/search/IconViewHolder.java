/*
 * Holds the icon image and text label of one list row, for an adapter to fill in.
 */
package com.autonavi.xmgd.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ResultListAdapter;

class IconViewHolder{
	IconViewHolder(ResultListAdapter adapter)
	{
	}

	ImageView icon;
	TextView label;
}
