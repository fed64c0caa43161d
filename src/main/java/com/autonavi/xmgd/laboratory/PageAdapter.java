package com.autonavi.xmgd.laboratory;

import android.view.View;

import com.autonavi.xmgd.controls.ViewListPagerAdapter;

import java.util.ArrayList;

/**
 * The test screen's pages: the views it made, shown by the view-list adapter.
 */
class PageAdapter extends ViewListPagerAdapter {

	PageAdapter(ViewPaperTestActivity activity, ArrayList<View> views) {
		super(views);
	}
}
