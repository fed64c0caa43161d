/*
 * Leaves the whole-route view: it finishes the view, records the current route in the route cache,
 * then returns to the map view.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class WholeViewExitClickListener implements DialogInterface.OnClickListener {
    private MapWholeViewMode wholeView = null;

    WholeViewExitClickListener(MapWholeViewMode view) {
        wholeView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        wholeView.finish();
        com.autonavi.xmgd.routecache.RouteCacheManager.getInstance().recordCurrentRoute();
        wholeView.gotoMapViewMode();
    }
}
