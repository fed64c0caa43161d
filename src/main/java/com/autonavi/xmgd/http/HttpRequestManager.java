package com.autonavi.xmgd.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs the app's HTTP requests. Each request runs as an HttpRequestTask on its own thread and gets
 * an id, written into the caller's requestId[0]; the task reports through handler (main looper)
 * with what 1 finished, 2 bytes received, 3 error, 4 timeout, 5 bad address, 6 protocol error,
 * 7 connection error, 8 cancelled, arg1 the request id and arg2 the tag, and handler passes each
 * report to the callbacks added under that tag. Timeouts are given in seconds.
 */
public class HttpRequestManager {
	private static HttpRequestManager instance = null;

	/**
	 * Request ids start high, so that cancelRequest can tell an id from a tag. They are unique for
	 * the process, not per instance: callers keep their last ids in static fields, which outlive a
	 * released manager.
	 */
	private static final int FIRST_REQUEST_ID = 100000;

	private final HashMap<Integer, ArrayList<HttpCallback>> callbacks = new HashMap<Integer, ArrayList<HttpCallback>>();
	private final HashMap<Integer, RunningRequest> running = new HashMap<Integer, RunningRequest>();
	private static int nextRequestId = FIRST_REQUEST_ID;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dispatch(msg);
		}
	};

	private static class RunningRequest {
		final String url;
		final int tag;
		Thread thread;
		boolean canceled;
		boolean canceledReported;

		RunningRequest(String url, int tag) {
			this.url = url;
			this.tag = tag;
		}
	}

	private HttpRequestManager() {
	}

	public static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

	/**
	 * Cancels every running request and forgets the callbacks.
	 */
	public void release() {
		synchronized (this) {
			for (Integer id : new ArrayList<Integer>(running.keySet())) {
				cancelById(id);
			}
			callbacks.clear();
		}
		synchronized (HttpRequestManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	// ------------------------------------------------ callbacks

	public synchronized void addCallback(HttpCallback callback, int tag) {
		if (callback == null) {
			return;
		}
		ArrayList<HttpCallback> list = callbacks.get(tag);
		if (list == null) {
			list = new ArrayList<HttpCallback>();
			callbacks.put(tag, list);
		}
		if (!list.contains(callback)) {
			list.add(callback);
		}
	}

	public synchronized void removeCallback(HttpCallback callback) {
		for (ArrayList<HttpCallback> list : callbacks.values()) {
			list.remove(callback);
		}
	}

	public void registerCallback(HttpCallback callback, int tag) {
		addCallback(callback, tag);
	}

	public void unregisterCallback(HttpCallback callback) {
		removeCallback(callback);
	}

	public void addListener(HttpCallback listener, int tag) {
		addCallback(listener, tag);
	}

	public void removeListener(HttpCallback listener) {
		removeCallback(listener);
	}

	public void registerListener(HttpCallback listener, int tag) {
		addCallback(listener, tag);
	}

	public void unregisterListener(HttpCallback listener) {
		removeCallback(listener);
	}

	// ------------------------------------------------ requests

	/**
	 * Posts body to url.
	 * 
	 * @param requestId requestId[0] receives the id the callbacks will see
	 * @return false when url or body is missing
	 */
	public boolean sendRequest(String url, byte[] body, int[] requestId, int tag, int timeout) {
		return sendRequest(url, body, requestId, tag, timeout, null);
	}

	/**
	 * Posts body to url with the given request headers.
	 */
	public boolean sendRequest(String url, byte[] body, int[] requestId, int tag, int timeout,
			HashMap headers) {
		return postRequest(url, body, requestId, tag, timeout, headers, false);
	}

	public boolean request(String url, byte[] body, int[] requestId, int tag, int timeout,
			HashMap headers) {
		return postRequest(url, body, requestId, tag, timeout, headers, false);
	}

	public boolean postRequest(String url, byte[] body, int[] requestId, int tag, int timeout,
			HashMap headers) {
		return postRequest(url, body, requestId, tag, timeout, headers, false);
	}

	/**
	 * Posts body to url; with gzip the response is read as gzip data.
	 */
	public boolean postRequest(String url, byte[] body, int[] requestId, int tag, int timeout,
			HashMap headers, boolean gzip) {
		if (url == null || url.length() == 0 || body == null) {
			return false;
		}
		int id = newRequest(url, tag, requestId);
		start(id, new HttpRequestTask(this, url, body, id, tag, timeout, headers, gzip));
		return true;
	}

	/**
	 * Gets url (e.g. an image); the data come to onHttpRequestFinish as they are.
	 */
	public boolean download(String url, int[] requestId, int tag, int timeout) {
		if (url == null || url.length() == 0) {
			return false;
		}
		int id = newRequest(url, tag, requestId);
		start(id, new HttpRequestTask(this, url, id, tag, timeout));
		return true;
	}

	private synchronized int newRequest(String url, int tag, int[] requestId) {
		int id = nextRequestId++;
		running.put(id, new RunningRequest(url, tag));
		if (requestId != null && requestId.length > 0) {
			requestId[0] = id;
		}
		return id;
	}

	/**
	 * Runs the task on its own thread; when it ends, message 0 tells handler to forget the
	 * request, after all its reports.
	 */
	private void start(final int id, final HttpRequestTask task) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					handler.obtainMessage(0, id, 0).sendToTarget();
				}
			}
		}, "HttpRequest-" + id);
		synchronized (this) {
			RunningRequest request = running.get(id);
			if (request != null) {
				request.thread = thread;
			}
		}
		thread.start();
	}

	/**
	 * Called by each task on its thread before it connects. Connections are not kept alive
	 * between requests, so a request never goes out on a connection a server has already closed.
	 */
	void prepareRequest() {
		System.setProperty("http.keepAlive", "false");
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[HttpRequestManager] request on " + Thread.currentThread().getName());
		}
	}

	// ------------------------------------------------ cancelling

	/**
	 * Cancels every running request sent with tag.
	 */
	public synchronized void cancel(int tag) {
		Iterator<Map.Entry<Integer, RunningRequest>> it = new HashMap<Integer, RunningRequest>(running)
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, RunningRequest> entry = it.next();
			if (entry.getValue().tag == tag) {
				cancelById(entry.getKey());
			}
		}
	}

	/**
	 * Cancels the running request with this id; a number that is no request id is taken as a tag
	 * and cancels all of its requests.
	 */
	public synchronized void cancelRequest(int idOrTag) {
		if (idOrTag >= FIRST_REQUEST_ID || running.containsKey(idOrTag)) {
			cancelById(idOrTag);
		} else {
			cancel(idOrTag);
		}
	}

	/**
	 * The task stops at its next read; the callbacks then hear onHttpTaskCanceled, whatever else
	 * the task reports.
	 */
	private synchronized void cancelById(int id) {
		RunningRequest request = running.get(id);
		if (request == null) {
			return;
		}
		request.canceled = true;
		if (request.thread != null) {
			request.thread.interrupt();
		}
	}

	// ------------------------------------------------ reports

	private void dispatch(Message msg) {
		int requestId = msg.arg1;
		int tag = msg.arg2;
		ArrayList<HttpCallback> list;
		String url;
		synchronized (this) {
			RunningRequest request = running.get(requestId);
			if (msg.what == 0) {
				running.remove(requestId);
				if (request == null || !request.canceled || request.canceledReported) {
					return;
				}
				tag = request.tag;
				msg.what = 8;
			}
			url = request != null ? request.url : null;
			if (request != null && request.canceled) {
				// A cancelled request is reported once, as cancelled, at its first final report.
				if (msg.what == 2 || msg.what == 3 || request.canceledReported) {
					return;
				}
				request.canceledReported = true;
				msg.what = 8;
				if (!(msg.obj instanceof HttpResponse2)) {
					msg.obj = null;
				}
			} else if (request != null && msg.what != 2) {
				// Its final report: a cancel after it is not reported again.
				request.canceledReported = true;
			}
			ArrayList<HttpCallback> l = callbacks.get(tag);
			list = l == null ? new ArrayList<HttpCallback>() : new ArrayList<HttpCallback>(l);
		}
		switch (msg.what) {
		case 1: {
			byte[] data = msg.obj == null ? null : ((HttpResponse2) msg.obj).getData();
			for (HttpCallback cb : list) {
				cb.onHttpRequestFinish(data, data == null ? 0 : data.length, requestId, tag);
			}
			break;
		}
		case 2: {
			int size = msg.obj == null ? 0 : ((Integer) msg.obj).intValue();
			for (HttpCallback cb : list) {
				cb.onHttpRequestByteReceived(size, requestId, tag);
			}
			break;
		}
		case 4:
			for (HttpCallback cb : list) {
				cb.onHttpTimeOut(url, requestId, tag);
			}
			break;
		case 8: {
			byte[] data = msg.obj == null ? null : ((HttpResponse2) msg.obj).getData();
			for (HttpCallback cb : list) {
				cb.onHttpTaskCanceled(data, data == null ? 0 : data.length, requestId, tag);
			}
			break;
		}
		default: {
			Exception e = msg.obj instanceof Exception ? (Exception) msg.obj : new Exception(
					"http error " + msg.what);
			for (HttpCallback cb : list) {
				cb.onHttpException(e, requestId, tag, url);
			}
			break;
		}
		}
	}
}
