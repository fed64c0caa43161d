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

import com.autonavi.cvc.dalink.DAUnitProvider;
import com.autonavi.cvc.hud.apps.DA2AppMes;
import com.autonavi.cvc.hud.apps.DAStatus;
import com.autonavi.stubserver.AccountEndpoints;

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
		sdcard(SDCARD, sdcardBefore);
		synchronized (SDCARD) {
			if (firstSdcard == null) { // the state before the first device of this process, restored at its end too
				firstSdcard = new java.util.HashMap<String, Long>(sdcardBefore);
				Runtime.getRuntime().addShutdownHook(new Thread() {
					public void run() {
						restoreSdcard(firstSdcard);
					}
				});
			}
		}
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
	private String lastServices = "[]";

	private static class Toast { String text; }

	/** Starts the package's launcher activity, as the home screen does. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		startActivity(intent, null, -1);
		settle(1);
		return top();
	}

	/**
	 * Starts the app as a user does, to its map: the launcher, the warning accepted, the city data
	 * update the server may offer put off. Fails unless the map shows.
	 */
	public void toTheMap() {
		launch();
		perform("tap:@id/warn_accept");
		settle(8);
		if (find("以后再说") != null) {
			perform("tap:以后再说"); // the city data update the server offers
		}
		if (!(top() instanceof com.autonavi.xmgd.navigator.MapViewMode)) {
			throw new AssertionError(String.valueOf(top()));
		}
	}

	/** Another app (or the old version's launcher) starts this activity of the app by an explicit intent ("CLASS|KEY=VALUE..."). */
	public Activity start(String spec, double seconds) {
		startActivity(intent(spec, true), null, -1);
		settle(seconds);
		return top();
	}

	/** The app's own exit as its plugins ask for it (their exit broadcast), so that a next start starts it afresh. */
	public void pluginsExit() {
		app.sendBroadcast(new Intent("com.plugin.action.exit_app").putExtra("play_exitvoice", false));
		settle(2);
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
			restoreSdcard(sdcardBefore);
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
		// The engine let go, its state (car, area, routes) goes with the process: Robolectric resets
		// only its own shadows, not the engine stand-in robolectric.properties names.
		com.autonavi.xm.navigation.engine.shadows.ShadowNativeNaviMid.reset();
		restoreSdcard(sdcardBefore);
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
			for (Activity a : shown()) { // the frames a device draws meanwhile move the scroll animations on
				frame(a.getWindow().getDecorView());
			}
			int guard = 0;
			while (pump() && guard++ < 50) {
				ShadowLooper.idleMainLooper();
			}
		} while (ms > 0);
	}

	/** A frame's scroll step for each shown view, as View.draw calls computeScroll (a view pager's page change ends so). */
	private static void frame(View v) {
		if (v.getVisibility() == View.VISIBLE) {
			v.computeScroll();
			for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
				frame(((ViewGroup) v).getChildAt(k));
			}
		}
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
		any |= surfaces.deliver(shown());
		any |= webPages.load(activities());
		return any;
	}

	public void startActivity(Intent intent, Activity caller, int requestCode) {
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
			System.out.println("[host] no activity of this app for " + intent + " " + intent.getExtras());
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
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
			while (!stack.isEmpty()) { // as on a device: the app's task is cleared before the new one starts
				finish(stack.size() - 1, false);
			}
		}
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
		restoreSdcard(sdcardBefore);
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
	 * Steps, separated by ';': tap:TEXT or tap:@id/NAME (@id/NAME#N: the N-th shown view of that id),
	 * long:TEXT, type:@id/NAME=TEXT, back, menu, key:KEYCODE, intent:CLASS (explicit intent from the
	 * top activity), action:ACTION, broadcast:ACTION (each with |data:URI and |KEY=VALUE extras, see
	 * intent(String, boolean)), wait:SECONDS (real time), tapxy:X,Y, longxy:X,Y, drag:X1,Y1,X2,Y2,
	 * swipe:left|right|up|down, gps:LON,LAT (a fix from the GPS receiver), launch (the app started again
	 * from the home screen).
	 * The device's own: type:@id/NAME=$SMS (the verify code last texted to the phone),
	 * da:connect=1,drive=1,screen=1,code=N (the display-audio unit), netloc:wifi=BSSID,..|cell=MCC,MNC,LAC,CID
	 * (what the radios hear), ford:REQUEST (the in-car sync app, FordSyncApp).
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
			pass(Double.parseDouble(step.substring(5)));
			return;
		} else if (step.startsWith("gps:")) {
			String[] at = step.substring(4).split(",");
			gps(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
		} else if (step.startsWith("da:")) {
			da(step.substring(3));
		} else if (step.startsWith("netloc:")) {
			netloc(step.substring(7));
		} else if (step.startsWith("ford:")) {
			if (fordSync == null) {
				fordSync = new FordSyncApp(this);
			}
			fordSync.request(step.substring(5));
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
			if (touched(v, step.startsWith("long:"))) {
				// a finger on the view, as on a device: the window's dispatch clicks what it reaches
			} else if (step.startsWith("tap:")) {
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
			((EditText) v).setText(spec.substring(eq + 1).equals("$SMS") ? AccountEndpoints.texted : spec.substring(eq + 1));
		} else if (step.startsWith("intent:") || step.startsWith("action:")) {
			Intent i = intent(step.substring(7), step.startsWith("intent:"));
			if (step.startsWith("action:")) {
				i.setPackage(app.getPackageName());
			}
			if (top != null) {
				top.startActivity(i);
			} else {
				app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} else if (step.startsWith("broadcast:")) {
			broadcast(intent(step.substring(10), false));
			return;
		} else if (step.startsWith("tapxy:") || step.startsWith("longxy:") || step.startsWith("drag:")) {
			String[] at = step.substring(step.indexOf(':') + 1).split(",");
			float[] xy = new float[at.length];
			for (int k = 0; k < at.length; k++) {
				xy[k] = Float.parseFloat(at[k].trim());
			}
			finger(step.startsWith("longxy:"), false, xy);
		} else if (step.startsWith("swipe:")) {
			swipe(step.substring(6));
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		settle(1);
	}

	/**
	 * A tap (or long press) as a device's touch: a finger at the centre of v's shown part, through the
	 * top window's dispatch (down, held for a long press, up), when v is in the top window and the touch
	 * reaches it there (what takes the down is v, within v or holds v). Otherwise (another window's view,
	 * covered, off the window) the down is cancelled and the step's fallbacks click; false.
	 */
	private boolean touched(View v, boolean hold) {
		Dialog d = dialog();
		View root = d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
		android.graphics.Rect r = new android.graphics.Rect();
		if (v.getRootView() != root || !onWindow(v, r)) {
			return false;
		}
		long down = android.os.SystemClock.uptimeMillis();
		touch(android.view.MotionEvent.ACTION_DOWN, down, r.exactCenterX(), r.exactCenterY());
		View t = null; // the view that took the down: the end of the groups' touch targets
		try {
			Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
			first.setAccessible(true);
			for (Object tt = first.get(root); tt != null; tt = t instanceof ViewGroup ? first.get(t) : null) {
				Field child = tt.getClass().getDeclaredField("child");
				child.setAccessible(true);
				t = (View) child.get(tt);
			}
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
		if (t == null || !contains(v, t) && !contains(t, v)) {
			touch(android.view.MotionEvent.ACTION_CANCEL, down, r.exactCenterX(), r.exactCenterY());
			return false;
		}
		if (hold) {
			settle((android.view.ViewConfiguration.getLongPressTimeout() + 200) / 1000.0);
		}
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		touch(android.view.MotionEvent.ACTION_UP, down, r.exactCenterX(), r.exactCenterY());
		return true;
	}

	/** Whether a part of v shows within its window; r gets that part, in the window's pixels. */
	private static boolean onWindow(View v, android.graphics.Rect r) {
		return v.isShown() && v.getGlobalVisibleRect(r) && r.intersect(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight());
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

	/**
	 * The wall time when the device's clock (SystemClock, by which the app times its work) was 0; it
	 * goes on from the last fix of an earlier device in this process (the app's objects outlive a test).
	 */
	private final long bootTime = Math.max(System.currentTimeMillis(), lastFix + 1000) - android.os.SystemClock.elapsedRealtime();
	private static long lastFix;
	/** What the device's elapsed realtime at a fix adds to SystemClock's: 0, or going on from an earlier device's last fix. */
	private final long elapsedBase = lastElapsed == 0 ? 0 : lastElapsed + 1000 - android.os.SystemClock.elapsedRealtime();
	private static long lastElapsed;

	/**
	 * The GPS receiver reports a fix at this place, as a device's does, stamped with the device's
	 * clock (its time and elapsed realtime, by which the location service spaces a listener's fixes):
	 * the steps' time, as the app's own timing (SystemClock) has it between two fixes.
	 */
	public void gps(double lon, double lat) {
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		fix.setAccuracy(5);
		fix.setTime(lastFix = bootTime + android.os.SystemClock.elapsedRealtime());
		fix.setElapsedRealtimeNanos((lastElapsed = elapsedBase + android.os.SystemClock.elapsedRealtime()) * 1000000);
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
		int hash = what.startsWith("@id/") ? what.indexOf('#') : -1;
		if (hash > 0) { // the N-th shown view of the id, in layout order
			int id = app.getResources().getIdentifier(what.substring(4, hash), "id", app.getPackageName());
			List<View> shown = new ArrayList<View>();
			for (View root : roots) {
				withId(root, id, shown);
			}
			int n = Integer.parseInt(what.substring(hash + 1));
			return id != 0 && n >= 1 && n <= shown.size() ? shown.get(n - 1) : null;
		}
		for (View root : roots) {
			View v;
			if (what.startsWith("@id/")) {
				int id = app.getResources().getIdentifier(what.substring(4), "id", app.getPackageName());
				v = id == 0 ? null : byIdOrText(root, id, null, true); // the one on the window first, as a user taps what shows
				v = v != null || id == 0 ? v : root.findViewById(id);
			} else {
				v = byIdOrText(root, 0, what, true);
				v = v != null ? v : byIdOrText(root, 0, what, false);
			}
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The first visible view with this id (or, id 0, this text), on the window when asked. */
	private static View byIdOrText(View v, int id, String text, boolean onWindow) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if ((id != 0 ? v.getId() == id : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim()))
				&& (!onWindow || onWindow(v, new android.graphics.Rect()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				View r = byIdOrText(g.getChildAt(k), id, text, onWindow);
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
		for (Activity a : beneath()) { // shown under the translucent top one, as in the screenshot
			List<String> under = new ArrayList<String>();
			collect(a.getWindow().getDecorView(), under);
			b.append("texts under (").append(a.getClass().getSimpleName()).append("): ").append(under).append('\n');
		}
		List<String> services = new ArrayList<String>(); // as the device's list of running services
		for (ComponentName cn : records().keySet()) {
			services.add(cn.getShortClassName());
		}
		if (!services.toString().equals(lastServices)) {
			lastServices = services.toString();
			b.append("services: ").append(lastServices).append('\n');
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && (lastToast == null || !toast.equals(lastToast.text))) {
			lastToast = new Toast();
			lastToast.text = toast;
			b.append("toast: ").append(toast).append('\n');
		}
		return b.toString();
	}

	/** The screens a translucent top one shows (no dialog showing), as on a device; from the bottom. */
	private List<Activity> beneath() {
		List<Activity> out = activities();
		int k = out.size() - 1;
		while (dialog() == null && k > 0 && translucent(out.get(k))) {
			k--;
		}
		return k < 0 ? out : out.subList(k, out.size() - 1);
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
		Canvas canvas = new Canvas(bmp);
		for (Activity a : beneath()) {
			a.getWindow().getDecorView().draw(canvas);
		}
		root.draw(canvas);
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (java.io.IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	// ---- what other apps, the user's finger, the clock and the SD card do in a run ----

	/**
	 * An intent from a step: "NAME|data:URI|KEY=VALUE|..." where NAME is the action (or, explicit,
	 * the class of this app's activity); a VALUE is a string, or typed as int:5, long:5, double:1.5,
	 * bool:true, or new:CLASS(A,B,..) (a serializable object of the app's class, made by its
	 * constructor of that many arguments, as the sending app makes it).
	 */
	public Intent intent(String spec, boolean explicit) {
		String[] parts = spec.split("\\|");
		Intent i = new Intent();
		if (explicit) {
			i.setClassName(app.getPackageName(), parts[0].trim());
		} else {
			i.setAction(parts[0].trim());
		}
		for (int k = 1; k < parts.length; k++) {
			String p = parts[k];
			if (p.startsWith("data:")) {
				i.setData(android.net.Uri.parse(p.substring(5)));
				continue;
			}
			String key = p.substring(0, p.indexOf('='));
			String v = p.substring(p.indexOf('=') + 1);
			if (v.startsWith("int:")) {
				i.putExtra(key, Integer.parseInt(v.substring(4)));
			} else if (v.startsWith("long:")) {
				i.putExtra(key, Long.parseLong(v.substring(5)));
			} else if (v.startsWith("double:")) {
				i.putExtra(key, Double.parseDouble(v.substring(7)));
			} else if (v.startsWith("bool:")) {
				i.putExtra(key, Boolean.parseBoolean(v.substring(5)));
			} else if (v.startsWith("new:")) {
				i.putExtra(key, (java.io.Serializable) object(v.substring(4)));
			} else {
				i.putExtra(key, v);
			}
		}
		return i;
	}

	private static Object object(String spec) {
		String name = spec.substring(0, spec.indexOf('('));
		String[] args = spec.substring(spec.indexOf('(') + 1, spec.lastIndexOf(')')).split(",", -1);
		try {
			for (Constructor<?> c : Class.forName(name).getConstructors()) {
				Class<?>[] types = c.getParameterTypes();
				if (types.length != args.length) {
					continue;
				}
				Object[] values = new Object[types.length];
				for (int k = 0; k < types.length; k++) {
					String a = args[k].trim();
					values[k] = types[k] == int.class ? (Object) Integer.valueOf(a) : types[k] == long.class ? (Object) Long.valueOf(a)
							: types[k] == double.class ? (Object) Double.valueOf(a) : types[k] == boolean.class ? (Object) Boolean.valueOf(a) : a;
				}
				return c.newInstance(values);
			}
		} catch (Exception ex) {
			throw new RuntimeException(spec, ex);
		}
		throw new IllegalArgumentException("no constructor for " + spec);
	}

	/**
	 * Sends a broadcast as the system does. While it is delivered the device lists the app's task
	 * among the running tasks (receivers ask whether the app runs). Robolectric registers the
	 * manifest's receivers by their actions only, so one with data (a storage broadcast's file:)
	 * reaches those whose filter takes its scheme here, as on a device.
	 */
	public void broadcast(Intent intent) {
		android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<android.app.ActivityManager.RunningTaskInfo>();
		if (!stack.isEmpty()) {
			android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).controller.get().getComponentName();
			task.topActivity = top().getComponentName();
			task.numActivities = task.numRunning = stack.size();
			tasks.add(task);
		}
		shadowOf(am).setTasks(tasks);
		app.sendBroadcast(intent);
		if (intent.getData() != null) {
			for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
				try {
					((android.content.BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance()).onReceive(app, intent);
				} catch (ReflectiveOperationException ex) {
					System.out.println("[host] receiver " + ri.activityInfo.name + " can't be made: " + ex);
				}
			}
		}
		settle(1);
		shadowOf(am).setTasks(new ArrayList<android.app.ActivityManager.RunningTaskInfo>());
	}

	/** Lets the given seconds pass in real time, for the app's own threads and the main looper alike. */
	public void pass(double seconds) {
		long last = System.currentTimeMillis();
		long end = last + (long) (seconds * 1000);
		try {
			while (last < end) {
				Thread.sleep(Math.min(50, end - last));
				long now = System.currentTimeMillis();
				settle((now - last) / 1000.0);
				last = now;
			}
		} catch (InterruptedException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * A finger on the top window (the dialog when one shows, as in the screenshot) at its pixels:
	 * down at the first point, held for a long press if asked, moved through the others, and up at
	 * the last: at once for a swipe (a fling), after a rest there for a drag.
	 */
	public void finger(boolean hold, boolean fling, float... xy) {
		long down = android.os.SystemClock.uptimeMillis();
		touch(android.view.MotionEvent.ACTION_DOWN, down, xy[0], xy[1]);
		if (hold) {
			settle((android.view.ViewConfiguration.getLongPressTimeout() + 200) / 1000.0);
		}
		for (int k = 2; k + 1 < xy.length; k += 2) {
			for (int s = 1; s <= 5; s++) {
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				touch(android.view.MotionEvent.ACTION_MOVE, down, xy[k - 2] + (xy[k] - xy[k - 2]) * s / 5,
						xy[k - 1] + (xy[k + 1] - xy[k - 1]) * s / 5);
			}
		}
		if (!fling && xy.length > 2) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			touch(android.view.MotionEvent.ACTION_MOVE, down, xy[xy.length - 2], xy[xy.length - 1]);
		}
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		touch(android.view.MotionEvent.ACTION_UP, down, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** The window the finger went down on: the rest of its touch goes there, as on a device. */
	private Object fingerOn;

	private void touch(int action, long down, float x, float y) {
		android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
		if (action == android.view.MotionEvent.ACTION_DOWN) {
			fingerOn = dialog() != null ? dialog() : top();
		}
		if (fingerOn instanceof Dialog) {
			((Dialog) fingerOn).dispatchTouchEvent(e);
		} else {
			((Activity) fingerOn).dispatchTouchEvent(e);
		}
		e.recycle();
	}

	/**
	 * A swipe of the finger to the left, right, up or down across the paging view of the top window
	 * (the first shown view pager, gallery or flipper; a list or scroll view up and down), or across
	 * the window's middle when it has none.
	 */
	public void swipe(String direction) {
		boolean across = direction.equals("left") || direction.equals("right");
		View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
		View area = pages(root, across);
		if (area == null) {
			area = root;
		}
		int[] at = new int[2];
		area.getLocationInWindow(at);
		float w = area.getWidth(), h = area.getHeight();
		float x = at[0] + w / 2, y = at[1] + h / 2;
		float dx = direction.equals("left") ? -0.3f * w : direction.equals("right") ? 0.3f * w : 0;
		float dy = direction.equals("up") ? -0.3f * h : direction.equals("down") ? 0.3f * h : 0;
		finger(false, true, x - dx, y - dy, x + dx, y + dy);
	}

	private static View pages(View v, boolean across) {
		if (!v.isShown()) {
			return null;
		}
		if (across ? v instanceof android.support.v4.view.ViewPager || v instanceof android.widget.AbsSpinner
				|| v instanceof android.widget.ViewAnimator || v instanceof android.widget.HorizontalScrollView
				: v instanceof android.widget.AbsListView || v instanceof android.widget.ScrollView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View r = pages(((ViewGroup) v).getChildAt(k), across);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static void withId(View v, int id, List<View> out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) { // not on a page scrolled away
			return;
		}
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				withId(((ViewGroup) v).getChildAt(k), id, out);
			}
		}
	}

	// ---- the device's own parts: surfaces, sounds, the display-audio unit, the radios, the in-car sync app ----

	private final DeviceSurfaces surfaces = new DeviceSurfaces();
	private final DeviceWebPages webPages = new DeviceWebPages();
	private final DeviceSounds sounds = new DeviceSounds(app);

	/** The app's sounds that played to their end (DeviceSounds), by their resource names, in order. */
	public List<String> sounds() {
		return sounds.played;
	}

	/** The text the WebView's page shows (DeviceWebPages), or null before it loaded one. */
	public String pageText(android.webkit.WebView v) {
		return webPages.text(v);
	}

	/** The started activities (those not covered by an opaque one), whose windows show. */
	private List<Activity> shown() {
		List<Activity> out = new ArrayList<Activity>();
		for (Entry e : stack) {
			if (!e.stopped) {
				out.add(e.controller.get());
			}
		}
		return out;
	}

	/**
	 * The display-audio unit's app is on the device: its status provider answers (a new device: not
	 * connected, not driving, screen 0).
	 */
	{
		DAUnitProvider.carConnect = 0;
		DAUnitProvider.carDrive = 0;
		DAUnitProvider.screen = 0;
		Robolectric.setupContentProvider(DAUnitProvider.class, DAStatus.AUTHORITY);
	}
	private int daSeen;

	/**
	 * The display-audio unit changes its state (connect=0|1, drive=0|1, screen=N, in its status row) and
	 * sends the codes of the changes as its broadcasts (connected, disconnected, car start, car stop);
	 * code=N sends any code. Then prints the messages the app sent the unit so far.
	 */
	private void da(String spec) {
		for (String kv : spec.split(",")) {
			String key = kv.substring(0, kv.indexOf('='));
			int v = Integer.parseInt(kv.substring(kv.indexOf('=') + 1));
			int code = -1;
			if (key.equals("connect")) {
				code = v == DAUnitProvider.carConnect ? -1 : v == 1 ? DA2AppMes.CODE_CONNECTED : DA2AppMes.CODE_DISCONNECT;
				DAUnitProvider.carConnect = v;
			} else if (key.equals("drive")) {
				code = v == DAUnitProvider.carDrive ? -1 : v == 1 ? DA2AppMes.CODE_CAR_START : DA2AppMes.CODE_CAR_STOP;
				DAUnitProvider.carDrive = v;
			} else if (key.equals("screen")) {
				DAUnitProvider.screen = v;
			} else if (key.equals("code")) {
				code = v;
			} else {
				throw new IllegalArgumentException("unknown da: " + kv);
			}
			if (code >= 0) {
				app.sendBroadcast(new Intent(DA2AppMes.BROADCAST_DA_MESSAGE).putExtra(DA2AppMes.MESSAGE_CODE, code));
			}
		}
		settle(0.5);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (; daSeen < sent.size(); daSeen++) {
			Intent i = sent.get(daSeen);
			if (i.getAction() != null && i.getAction().startsWith("com.autonavi.cvc.hud.")) {
				System.out.println("[da unit] got " + i.getAction() + " " + i.getExtras());
			}
		}
	}

	/**
	 * The device's SD card as the code names it (the old version's data folder, crash reports). A
	 * new device each run: what a run or test made there goes at its end (exit, close, and the end
	 * of the process), and what it appended to a file that was there is cut off.
	 */
	private static final File SDCARD = new File("/sdcard");
	private static java.util.Map<String, Long> firstSdcard;
	private final java.util.Map<String, Long> sdcardBefore = new java.util.HashMap<String, Long>();

	private static void sdcard(File f, java.util.Map<String, Long> out) {
		if (!f.exists()) {
			return;
		}
		out.put(f.getPath(), f.isDirectory() ? -1L : f.length());
		File[] in = f.listFiles();
		for (int k = 0; in != null && k < in.length; k++) {
			sdcard(in[k], out);
		}
	}

	private static void restoreSdcard(java.util.Map<String, Long> before) {
		java.util.Map<String, Long> now = new java.util.HashMap<String, Long>();
		sdcard(SDCARD, now);
		List<String> paths = new ArrayList<String>(now.keySet());
		java.util.Collections.sort(paths, java.util.Collections.reverseOrder()); // a folder's files first
		List<String> done = new ArrayList<String>();
		for (String p : paths) {
			Long was = before.get(p);
			if (was == null || was >= 0 && now.get(p) > was) {
				done.add(p);
			}
			if (was == null) {
				new File(p).delete();
			} else if (was >= 0 && now.get(p) > was) {
				try {
					java.io.RandomAccessFile f = new java.io.RandomAccessFile(p, "rw");
					f.setLength(was);
					f.close();
				} catch (java.io.IOException ex) {
					System.out.println("[host] " + p + ": " + ex);
				}
			}
		}
		if (!done.isEmpty()) {
			System.out.println("[host] the SD card as it was: made or written there " + done);
		}
	}

	/**
	 * What the device's radios hear: wifi=BSSID,BSSID (a scan's access points; none when empty) and
	 * cell=MCC,MNC,LAC,CID (the serving GSM cell), parts separated by '|'. The scan results come with
	 * the system's scan broadcast; the cell is told to the phone-state listeners.
	 */
	private void netloc(String spec) {
		for (String part : spec.split("\\|")) {
			String value = part.substring(part.indexOf('=') + 1);
			if (part.startsWith("wifi=")) {
				List<android.net.wifi.ScanResult> heard = new ArrayList<android.net.wifi.ScanResult>();
				for (String bssid : value.split(",")) {
					if (bssid.length() > 0) {
						android.net.wifi.ScanResult sr = new android.net.wifi.ScanResult();
						sr.BSSID = bssid;
						sr.SSID = "ap" + heard.size();
						sr.level = -50 - 5 * heard.size();
						sr.frequency = 2412;
						heard.add(sr);
					}
				}
				shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(heard);
				app.sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			} else if (part.startsWith("cell=")) {
				String[] c = value.split(",");
				android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app
						.getSystemService(android.content.Context.TELEPHONY_SERVICE);
				shadowOf(tm).setPhoneType(android.telephony.TelephonyManager.PHONE_TYPE_GSM);
				shadowOf(tm).setNetworkOperator(c[0] + (c[1].length() < 2 ? "0" : "") + c[1]); // MNC of 2 or 3 digits
				android.telephony.gsm.GsmCellLocation cell = new android.telephony.gsm.GsmCellLocation();
				cell.setLacAndCid(Integer.parseInt(c[2]), Integer.parseInt(c[3]));
				shadowOf(tm).setCellLocation(cell);
			} else {
				throw new IllegalArgumentException("unknown netloc: " + part);
			}
		}
	}

	/** The in-car sync app (another app), once a ford: step has started it. */
	private FordSyncApp fordSync;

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
