/*
 * Confirm callback for the clear-history dialog: it empties the search activity's history store
 * and resets the visible history list, while cancel does nothing.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ClearHistoryDialogListener extends ADialogListener {
    private SearchActivity activity;

    ClearHistoryDialogListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onSureClicked(List<String> values) {
        this.activity.historyStore.clear();
        // The adapter gets a null item list before the refresh, and the footer is taken off so
        // nothing trails the emptied list.
        this.activity.historyAdapter.setItems(null);
        this.activity.historyAdapter.notifyDataSetChanged();
        this.activity.historyList.removeFooterView(this.activity.historyFooter);
    }
}
