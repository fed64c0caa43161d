/*
 * Search button handler. It reads the typed keyword and strips line breaks and surrounding spaces,
 * then either shows an empty-keyword toast or hides the keyboard and opens the results.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

class SearchClickListener implements View.OnClickListener {
    private SearchActivity activity;

    SearchClickListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View source) {
        this.activity.keyword = this.activity.keywordInput.getText().toString().replaceAll("\n", "");
        if (this.activity.keyword != null && this.activity.keyword.length() > 0) {
            this.activity.keyword = this.activity.keyword.trim();
        }
        // A keyword of only spaces, e.g. "   ", trims to empty and shows the toast.
        if (this.activity.keyword == null || this.activity.keyword.length() <= 0) {
            Tool.getTool().showToast(R.string.search_keyword_empty, this.activity);
        } else {
            this.activity.hideKeyboard();
            this.activity.openSearchResult();
        }
    }
}
