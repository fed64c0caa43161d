/*
 * Starts POI selection from the data feedback list. It closes the menu, clears the cached page
 * state and sends an intent to the select_poi action. The intent carries purpose 3 and this list's
 * class name as the back target. It is then recorded in the history stack, and the list finishes.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.view.GDMenuItem;

class FeedbackPoiMenuItem extends GDMenuItem {
    private DataFeedbackList list;

    FeedbackPoiMenuItem(DataFeedbackList listActivity, String title) {
        super(title);
        list = listActivity;
    }

    @Override
    public void onItemClick() {
        list.closeMenu();

        PageStateManager.getInstance().setCacheState(null);

        Intent intent = new Intent();
        intent.putExtra("sp_purpose", 3);
        intent.putExtra("sp_backName",
                DataFeedbackList.class.getName());
        intent.setPackage("com.autonavi.xmgd.navigator");
        intent.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");

        list.startActivity(intent);
        IntentHistoryStack.getInstance().push(intent);

        list.finish();

    }

}
