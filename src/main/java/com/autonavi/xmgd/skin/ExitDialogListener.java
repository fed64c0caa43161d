/*
 * Handles the confirm dialog shown when the user presses back during a download: confirming closes
 * the dialog, stops the download and finishes the activity.
 */
package com.autonavi.xmgd.skin;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ExitDialogListener extends ADialogListener {

    final NaviSkinDetail activity;

    ExitDialogListener(NaviSkinDetail naviskindetail)
    {
        super();
        activity = naviskindetail;
    }

    public void onCancelClicked()
    {
    }

    public void onSureClicked(List list)
    {
        try
        {
            // Id 2 is the exit dialog. dismissDialog throws IllegalArgumentException for an id
            // that was never shown, and the catch keeps that from stopping the exit.
            activity.dismissDialog(2);
        }
        catch(IllegalArgumentException e) { }
        activity.doExit();
    }
}
