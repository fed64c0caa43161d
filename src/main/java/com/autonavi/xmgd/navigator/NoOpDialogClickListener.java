/*
 * Dialog click listener that ignores every click; the view passed to its constructor is not kept.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(MapWholeViewMode view) {

    }

    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
