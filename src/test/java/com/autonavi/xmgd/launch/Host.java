package com.autonavi.xmgd.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host system's part for the app under Robolectric, as a device would: starts the activities
 * the app asks for (with their launch modes and results), creates the services it starts and binds (one
 * instance each), runs the main looper, and performs a user's steps (tap, type, back, menu, key,
 * explicit intent, wait). It holds no app logic. Binding goes through Robolectric's real bound services
 * (-Drobolectric.bindRealServices=true), whose instances started services share.
 */
public class Host {
	static {
		// SAX parsers as the device makes them (see DeviceSAXParserFactory).
		System.setProperty("javax.xml.parsers.SAXParserFactory", "com.autonavi.host.DeviceSAXParserFactory");
	}

	static class Entry {
		ActivityController<? extends Activity> controller;
		Activity caller;
		int requestCode;
		Intent intent;
		boolean stopped;
	}

	public final Application app = RuntimeEnvironment.getApplication();
	public final List<Entry> stack = new ArrayList<Entry>();
	/** Class names of the activities and services the app started, in order. */
	public final List<String> started = new ArrayList<String>();
	/** Intents for activities outside this app (installer, other apps), as the system got them. */
	public final List<Intent> outside = new ArrayList<Intent>();
	private int startId;

	/** The device's storage: 8 GB, 4 GB of it free (StatFs reports nothing free otherwise). */
	public Host() {
		ShadowStatFs.registerStats("/", 2 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		for (android.net.NetworkInfo info : cm.getAllNetworkInfo()) {
			named(info);
		}
		named(cm.getActiveNetworkInfo());
	}

	/** A device's network info names its type (getTypeName(): "MOBILE", "WIFI"); Robolectric's names none. */
	private static android.net.NetworkInfo named(android.net.NetworkInfo info) {
		if (info != null) {
			org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName",
					android.net.ConnectivityManager.getNetworkTypeName(info.getType()));
		}
		return info;
	}
	private Toast lastToast;

	private static class Toast { String text; }

	/** Starts the package's launcher activity, as the home screen does. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		startActivity(intent, null, -1);
		settle(1);
		return top();
	}

	/**
	 * Exits the app as its own exit does (the map's exit intent): the engine and the shared managers
	 * are released, so a next run in this process starts afresh, as after a device's process end.
	 */
	public void exit() {
		boolean running = false;
		for (Activity a : activities()) {
			running |= a.getClass().getName().equals("com.autonavi.xmgd.navigator.Map");
		}
		if (!running) {
			return;
		}
		Intent intent = new Intent("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setClassName(app.getPackageName(), "com.autonavi.xmgd.navigator.Map");
		intent.putExtra("play_exitvoice", false);
		try {
			startActivity(intent, null, -1);
			settle(2);
		} catch (RuntimeException e) {
			// what an earlier run left (one that didn't exit) can't be released in this one
			System.err.println("[Host] exit: " + e);
		}
	}

	/** The activities of the task, from the bottom. */
	public List<Activity> activities() {
		List<Activity> out = new ArrayList<Activity>();
		for (Entry e : stack) {
			out.add(e.controller.get());
		}
		return out;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Runs the main looper for the given seconds of clock time, starting what the app asked for. */
	public void settle(double seconds) {
		long ms = (long) (seconds * 1000);
		do {
			long step = Math.min(ms, 250);
			ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
			ms -= step;
			int guard = 0;
			while (pump() && guard++ < 50) {
				ShadowLooper.idleMainLooper();
			}
		} while (ms > 0);
	}

	/**
	 * Runs the main looper until the condition holds, letting real time pass for the app's own threads
	 * (downloads, unzipping) as on a device; gives up after the given real seconds. Returns the condition.
	 */
	public boolean settleUntil(java.util.concurrent.Callable<Boolean> condition, double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
				settle(0.25);
			}
			return true;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Runs the main looper until find(what) shows a view (an "@id/NAME" or a text), up to the given real seconds. */
	public boolean settleUntilShown(final String what, double seconds) {
		return settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return find(what) != null;
			}
		}, seconds);
	}

	/**
	 * The device's network changes, as the system tells the app: ConnectivityManager.TYPE_WIFI or
	 * TYPE_MOBILE connected, or null for none; then the connectivity broadcast, sticky as the
	 * system's (a receiver registered later gets the state at once).
	 */
	public void network(Integer type) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type == null ? null : named(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED)));
		app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		settle(1);
	}

	/** One pass: started activities, started and stopped services, finished activities. */
	private boolean pump() {
		boolean any = false;
		ShadowApplication sa = shadowOf(app);
		List<Intent> started = new ArrayList<Intent>();
		Intent i;
		while ((i = sa.getNextStartedActivity()) != null) {
			started.add(0, i);
		}
		List<ShadowActivity.IntentForResult> forResult = new ArrayList<ShadowActivity.IntentForResult>();
		Activity top = top();
		if (top != null) {
			ShadowActivity.IntentForResult r;
			while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
				forResult.add(r);
			}
		}
		for (Intent intent : started) {
			int requestCode = -1;
			for (ShadowActivity.IntentForResult r : forResult) {
				if (r.intent == intent) {
					requestCode = r.requestCode;
				}
			}
			startActivity(intent, top, requestCode);
			any = true;
		}
		while ((i = sa.getNextStartedService()) != null) {
			startService(i);
			any = true;
		}
		while ((i = sa.getNextStoppedService()) != null) {
			stopService(i);
			any = true;
		}
		any |= stopSelfStopped();
		for (int k = stack.size() - 1; k >= 0; k--) {
			Entry e = stack.get(k);
			if (e.controller.get().isFinishing()) {
				finish(k);
				any = true;
			}
		}
		return any;
	}

	public void startActivity(Intent intent, Activity caller, int requestCode) {
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
			System.out.println("[host] no activity of this app for " + intent);
			outside.add(intent);
			return;
		}
		ActivityInfo info = ri.activityInfo;
		String name = info.name;
		started.add(name);
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
				|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		int existing = -1;
		for (int k = stack.size() - 1; k >= 0; k--) {
			if (stack.get(k).controller.get().getClass().getName().equals(name)) {
				existing = k;
				break;
			}
		}
		if (existing >= 0 && (clearTop || (singleTop && existing == stack.size() - 1))) {
			// As on a device: the screens above go, then the one brought forward gets the new
			// intent before it resumes.
			boolean wasTop = existing == stack.size() - 1;
			while (stack.size() - 1 > existing) {
				finish(stack.size() - 1, false);
			}
			Entry e = stack.get(existing);
			if (wasTop) {
				e.controller.pause();
			}
			e.controller.newIntent(intent);
			reveal();
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			intent.setComponent(new ComponentName(app.getPackageName(), name));
			Activity prev = top();
			Entry e = new Entry();
			e.caller = caller;
			e.requestCode = requestCode;
			e.intent = intent;
			e.controller = Robolectric.buildActivity(cls, intent);
			stack.add(e);
			e.controller.setup();
			if (prev != null && !prev.isFinishing()) {
				stack.get(stack.size() - 2).controller.pause();
				coverBelow(stack.size() - 1);
			}
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Ends the app as the system ends its process: the activities are destroyed from the top, then
	 * the services. Tests call it last, so that what the app keeps in static fields is let go as it
	 * lets it go (the sandbox keeps them from test to test).
	 */
	public void close() {
		for (int k = stack.size() - 1; k >= 0; k--) {
			ActivityController<? extends Activity> c = stack.remove(k).controller;
			try {
				if (k == stack.size() && !c.get().isFinishing()) {
					c.pause().stop();
				}
				c.destroy();
			} catch (RuntimeException ex) {
				System.out.println("[host] closing " + c.get() + ": " + ex);
			}
		}
		for (ComponentName cn : new ArrayList<ComponentName>(records().keySet())) {
			Service s = service(cn);
			records().remove(cn);
			try {
				s.onDestroy();
			} catch (RuntimeException ex) {
				System.out.println("[host] closing " + s + ": " + ex);
			}
		}
	}

	private void finish(int k) {
		finish(k, true);
	}

	/** Finishes the activity at k; with reveal, the one it uncovers is started and resumed. */
	private void finish(int k, boolean reveal) {
		Entry e = stack.remove(k);
		boolean wasTop = k == stack.size();
		Activity a = e.controller.get();
		ShadowActivity sa = shadowOf(a);
		e.controller.pause().stop().destroy();
		if (wasTop && !stack.isEmpty()) {
			Entry t = stack.get(stack.size() - 1);
			if (e.requestCode >= 0 && e.caller == t.controller.get()) {
				call(t.controller.get(), "onActivityResult", new Class<?>[] { int.class, int.class, Intent.class },
						e.requestCode, sa.getResultCode(), sa.getResultIntent());
			}
			if (reveal) {
				reveal();
			}
		}
	}

	/** The top activity, and those below it that show through, are started again; the top resumes. */
	private void reveal() {
		for (int k2 = stack.size() - 1; k2 >= 0; k2--) {
			Entry b = stack.get(k2);
			if (b.stopped) {
				b.controller.restart();
				b.stopped = false;
			}
			if (!translucent(b.controller.get())) {
				break;
			}
		}
		stack.get(stack.size() - 1).controller.resume();
	}

	/**
	 * As a device does: the activities below a new one stay started (only paused) while the
	 * windows above them are translucent, and are stopped once an opaque one covers them.
	 */
	private void coverBelow(int top) {
		boolean covered = false;
		for (int k = top; k > 0; k--) {
			covered = covered || !translucent(stack.get(k).controller.get());
			Entry b = stack.get(k - 1);
			if (covered && !b.stopped) {
				b.controller.stop();
				b.stopped = true;
			}
		}
	}

	private static boolean translucent(Activity a) {
		android.content.res.TypedArray ta = a.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
		boolean t = ta.getBoolean(0, false);
		ta.recycle();
		return t;
	}

	// ---- services: one instance a component, shared by start and bind ----

	@SuppressWarnings("unchecked")
	private Map<ComponentName, Object> records() {
		try {
			Object instr = Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
			Field f = instr.getClass().getDeclaredField("realBoundServices");
			f.setAccessible(true);
			Object rbs = f.get(instr);
			Field r = rbs.getClass().getDeclaredField("records");
			r.setAccessible(true);
			return (Map<ComponentName, Object>) r.get(rbs);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public Service service(ComponentName cn) {
		Object rec = records().get(cn);
		if (rec == null) {
			return null;
		}
		try {
			Field s = rec.getClass().getDeclaredField("service");
			s.setAccessible(true);
			return (Service) s.get(rec);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private void startService(Intent intent) {
		ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
		if (ri == null || ri.serviceInfo == null) {
			System.out.println("[host] no service for " + intent);
			return;
		}
		ComponentName cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
		started.add(cn.getClassName());
		try {
			Service s = service(cn);
			if (s == null) {
				Class<?> rc = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord");
				Constructor<?> c = rc.getDeclaredConstructor(ComponentName.class);
				c.setAccessible(true);
				Object rec = c.newInstance(cn);
				Method create = rc.getDeclaredMethod("create");
				create.setAccessible(true);
				create.invoke(rec);
				records().put(cn, rec);
				s = service(cn);
			}
			// A started service lives on until it is stopped, whoever unbinds from it.
			connections(records().get(cn)).add(STARTED);
			s.onStartCommand(intent, 0, ++startId);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Stands for the started state among a service's connections. */
	private static final android.content.ServiceConnection STARTED = new android.content.ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, android.os.IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@SuppressWarnings("unchecked")
	private static java.util.Set<android.content.ServiceConnection> connections(Object rec) {
		try {
			Field f = rec.getClass().getDeclaredField("connections");
			f.setAccessible(true);
			return (java.util.Set<android.content.ServiceConnection>) f.get(rec);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Started services that stopped themselves (stopSelf) stop as on a device. */
	private boolean stopSelfStopped() {
		boolean any = false;
		for (ComponentName cn : new ArrayList<ComponentName>(records().keySet())) {
			Service s = service(cn);
			if (s != null && shadowOf(s).isStoppedBySelf() && connections(records().get(cn)).contains(STARTED)) {
				stopService(new Intent().setComponent(cn));
				any = true;
			}
		}
		return any;
	}

	private void stopService(Intent intent) {
		ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
		if (ri == null || ri.serviceInfo == null) {
			return;
		}
		ComponentName cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
		Object rec = records().get(cn);
		if (rec == null) {
			return;
		}
		try {
			java.util.Set<android.content.ServiceConnection> connections = connections(rec);
			connections.remove(STARTED);
			if (connections.isEmpty()) {
				records().remove(cn);
				Field s = rec.getClass().getDeclaredField("service");
				s.setAccessible(true);
				((Service) s.get(rec)).onDestroy();
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	// ---- the user's steps ----

	/**
	 * Steps, separated by ';': tap:TEXT or tap:@id/NAME, long:TEXT, type:@id/NAME=TEXT, back, menu,
	 * key:KEYCODE, intent:CLASS (explicit intent from the top activity), action:ACTION, wait:SECONDS,
	 * gps:LON,LAT (a fix from the GPS receiver), launch (the app started again from the home screen).
	 */
	public void perform(String step) {
		step = step.trim();
		Activity top = top();
		if (step.equals("launch")) {
			launch();
			return;
		}
		if (step.equals("back")) {
			Dialog d = dialog();
			if (d != null) {
				d.onBackPressed();
			} else {
				key(top, KeyEvent.KEYCODE_BACK);
			}
		} else if (step.equals("menu")) {
			key(top, KeyEvent.KEYCODE_MENU);
		} else if (step.startsWith("key:")) {
			key(top, Integer.parseInt(step.substring(4)));
		} else if (step.startsWith("wait:")) {
			settle(Double.parseDouble(step.substring(5)));
			return;
		} else if (step.startsWith("gps:")) {
			String[] at = step.substring(4).split(",");
			gps(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
		} else if (step.startsWith("tap:") || step.startsWith("long:")) {
			View v = find(step.substring(step.indexOf(':') + 1));
			if (v == null) {
				throw new AssertionError("no view for " + step);
			}
			View c = v;
			while (!c.isClickable() && !c.isLongClickable() && c.getParent() instanceof View) {
				c = (View) c.getParent();
			}
			if (!c.isClickable() && !c.isLongClickable()) {
				c = v;
			}
			View row = listRow(v);
			if (row != null && !contains(row, c)) {
				c = row;
			}
			if (step.startsWith("tap:")) {
				if (!(c != row && c.performClick()) && row != null) {
					android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) row.getParent();
					int pos = av.getPositionForView(row);
					av.performItemClick(row, pos, av.getItemIdAtPosition(pos));
				}
			} else if (!(c != row && c.performLongClick()) && row != null
					&& ((android.widget.AdapterView<?>) row.getParent()).getOnItemLongClickListener() != null) {
				android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) row.getParent();
				int pos = av.getPositionForView(row);
				av.getOnItemLongClickListener().onItemLongClick(av, row, pos, av.getItemIdAtPosition(pos));
			}
		} else if (step.startsWith("type:")) {
			String spec = step.substring(5);
			int eq = spec.indexOf('=');
			View v = find(spec.substring(0, eq));
			v.requestFocus(); // a field typed into has the focus, as on a device
			shadowOf(top).setCurrentFocus(v.findFocus()); // (Robolectric's activity keeps its own)
			((EditText) v).setText(spec.substring(eq + 1));
		} else if (step.startsWith("intent:")) {
			Intent i = new Intent();
			i.setClassName(app.getPackageName(), step.substring(7));
			top.startActivity(i);
		} else if (step.startsWith("action:")) {
			Intent i = new Intent(step.substring(7));
			i.setPackage(app.getPackageName());
			top.startActivity(i);
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		settle(1);
	}

	/** The row of a list (the child of an AdapterView) that holds v, or null. */
	private static View listRow(View v) {
		while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
			v = (View) v.getParent();
		}
		return v.getParent() instanceof android.widget.AdapterView ? v : null;
	}

	private static boolean contains(View outer, View v) {
		while (v != null && v != outer) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v == outer;
	}

	private static void key(Activity a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/**
	 * The location services of the apps run in this process: the app's engine objects outlive a
	 * test and keep listening on the one they first asked.
	 */
	private static final List<android.location.LocationManager> locationManagers = new ArrayList<android.location.LocationManager>();

	{
		locationManagers.add((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
	}

	/** The GPS receiver reports a fix at this place, as a device's does. */
	public void gps(double lon, double lat) {
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		for (android.location.LocationManager m : locationManagers) {
			shadowOf(m).simulateLocation(fix);
		}
	}

	/** The dialog showing over the top activity (a finished activity's dialogs are gone with it). */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		android.content.Context c = d.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return !(c instanceof Activity) || c == top() ? d : null;
	}

	/** The popup window showing over the top screen, or null. */
	public android.widget.PopupWindow popup() {
		android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
		return p != null && p.isShowing() && p.getContentView() != null
				&& p.getContentView().getContext() == top() ? p : null;
	}

	/** The view shown for "@id/NAME" or with this text, in the showing dialog first, then the activity. */
	public View find(String what) {
		List<View> roots = new ArrayList<View>();
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			roots.add(d.getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		for (View root : roots) {
			View v;
			if (what.startsWith("@id/")) {
				int id = app.getResources().getIdentifier(what.substring(4), "id", app.getPackageName());
				v = id == 0 ? null : root.findViewById(id);
			} else {
				v = byText(root, what);
			}
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				View r = byText(g.getChildAt(k), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** The visible texts of the showing dialog and of the top activity. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		if (popup() != null) {
			collect(popup().getContentView(), out);
		}
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			collect(d.getWindow().getDecorView(), out);
		}
		if (top() != null) {
			collect(top().getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				collect(g.getChildAt(k), out);
			}
		}
	}

	public String report(String step) {
		StringBuilder b = new StringBuilder();
		b.append("== ").append(step).append('\n');
		b.append("activity: ").append(top() == null ? "(none)" : top().getClass().getName()).append('\n');
		if (dialog() != null) {
			b.append("dialog showing\n");
		}
		b.append("texts: ").append(texts()).append('\n');
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && (lastToast == null || !toast.equals(lastToast.text))) {
			lastToast = new Toast();
			lastToast.text = toast;
			b.append("toast: ").append(toast).append('\n');
		}
		return b.toString();
	}

	/** Draws the top window (the dialog when one shows) to a PNG. */
	public void screenshot(File file) {
		View root = dialog() != null ? dialog().getWindow().getDecorView()
				: top() == null ? null : top().getWindow().getDecorView();
		if (root == null) {
			return;
		}
		int w = root.getWidth() > 0 ? root.getWidth() : 800;
		int h = root.getHeight() > 0 ? root.getHeight() : 480;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (java.io.IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static Object call(Object target, String name, Class<?>[] types, Object... args) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m.invoke(target, args);
			} catch (NoSuchMethodException ex) {
				// look in the superclass
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		throw new RuntimeException("no method " + name);
	}
}
