/*
 * Keeps MapShowCrossMode in step with the selected gallery item: the position becomes showCrossId,
 * the cross buttons update, and the cross logic shows that cross.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * 当前选中的路口改变后的回调
 */
class CrossItemSelectListener implements OnItemSelectedListener {
	private MapShowCrossMode crossMode;
	
	CrossItemSelectListener(MapShowCrossMode crossMode) {
		this.crossMode=crossMode;
	}

	@Override
	public void onItemSelected(AdapterView<?> av, View v, int position, long injectId) {
		// 当前大路口id更改
		crossMode.showCrossId = position;
		// showCrossId is set first so this call and the next one see the new position.
		crossMode.updateCrossButtons();
		// 当前显示的信息
		crossMode.showCrossLogic.doShowOtherViewCorss(crossMode.showCrossId);
	}

	/**
	 * Clearing the selection leaves showCrossId as it was.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> av) {

	}
}
