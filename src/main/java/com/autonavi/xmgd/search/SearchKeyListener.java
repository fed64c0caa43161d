package com.autonavi.xmgd.search;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchKeyListener implements TextView.OnEditorActionListener {
    private SearchActivity activity;

    SearchKeyListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. It goes through the search button so the same input
        // checks apply.
        if (actionId == 3) {
            this.activity.searchButton.performClick();
            return true;
        }
        return false;
    }
}
