/*
 * Converts every cross-search net result to a PoiInfo in the system language and dispatches them
 * from the selected start index.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnSelectionListener;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class SearchCrossSelectListener implements OnSelectionListener {
	
	private SearchCross searchCross;
	
	SearchCrossSelectListener(SearchCross searchCross) {
		this.searchCross = searchCross;
	}

	@Override
	public void onIndexSelected(int start) {
		// netResults is read without a null check, so it must be set before a selection.
		PoiInfo[] temp = new PoiInfo[searchCross.netResults.length];
		for(int i = 0, l = temp.length; i < l; i++)
			temp[i] = searchCross.netResults[i].toPoiInfo(Tool.getSystemLanguage(searchCross.getContext()));
		searchCross.dispatchSortedLocalResults(start, temp);
	}

}
