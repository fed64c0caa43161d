/*
 * Handles a click on the footer of the cross search screen. It removes the suggestion header from
 * the network result list and searches again with the first suggested word in the current area
 * code.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.manager.PoiManager;

class CrossFooterClickListener implements View.OnClickListener {
    private SearchCross cross;

    CrossFooterClickListener(SearchCross context) {
        this.cross = context;
    }

    @Override
    public void onClick(View arg0) {
        if (this.cross.suggestHeader != null) {
            this.cross.netResultList.removeHeaderView(this.cross.suggestHeader);
        }
        // With no suggested words, only the header is removed and no new search starts.
        if (this.cross.suggestWords != null && this.cross.suggestWords.size() > 0) {
            this.cross.searchWithKeyword((String) this.cross.suggestWords.get(0), PoiManager.getInstance().getCurrentAdcode(), false);
        }
    }
}
