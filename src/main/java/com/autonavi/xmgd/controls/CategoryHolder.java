package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

/** 列表项的视图缓存
 */
class CategoryHolder {
	ImageView icon = null;
	TextView  title = null;

	/**
	 * The adapter argument is not kept; the holder only caches the icon and title views.
	 */
	CategoryHolder(CategoryAdapter adapter) {
	}
}
