/*
 * Connects native engine code to the Android main thread. postMessage packs two ints into an
 * Object[] and queues them on a main-looper handler, which hands each message to every
 * IGPICallback registered for its id and then to the single MessageCallback. Timers use a table of
 * 50 slots: createTimer claims the lowest free slot and starts a handler message, with the slot as
 * its what, that reposts itself after each native onTimerTick call. destroyTimer removes the
 * pending message and frees the slot.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpiTM {
	public static final class MessageId {
		public static final int WM_USER = 1024;
		public static final int WM_GETMAPVIEW = WM_USER + 1;
		public static final int WM_ROUTE_CALCULATE = WM_USER + 2;
		public static final int WM_UPDATEFAVORITE = WM_USER + 3;
		public static final int WM_TRACKREPLAY = WM_USER + 5;
		public static final int WM_GETPOIDATA = WM_USER + 4;
		public static final int WM_BUS_NOTIFY = WM_USER + 7;
		public static final int WM_PARALLEL_NOTIFY = WM_USER + 6;
		public static final int WM_GPSREPLAY = WM_USER + 8;
		public static final int WM_UGCSYNC = WM_USER + 9;
		public static final int WM_ROUTE_CALCULATE2 = WM_USER + 10;
		public static final int WM_GETMCCPOIDATA = WM_USER + 11;
		public static final int WM_REACH_DESTINATION_NOTIFY = WM_USER + 12;
		public static final int WM_TMCUPDATE = WM_USER + 13;
		public static final int WM_NETMAP_TASK = WM_USER + 14;
		public static final int WM_AUTOMODE_CHANGE = WM_USER + 15;
		public static final int WM_TRAFFICBOARD = WM_USER + 16;
		public static final int WM_WEATHER = WM_USER + 17;
	}

	public interface IGPICallback {
		void onHandleMessage(Message msg);
	}

	public interface MessageCallback {
		void handleMessage(int messageid, Object lParam, Object wParam);
	}

	private static final int MAX_TIMERS = 50;

	/**
	 * Lists of listeners keyed by message id; a list is created the first time its id is
	 * registered.
	 */
	static Map<Integer, List<IGPICallback>> mGPICallbackMap = new HashMap<>();
	static MessageCallback sCallback;

	public static void addGPICallback(int messageId, IGPICallback callback) {
		if (callback != null) {
			List<IGPICallback> callbackList = mGPICallbackMap.get(messageId);
			if (callbackList == null) {
				callbackList = new ArrayList<>();
				mGPICallbackMap.put(messageId, callbackList);
			}
			// Duplicates are ignored, so a listener runs once per message however often it is
			// added.
			if (!callbackList.contains(callback)) {
				callbackList.add(callback);
			}
		}
	}

	/**
	 * 停止第一个正在运行的定时器
	 */
	public static void cleanup() {
		// Stops at the first slot whose tag is set and only removes that slot's pending tick.
		for (int i = 1; i <= MAX_TIMERS; i++) {
			if (sTimerTags[i - 1]) {
				sTimerHandler.removeMessages(i - 1);
				break;
			}
		}
	}

	private static Handler sMessageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Logs each id except WM_GETMAPVIEW in hex, e.g. WM_ROUTE_CALCULATE (1026) as 0x402.
			if (msg.what != GpiTM.MessageId.WM_GETMAPVIEW) {
				Logger.LOG_E("[GpiTM] sMessageHandler messageId :0x" + Integer.toHexString(msg.what));
			}

			List<IGPICallback> callbackList = mGPICallbackMap.get(msg.what);
			if (callbackList != null) {
				for (IGPICallback callback : callbackList) {
					callback.onHandleMessage(msg);
				}
			}
			if (sCallback != null) {
				// Expects the two-element array from postMessage, where index 0 holds wParam and
				// index 1 holds lParam, hence the order of the arguments.
				Object[] objects = (Object[]) msg.obj;
				sCallback.handleMessage(msg.what, objects[1], objects[0]);
			}
		}
	};

	/**
	 * Slot in-use flags; a slot index is also the timer's handler what.
	 */
	private static boolean[] sTimerTags = new boolean[MAX_TIMERS];
	private static Handler sTimerHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			// arg1 carries the interval in ms and arg2 the tick count, which starts at 0.
			int interval = msg.arg1;
			int repeatCount = msg.arg2;

			onTimerTick(id, repeatCount);
			// Reposts itself, so createTimer(100) ticks with counts 0, 1, 2 at about 0, 100 and
			// 200 ms until destroyTimer removes the message.
			sendMessageDelayed(obtainMessage(id, interval, repeatCount + 1), interval);
		};
	};

	public static String getDeviceId() {
		return "";
	}

	static native void onTimerTick(int id, int repeatCount);

	static void postMessage(int what, int wParam, int lParam) {
		sMessageHandler.obtainMessage(what, new Object[] { wParam, lParam }).sendToTarget();
	}

	public static void removeGPICallback(int messageId, IGPICallback callback) {
		if (callback != null) {
			List<IGPICallback> callbackList = mGPICallbackMap.get(messageId);
			if (callbackList != null && callbackList.contains(callback)) {
				callbackList.remove(callback);
			}
		}
	}

	public static void setMessageCallback(MessageCallback callback) {
		Logger.LOG_D("[GpiTM] setMessageCallback" + callback);
		sCallback = callback;
	}

	private static synchronized void destroyTimer(int timerId) {
		Logger.LOG_D("[GpiTM]destroyTimer " + timerId);
		// Only ids 0..49 are valid.
		if (timerId < 0 || timerId >= MAX_TIMERS) {
			throw new IllegalArgumentException("Illegal Timer ID!");
		}
		sTimerHandler.removeMessages(timerId);
		sTimerTags[timerId] = false;
	}

	/**
	 * Shares the class lock with destroyTimer, so claiming and freeing a slot cannot interleave.
	 */
	private static synchronized int createTimer(int interval) {
		int i = 0;
		while (i < MAX_TIMERS) {
			if (!sTimerTags[i]) {
				sTimerTags[i] = true;
				break;
			}
			++i;
		}

		// All 50 slots taken: returns -1 and schedules nothing.
		if (i == MAX_TIMERS) {
			i = -1;
		}

		Logger.LOG_D("[GpiTM]createTimer interval:" + interval + ",id:" + i);
		if (i != -1) {
			sTimerHandler.obtainMessage(i, interval, 0).sendToTarget();
		}
		return i;
	}
}
