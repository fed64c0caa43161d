package com.autonavi.xmgd.model;

import java.io.File;

/**
 * One recorded trace: its file in the trace folder, the user it belongs to, when it began and how
 * many positions it holds.
 */
public class TraceRecord {
	public File file;
	public String userId;
	public long startTime;
	public int pointCount;
	public boolean synced;

	public TraceRecord(File file, String userId, long startTime, int pointCount, boolean synced) {
		this.file = file;
		this.userId = userId;
		this.startTime = startTime;
		this.pointCount = pointCount;
		this.synced = synced;
	}
}
