package com.autonavi.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: an activity's managed dialogs as a device takes them. There, showDialog(id, args) builds
 * the dialog through onCreateDialog(id, args) and onPrepareDialog(id, dialog, args), and removeDialog(id)
 * dismisses the dialog it forgets; Robolectric's own shadow asks only onCreateDialog(id) and leaves a
 * removed dialog on screen. Everything else is Robolectric's.
 */
@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			dialogs.put(id, dialog);
		}
		ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog", ClassParameter.from(int.class, id),
				ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
		ReflectionHelpers.setField(this, "lastShownDialogId", id);
		dialog.show();
		return true;
	}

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
