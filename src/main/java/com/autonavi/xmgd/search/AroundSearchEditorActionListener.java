/*
 * Turns the soft keyboard's search action into a click on the screen's search button, so typing
 * and tapping go through the same click handler.
 */
package com.autonavi.xmgd.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AroundSearchEditorActionListener implements TextView.OnEditorActionListener {
	
	private AroundSearch aroundSearch;
	
	AroundSearchEditorActionListener(AroundSearch aroundSearch) {
		this.aroundSearch = aroundSearch;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// Any other action returns false, so the editor keeps its default handling for it.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			aroundSearch.btnSearch.performClick();
			result = true;
		}
		return result;
	}

}
