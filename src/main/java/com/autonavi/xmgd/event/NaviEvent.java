package com.autonavi.xmgd.event;

import java.util.ArrayList;
import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

/**
 * An event source. Each subclass is one source with one shared instance (getInstance()). Listeners
 * added to it get each message as onEventOccured(source, message). dispatch() calls them at once
 * on the calling thread; post() calls them on the main thread (at once when already there). A
 * listener may add or remove listeners while it is called. release() drops the listeners and the
 * shared instance, so the next getInstance() starts empty.
 */
public abstract class NaviEvent {
	private static final HashMap<Class<?>, NaviEvent> instances = new HashMap<Class<?>, NaviEvent>();
	private static Handler mainHandler;

	private final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

	protected static <T extends NaviEvent> T getInstance(Class<T> type) {
		synchronized (instances) {
			NaviEvent instance = instances.get(type);
			if (instance == null) {
				try {
					instance = type.newInstance();
				} catch (Exception e) {
					throw new IllegalStateException(type.getName(), e);
				}
				instances.put(type, instance);
			}
			return type.cast(instance);
		}
	}

	public void addListener(EventListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(EventListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Calls every listener now, on this thread.
	 */
	public void dispatch(Object data) {
		EventListener[] current;
		synchronized (listeners) {
			current = listeners.toArray(new EventListener[listeners.size()]);
		}
		for (EventListener listener : current) {
			listener.onEventOccured(this, data);
		}
	}

	/**
	 * Calls every listener on the main thread.
	 */
	public void post(final Object data) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(data);
			return;
		}
		synchronized (NaviEvent.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(new Runnable() {
			public void run() {
				dispatch(data);
			}
		});
	}

	public void release() {
		synchronized (listeners) {
			listeners.clear();
		}
		synchronized (instances) {
			if (instances.get(getClass()) == this) {
				instances.remove(getClass());
			}
		}
	}
}
