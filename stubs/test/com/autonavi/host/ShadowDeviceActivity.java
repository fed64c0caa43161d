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
 * Host part: showDialog as a device runs it. There, a dialog is made by onCreateDialog(int, Bundle)
 * (whose default calls onCreateDialog(int)) and prepared by onPrepareDialog(int, Dialog, Bundle);
 * Robolectric's own shadow calls only the one-argument forms, so screens that build their dialogs in
 * the Bundle form show none. removeDialog dismisses the dialog before it forgets it, as a device
 * does. Everything else is Robolectric's.
 */
@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {
	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle bundle) {
		Dialog dialog = getDialogById(id);
		if (dialog == null) {
			dialog = (Dialog) invoke("onCreateDialog", new Class<?>[] { int.class, Bundle.class }, id, bundle);
			if (dialog == null) {
				return false;
			}
			invoke("onPrepareDialog", new Class<?>[] { int.class, Dialog.class, Bundle.class }, id, dialog, bundle);
			dialogs().put(id, dialog);
		}
		dialog.show();
		return true;
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = dialogs().remove(id);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private Object invoke(String name, Class<?>[] types, Object... args) {
		try {
			Method m = Activity.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(realActivity, args);
		} catch (java.lang.reflect.InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new RuntimeException(cause);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<Integer, Dialog> dialogs() {
		try {
			Field f = ShadowActivity.class.getDeclaredField("dialogForId");
			f.setAccessible(true);
			return (Map<Integer, Dialog>) f.get(this);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
