/*
 * Converts each destination net result to a PoiInfo in the system language and dispatches them
 * from the chosen start index.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnSelectionListener;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class SearchDestSelectListener implements OnSelectionListener {
	
	private SearchDest searchDest;
	
	SearchDestSelectListener(SearchDest searchDest) {
		this.searchDest = searchDest;
	}

	@Override
	public void onIndexSelected(int start) {
		// With no net results it shows a fixed toast and returns before building the array.
		if(searchDest.netResults == null) {
			String msg = new String("导航失败，请重新获取！");
			Tool.getTool().showToast(msg, searchDest.getContext());
			return;
		}
		PoiInfo[] temp = new PoiInfo[searchDest.netResults.length];
		for(int i = 0, l = temp.length; i < l; i++)
			temp[i] = searchDest.netResults[i].toPoiInfo(Tool.getSystemLanguage(searchDest.getContext()));
		searchDest.dispatchNetResults(start, temp);
	}

}
