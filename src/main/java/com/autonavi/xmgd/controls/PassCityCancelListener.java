/*
 * When the dialog is cancelled, for instance with the back key, tells the activity a city is
 * missing.
 */
package com.autonavi.xmgd.controls;

import android.content.DialogInterface;

class PassCityCancelListener implements DialogInterface.OnCancelListener {
    private GDActivity activity = null;
    PassCityCancelListener(GDActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface arg0) {
        activity.onMissingCity();
    }
}
