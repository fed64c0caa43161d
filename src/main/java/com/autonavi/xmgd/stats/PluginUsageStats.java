package com.autonavi.xmgd.stats;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.xmgd.event.EventManager2;

/**
 * Keeps which plugin entries the user has not used yet, and marks them with a red point until
 * they are used. An entry is recorded under a menu type ("type_service", "type_layer",
 * "type_service_more", ...); a key that is a type is marked while any entry of that type is
 * unused, any other key while that entry is unused. Types and use are kept in the preferences.
 * Each change is posted on EventManager2, whose listeners (the screens) then update their red
 * points.
 */
public class PluginUsageStats {
	private static final String PREFS_NAME = "plugin_usage_stats";
	private static final String USED = "used:";
	private static final String TYPE = "type:";

	private static PluginUsageStats instance;

	private final SharedPreferences prefs;
	/** entry key -> menu type */
	private final HashMap<String, String> itemTypes = new HashMap<String, String>();
	/** marks shown now, by the view they are drawn over */
	private final WeakHashMap<View, WeakReference<RedPoint>> points = new WeakHashMap<View, WeakReference<RedPoint>>();

	private PluginUsageStats(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new PluginUsageStats(context.getApplicationContext());
		}
	}

	public static PluginUsageStats getInstance() {
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	/** Reads the recorded entries back from the preferences. */
	public synchronized void start() {
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().startsWith(TYPE) && entry.getValue() instanceof String) {
				itemTypes.put(entry.getKey().substring(TYPE.length()), (String) entry.getValue());
			}
		}
	}

	/** Records an entry under a menu type, unless it already has one. */
	public synchronized void recordItem(String key, String type) {
		if (key == null || type == null || itemTypes.containsKey(key)) {
			return;
		}
		setServiceType(key, type);
	}

	/** Moves an entry to another menu type. */
	public synchronized void setServiceType(String key, String type) {
		if (key == null || type == null) {
			return;
		}
		if (type.equals(itemTypes.put(key, type))) {
			return;
		}
		prefs.edit().putString(TYPE + key, type).commit();
		EventManager2.getInstance().post(null);
	}

	/** The entry has been used: its mark goes. */
	public synchronized void recordUsage(String key) {
		if (key == null || prefs.getBoolean(USED + key, false)) {
			return;
		}
		prefs.edit().putBoolean(USED + key, true).commit();
		EventManager2.getInstance().post(null);
	}

	/** Whether the entry, or any entry of the type, is unused. */
	public synchronized boolean isNew(String key) {
		return isNew(key, new HashSet<String>());
	}

	private boolean isNew(String key, HashSet<String> seen) {
		if (key == null || !seen.add(key)) {
			return false;
		}
		boolean isType = false;
		for (Map.Entry<String, String> entry : itemTypes.entrySet()) {
			if (key.equals(entry.getValue())) {
				isType = true;
				if (isNew(entry.getKey(), seen)) {
					return true;
				}
			}
		}
		return !isType && !prefs.getBoolean(USED + key, false);
	}

	/**
	 * Shows or removes the mark of key on anchor: a red point at anchor's top right corner, moved
	 * x to the left and y down; drawn over parent, which holds anchor.
	 */
	public void attachView(ViewGroup parent, View anchor, int x, int y, String key) {
		mark(parent, anchor, x, y, 0, key);
	}

	/** As attachView, for the tip of a menu button. */
	public void attachTip(ViewGroup parent, View anchor, int x, int y, String type) {
		mark(parent, anchor, x, y, 0, type);
	}

	/** Marks the top right corner of an icon of the given width and height. */
	public void attachIconMark(ViewGroup parent, View icon, int iconWidth, int iconHeight, String key) {
		int x = (icon.getWidth() > iconWidth) ? icon.getWidth() - iconWidth : 0;
		mark(parent, icon, x, 0, iconHeight / 4, key);
	}

	/** Marks an icon with a red point of the given width, marginRight from the right of iconView. */
	public void loadIcon(ViewGroup iconView, View icon, int pointWidth, int marginRight, String key) {
		mark(iconView, icon, marginRight, 0, pointWidth, key);
	}

	private void mark(ViewGroup parent, View anchor, int x, int y, int size, String key) {
		if (parent == null || anchor == null) {
			return;
		}
		WeakReference<RedPoint> ref = points.get(anchor);
		RedPoint point = (ref != null) ? ref.get() : null;
		if (point != null) {
			parent.getOverlay().remove(point);
			points.remove(anchor);
		}
		if (isNew(key)) {
			point = new RedPoint(parent, anchor, x, y, size);
			parent.getOverlay().add(point);
			points.put(anchor, new WeakReference<RedPoint>(point));
		}
		parent.invalidate();
	}

	/** A red point drawn over a parent at the top right corner of one of its views. */
	private static class RedPoint extends Drawable {
		private final ViewGroup parent;
		private final View anchor;
		private final int x;
		private final int y;
		private final int size;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Rect rect = new Rect();

		RedPoint(ViewGroup parent, View anchor, int x, int y, int size) {
			this.parent = parent;
			this.anchor = anchor;
			this.x = x;
			this.y = y;
			this.size = (size > 0) ? size
					: (int) (8 * parent.getResources().getDisplayMetrics().density);
			paint.setColor(Color.RED);
			setBounds(0, 0, Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		}

		@Override
		public void draw(Canvas canvas) {
			if (anchor.getVisibility() != View.VISIBLE) {
				return;
			}
			anchor.getDrawingRect(rect);
			try {
				parent.offsetDescendantRectToMyCoords(anchor, rect);
			} catch (IllegalArgumentException e) {
				// anchor is no longer inside parent
				return;
			}
			float radius = size / 2f;
			canvas.drawCircle(rect.right - x - radius, rect.top + y + radius, radius, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
