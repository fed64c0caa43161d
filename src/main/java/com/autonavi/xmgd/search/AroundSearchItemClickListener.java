/*
 * Starts an around search for a tapped category. It reads the keyword from the edit box with
 * newlines removed and stores a copy of the category at the tapped position. It then saves state,
 * starts the search and records two statistics events.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class AroundSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	private AroundSearch aroundSearch;
	
	AroundSearchItemClickListener(AroundSearch aroundSearch) {
		this.aroundSearch = aroundSearch;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		aroundSearch.mKeyWord = aroundSearch.editKeyword.getText().toString()
			.replaceAll("\n", "");
		aroundSearch.mAroundClass = aroundSearch.categories.get(position).copy();
		aroundSearch.saveSearchState();
		aroundSearch.startSearchResult();
		
		// The statistics use the state of the stored copy, which was set just above.
		ThirdPartyStastics.aroundSearchTypeStatistics(aroundSearch.mAroundClass.state);
		
		ThirdPartyStastics.onEvent("Set_Destination_Nearby");
	}

}
