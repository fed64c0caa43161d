/*
 * Click handler placed on each POI row button; it reads the row position stored as the button's
 * Integer tag.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class PoiButtonListener implements View.OnClickListener {
	private PoiExpandableAdapter adapter;
	
	PoiButtonListener(PoiExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		if (adapter.listener != null) {
			// 目前只读取按钮位置，不通知监听器
			OnSelectionListener listener = adapter.listener;
			tag.intValue();
		}
	}
}
