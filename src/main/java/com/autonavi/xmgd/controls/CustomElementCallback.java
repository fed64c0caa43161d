/*
 * Answers the engine's element request by building two GCustomElement entries and passing them,
 * with every bitmap from the ControlIconCache singleton, to the activity's naviLogic through
 * setGetElementList.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;

class CustomElementCallback implements IGCustomElementCallback {

	private GDMapActivity activity;

	CustomElementCallback(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void pfnGetElement(GCustomElement[] customElementOut, int[] p_nCount) {
		int count = 2;
		GCustomElement[] customElement = new GCustomElement[count];

		GCustomElement ele = new GCustomElement(0, 500, 500);
		customElement[0] = ele;
		ele = new GCustomElement(0, 800, 800);
		customElement[1] = ele;

		ControlIconCache iconCache = ControlIconCache.getInstance();
		GBitmap[] gBitmap = iconCache.getBitmaps();
		((GDMapActivity) activity).naviLogic.setGetElementList(customElement, 2, gBitmap, gBitmap.length);
	}
}
