/*
 * Handles group taps in the cross search's net result list. It converts every net result to a
 * PoiInfo in the system language, then opens the detail for the tapped group.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class SearchCrossGroupSelectListener implements ExpandableListView.OnGroupClickListener {
	
	private SearchCross searchCross;
	
	SearchCrossGroupSelectListener(SearchCross searchCross) {
		this.searchCross = searchCross;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// The whole array is converted, so the detail receives all results and not just the tapped
		// one; netResults must not be null here.
		PoiInfo[] temp = new PoiInfo[searchCross.netResults.length];
		for(int i = 0, l = temp.length; i < l; i++)
			temp[i] = searchCross.netResults[i].toPoiInfo(Tool.getSystemLanguage(searchCross.getContext()));
		SearchCross.notifyResultDetail(searchCross, groupPosition, temp);
		return true;
	}

}
