/*
 * Gives clients bound to TraceService direct calls into the service's shared recorder and its
 * shared list of recorder listeners. Every method acts on the service's state from the caller's
 * thread.
 */
package com.autonavi.xmgd.service;

import android.os.Binder;

import com.autonavi.xmgd.model.TraceRecord;

import java.util.List;

/**
 * The recorder side of TraceService (bound with BINDER_RECORDER): start and stop recording, the
 * traces recorded, and listeners told of changes.
 */
public class RecorderBinder extends Binder {
	private TraceService service;

	RecorderBinder(TraceService service) {
		this.service = service;
	}

	public boolean isRecording() {
		return service.recorder.isRecording();
	}

	public boolean startRecording() {
		return service.recorder.startRecord();
	}

	public void stopRecording() {
		// Stops with notify set, so the listeners hear of the change.
		service.recorder.stopRecord(true);
	}

	public List<TraceRecord> getRecords() {
		return service.recorder.getRecords();
	}

	public void delete(TraceRecord record) {
		service.recorder.delete(record);
	}

	public void clearRecords() {
		service.recorder.clearRecords();
	}

	public void addListener(RecorderListener listener) {
		// Null and duplicates are ignored, so each listener is told once per change.
		if (listener != null && !service.traceItems.contains(listener)) {
			service.traceItems.add(listener);
		}
	}

	public void removeListener(RecorderListener listener) {
		service.traceItems.remove(listener);
	}
}
