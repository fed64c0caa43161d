/*
 * Keeps managed dialogs in its own map by id and reaches the activity's callbacks through
 * reflection.
 */
package com.autonavi.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part: managed dialogs as the device makes them. There, showDialog(id, args) asks
 * onCreateDialog(id, args) and onPrepareDialog(id, dialog, args), the forms the app overrides;
 * Robolectric's own shadow asks only the one-argument onCreateDialog(id). Everything else is
 * Robolectric's.
 */
@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {
	@RealObject
	private Activity activity;
	private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

	@Implementation
	@Override
	protected void showDialog(int id) {
		showDialog(id, null);
	}

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			// Unlike Android, the new dialog gets no dispatchOnCreate before onPrepareDialog.
			dialog = (Dialog) call("onCreateDialog", new Class<?>[] { int.class, Bundle.class }, id, args);
			if (dialog == null) {
				return false;
			}
			dialogs.put(id, dialog);
		}
		call("onPrepareDialog", new Class<?>[] { int.class, Dialog.class, Bundle.class }, id, dialog, args);
		dialog.show();
		return true;
	}

	@Implementation
	@Override
	protected void dismissDialog(int id) {
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			throw new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
		}
		dialog.dismiss();
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = dialogs.remove(id);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public Dialog getDialogById(int id) {
		return dialogs.get(id);
	}

	private Object call(String name, Class<?>[] types, Object... args) {
		try {
			Method m = Activity.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(activity, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
