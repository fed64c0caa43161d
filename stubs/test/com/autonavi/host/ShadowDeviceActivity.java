package com.autonavi.host;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part: an activity's managed dialogs as a device takes them. There, removeDialog dismisses the
 * dialog when it shows and forgets it; Robolectric's own shadow only forgets it, leaving it on the
 * screen. Everything else is Robolectric's.
 */
@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {
	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.removeDialog(id);
	}
}
