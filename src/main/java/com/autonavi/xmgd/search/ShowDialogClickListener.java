/*
 * Click handler that asks the search activity to show its managed dialog with id 1.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    private SearchActivity activity;

    ShowDialogClickListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDialog(1);
    }
}
