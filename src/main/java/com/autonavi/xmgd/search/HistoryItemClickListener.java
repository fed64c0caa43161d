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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The position indexes history list 0. A position past the end of that list is ignored.
        if (this.activity.historyStore != null) {
            List<String> data = this.activity.historyStore.getEntries(0);
            if (data == null || arg2 >= data.size()) {
                return;
            }
            this.activity.keyword = data.get(arg2);
            this.activity.openSearchResult();
        }
    }
}
