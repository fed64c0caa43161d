package com.autonavi.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part: showDialog(id, args) as the device's Activity does it: the dialog is made by
 * onCreateDialog(id, args) and prepared by onPrepareDialog(id, dialog, args). Robolectric's own
 * shadow calls the one-argument onCreateDialog(id), so dialogs that screens make in the two-argument
 * form never showed. Everything else is Robolectric's.
 */
@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {
	@Implementation
	@Override
	@SuppressWarnings("unchecked")
	protected boolean showDialog(int id, Bundle args) {
		try {
			Field f = ShadowActivity.class.getDeclaredField("dialogForId");
			f.setAccessible(true);
			Map<Integer, Dialog> dialogs = (Map<Integer, Dialog>) f.get(this);
			Field last = ShadowActivity.class.getDeclaredField("lastShownDialogId");
			last.setAccessible(true);
			last.set(this, id);
			Dialog dialog = dialogs.get(id);
			if (dialog == null) {
				Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
				create.setAccessible(true);
				dialog = (Dialog) create.invoke(realActivity, id, args);
				if (dialog == null) {
					return false;
				}
				Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
				prepare.setAccessible(true);
				prepare.invoke(realActivity, id, dialog, args);
				dialogs.put(id, dialog);
			}
			dialog.show();
			return true;
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
