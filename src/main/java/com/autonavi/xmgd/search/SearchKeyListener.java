package com.autonavi.xmgd.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchKeyListener implements TextView.OnEditorActionListener {
    private SearchActivity activity;

    SearchKeyListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action goes through the search button so the same input
        // checks apply.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.activity.searchButton.performClick();
            return true;
        }
        return false;
    }
}
