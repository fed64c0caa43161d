/*
 * startSync posts every eligible trace at once and keys each request id in pending. Each HTTP
 * callback removes its entry, and on success also writes the mark and raises synced. finishIfDone
 * runs after the send loop and after each removal, so the end of a sync is reported when pending
 * empties, even if nothing was sent.
 */
package com.autonavi.xmgd.service;

import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.model.TraceRecord;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Syncs the user's traces with the trajectory server: each trace of the signed-in user not yet
 * synced is posted (user and file name as headers); a trace the server took gets its ".synced"
 * mark. When no request is left the data listeners hear how many were taken.
 */
class SyncManager implements HttpCallback {
	private static final int TAG = 3030;

	private TraceService service;
	/**
	 * Maps each request id to the trace it carries. A non-empty map also means a sync is running,
	 * which makes startSync return at once.
	 */
	private final HashMap<Integer, TraceRecord> pending = new HashMap<Integer, TraceRecord>();
	private int synced;

	SyncManager(TraceService service) {
		this.service = service;
	}

	/**
	 * The traces recorded before the user signed in ("-1") become the user's.
	 */
	void initFromAnonymous() {
		String user = service.getTraceUserId();
		if (user.equals("-1")) {
			return;
		}
		File[] files = new File(service.traceDir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.getName().startsWith("-1_")) {
				// substring(2) drops only the "-1" prefix: with user "42", "-1_X.trace" becomes
				// "42_X.trace". A mark file also starts with "-1_" and is renamed the same way.
				f.renameTo(new File(f.getParentFile(), user + f.getName().substring(2)));
			}
		}
		service.postMainTask();
	}

	void startSync() {
		String user = service.getTraceUserId();
		if (user.equals("-1") || !pending.isEmpty()) {
			return;
		}
		synced = 0;
		HttpRequestManager.getInstance().addListener(this, TAG);
		List<TraceRecord> records = service.recorder.getRecords();
		for (TraceRecord r : records) {
			if (r.synced || !r.userId.equals(user)
					|| (service.recorder.isRecording() && r.file.equals(service.traceWriter.getFile()))) {
				continue;
			}
			byte[] body = read(r.file);
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("userid", user);
			headers.put("filename", r.file.getName());
			int[] id = new int[1];
			// A trace whose file cannot be read, or whose request is not accepted, is skipped and
			// never enters pending.
			if (body != null && HttpRequestManager.getInstance().sendRequest(ServerUrls.trajectoryUrl,
					body, id, TAG, 30, headers)) {
				pending.put(id[0], r);
			}
		}
		// Covers the case where nothing was sent: pending is already empty, so listeners still
		// hear of the end, with 0.
		finishIfDone();
	}

	void cancel() {
		for (Integer id : new ArrayList<Integer>(pending.keySet())) {
			HttpRequestManager.getInstance().cancelRequest(id);
		}
		pending.clear();
		HttpRequestManager.getInstance().removeListener(this);
	}

	private static byte[] read(File f) {
		try {
			InputStream in = new FileInputStream(f);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private void finishIfDone() {
		if (pending.isEmpty()) {
			HttpRequestManager.getInstance().removeListener(this);
			for (DataListener l : new ArrayList<DataListener>(service.dataListeners)) {
				l.onSyncFinished(synced);
			}
			service.postMainTask();
		}
	}

	public void onHttpRequestFinish(byte[] data, int length, int requestId, int tag) {
		TraceRecord r = pending.remove(requestId);
		if (r != null) {
			try {
				new File(r.file.getPath() + ".synced").createNewFile();
				// Counted only after the mark exists, so synced is the number of traces marked in
				// this sync.
				synced++;
			} catch (IOException e) {
				if (Tool.LOG) Tool.LOG_E("autonavi60", "[SyncManager] mark " + e);
			}
			finishIfDone();
		}
	}

	public void onHttpRequestByteReceived(int receivedBytes, int requestId, int tag) {
	}

	public void onHttpException(Exception e, int requestId, int tag, String url) {
		// A failure drops the trace from pending without a mark, so the next sync offers it again.
		if (pending.remove(requestId) != null) {
			finishIfDone();
		}
	}

	public void onHttpTimeOut(String url, int requestId, int tag) {
		if (pending.remove(requestId) != null) {
			finishIfDone();
		}
	}

	public void onHttpTaskCanceled(byte[] data, int length, int requestId, int tag) {
		if (pending.remove(requestId) != null) {
			finishIfDone();
		}
	}
}
