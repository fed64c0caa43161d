package com.autonavi.xmgd.launch;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The surfaces a device gives the SurfaceViews of the shown windows: once a SurfaceView is laid out
 * and shown in a started activity, its holder's callbacks get surfaceCreated, then surfaceChanged
 * with the view's size (again when the size changes); once the view is hidden or its activity is
 * stopped or gone, surfaceDestroyed. Robolectric keeps the callbacks and calls none of them.
 */
class DeviceSurfaces {
	/** The SurfaceViews that have a surface, with the size it was given ("WxH"). */
	private final Map<SurfaceView, String> given = new IdentityHashMap<SurfaceView, String>();

	/** Gives and takes the surfaces for the activities now shown; true when any callback ran. */
	boolean deliver(List<Activity> shown) {
		List<SurfaceView> views = new ArrayList<SurfaceView>();
		for (Activity a : shown) {
			if (!a.isFinishing() && !a.isDestroyed() && a.getWindow() != null) {
				collect(a.getWindow().getDecorView(), views);
			}
		}
		boolean any = false;
		for (SurfaceView v : new ArrayList<SurfaceView>(given.keySet())) {
			if (!views.contains(v)) {
				given.remove(v);
				for (SurfaceHolder.Callback c : callbacks(v)) {
					c.surfaceDestroyed(v.getHolder());
				}
				System.out.println("[host] surface destroyed: " + v.getClass().getName());
				any = true;
			}
		}
		for (SurfaceView v : views) {
			String size = v.getWidth() + "x" + v.getHeight();
			String before = given.put(v, size);
			if (before == null) {
				for (SurfaceHolder.Callback c : callbacks(v)) {
					c.surfaceCreated(v.getHolder());
				}
			}
			if (!size.equals(before)) {
				for (SurfaceHolder.Callback c : callbacks(v)) {
					c.surfaceChanged(v.getHolder(), PixelFormat.RGB_565, v.getWidth(), v.getHeight());
				}
				System.out.println("[host] surface " + (before == null ? "created" : "changed") + " " + size + ": "
						+ v.getClass().getName());
				any = true;
			}
		}
		return any;
	}

	private static void collect(View v, List<SurfaceView> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof SurfaceView && v.isAttachedToWindow() && v.getWidth() > 0 && v.getHeight() > 0) {
			out.add((SurfaceView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				collect(g.getChildAt(k), out);
			}
		}
	}

	private static List<SurfaceHolder.Callback> callbacks(SurfaceView v) {
		return new ArrayList<SurfaceHolder.Callback>(
				((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(v))
						.getFakeSurfaceHolder().getCallbacks());
	}
}
