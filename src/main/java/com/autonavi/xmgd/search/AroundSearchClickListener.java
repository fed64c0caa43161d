/*
 * Copies the keyword text, with newlines removed, into the around-search screen, saves its search
 * state and then starts the result search, all on one click.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class AroundSearchClickListener implements View.OnClickListener {

	private AroundSearch aroundSearch;
	
	AroundSearchClickListener(AroundSearch aroundSearch) {
		this.aroundSearch = aroundSearch;
	}
	
	@Override
	public void onClick(View v) {
		aroundSearch.mKeyWord = aroundSearch.editKeyword.getText().toString()
			.replaceAll("\n", "");
		aroundSearch.saveSearchState();
		aroundSearch.startSearchResult();
	}

}
