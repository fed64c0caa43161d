/*
 * Passes the row position stored in the tapped button's tag to the adapter's listener, if one is
 * set.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class FavoriteDeleteListener implements View.OnClickListener {
    private FavoriteListAdapter adapter = null;
    FavoriteDeleteListener(FavoriteListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        if(adapter.listener != null)
            adapter.listener.onIndexSelected(position);
    }
}
