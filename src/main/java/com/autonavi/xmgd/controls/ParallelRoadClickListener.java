/*
 * On click asks the activity's naviLogic to change the parallel road, with no statistics event or
 * check first.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class ParallelRoadClickListener implements View.OnClickListener {

	private GDMapActivity activity;

	ParallelRoadClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((GDMapActivity) activity).naviLogic.changeParallelRoad();
	}

}
