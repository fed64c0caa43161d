/*
 * Handles group taps on the destination search's net list. With no net results it shows a fixed
 * failure toast. Otherwise it converts each net result to a PoiInfo in the system language and
 * dispatches them from the tapped position.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class SearchDestGroupSelectListener implements ExpandableListView.OnGroupClickListener {
	
	private SearchDest searchDest;
	
	SearchDestGroupSelectListener(SearchDest searchDest) {
		this.searchDest = searchDest;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if(searchDest.netResults == null || searchDest.netResults == null) {
			String msg = new String("查看失败，请查询查询");
			Tool.getTool().showToast(msg, searchDest.getContext());
			// The click is consumed on failure too, so the group still does not expand.
			return true;
		}
		
		PoiInfo[] temp = new PoiInfo[searchDest.netResults.length];
		for(int i = 0, l = temp.length; i < l; i++)
			temp[i] = searchDest.netResults[i].toPoiInfo(Tool.getSystemLanguage(searchDest.getContext()));
		searchDest.dispatchLocalResults(groupPosition, temp);
		return true;
	}

}
