/*
 * Caches the title view and indicator button of one recycled row.
 */
package com.autonavi.xmgd.search;

import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

class SearchItemViewHolder {
	TextView title;
	GDImageButton button;
}
