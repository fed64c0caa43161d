/*
 * Handles a click on a history row: it makes that stored entry the activity's keyword and opens
 * the search result for it.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private SearchActivity activity;

    HistoryItemClickListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.historyStore != null) {
            List<String> data = this.activity.historyStore.getEntries(0);
            // A position at or past the number of stored entries, such as a row after the last
            // entry, is ignored so it cannot index out of range.
            if (data == null || position >= data.size()) {
                return;
            }
            this.activity.keyword = data.get(position);
            this.activity.openSearchResult();
        }
    }
}
