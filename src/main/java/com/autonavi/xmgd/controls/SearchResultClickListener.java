package com.autonavi.xmgd.controls;

import android.view.View;

/**
 * Forwards a click on a search result row's divider area to the adapter's selectionListener,
 * passing the row index from the view's tag; without a listener, nothing happens.
 */
class SearchResultClickListener implements View.OnClickListener {
    private SearchResultAdapter adapter;

    SearchResultClickListener(SearchResultAdapter adatper) {
        this.adapter = adatper;
    }

    @Override
    public void onClick(View view) {
        Integer idx = (Integer) view.getTag();
        if (this.adapter.selectionListener != null) {
            this.adapter.selectionListener.onIndexSelected(idx);
        }
    }

}
