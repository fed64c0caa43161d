package com.autonavi.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: an activity's managed dialogs as a device takes them. There, showDialog creates a new
 * dialog through onCreateDialog(id, args) (whose default calls onCreateDialog(id)), and removeDialog
 * dismisses the dialog when it shows and forgets it. Robolectric's own shadow calls only
 * onCreateDialog(id) and only forgets a removed dialog, leaving it on the screen. Everything else is
 * Robolectric's.
 */
@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		if (getDialogById(id) == null) {
			Dialog dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			dialogs().put(id, dialog);
		}
		return super.showDialog(id, args);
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

	@SuppressWarnings("unchecked")
	private Map<Integer, Dialog> dialogs() {
		try {
			Field f = ShadowActivity.class.getDeclaredField("dialogForId");
			f.setAccessible(true);
			return (Map<Integer, Dialog>) f.get(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
