/*
 * Holds a menu cell's title and icon views between adapter bindings.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
	TextView title;
	ImageView icon;
}
