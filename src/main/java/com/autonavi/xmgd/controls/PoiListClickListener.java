/*
 * Forwards a click on a POI row's divider area to the adapter's listener, passing the row index
 * stored in the view's tag; without a listener, nothing happens.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class PoiListClickListener implements View.OnClickListener {
    private PoiListAdapter adapter;

    PoiListClickListener(PoiListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Integer idx = (Integer) view.getTag();

        if (this.adapter.listener != null) {
            this.adapter.listener.onIndexSelected(idx);
        }
    }
}
