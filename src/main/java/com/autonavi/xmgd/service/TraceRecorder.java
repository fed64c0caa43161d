package com.autonavi.xmgd.service;

import com.autonavi.xmgd.model.TraceRecord;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Records a trace into the service's trace folder: a file "<user>_<start>.trace" with a header
 * line (device and versions), then a line per position ("P;time;lon;lat;speed") and per voice
 * prompt or turn ("T;time;text", "R;time;text"). A synced trace has a ".synced" mark beside it.
 */
class TraceRecorder {
	static final String SUFFIX = ".trace";

	private TraceService service;
	private boolean recording = false;

	TraceRecorder(TraceService service) {
		this.service = service;
	}

	boolean isRecording() {
		return recording;
	}

	/**
	 * Opens a new trace file; a trace already being recorded goes on.
	 */
	boolean startRecord() {
		if (recording) {
			return true;
		}
		service.ensureTraceDir();
		Date now = new Date();
		File file = new File(service.traceDir, service.getTraceUserId() + "_"
				+ service.fileNameFormat.format(now) + SUFFIX);
		if (file.exists()) {
			file = new File(service.traceDir, service.getTraceUserId() + "_"
					+ service.fileNameFormatMillis.format(now) + SUFFIX);
		}
		if (!service.traceWriter.open(file)) {
			return false;
		}
		service.traceWriter.writeLine("H;" + service.timeFormat.format(now) + ";" + service.imei + ";"
				+ service.deviceModel + ";" + service.sdkVersion + ";" + service.appVersionName + ";"
				+ service.dataVersion + ";" + service.dataSource);
		recording = true;
		if (Tool.LOG) Tool.LOG_D("autonavi60", "[TraceRecorder] start " + file.getName());
		service.postMainTask();
		return true;
	}

	/**
	 * Closes the trace being recorded; with notify the listeners hear of it.
	 */
	void stopRecord(boolean notify) {
		if (!recording) {
			return;
		}
		recording = false;
		service.traceWriter.close();
		if (notify) {
			service.postMainTask();
		}
	}

	void addPoint(double lon, double lat, float speed, long time) {
		if (recording) {
			service.traceWriter.writeLine("P;" + service.timeFormat.format(new Date(time)) + ";"
					+ service.coordFormat.format(lon) + ";" + service.coordFormat.format(lat) + ";" + speed);
		}
	}

	void addEvent(String kind, String text, long time) {
		if (recording && text != null) {
			service.traceWriter.writeLine(kind + ";" + service.timeFormat.format(new Date(time)) + ";"
					+ text.replace('\n', ' '));
		}
	}

	/**
	 * The traces in the folder, newest first.
	 */
	List<TraceRecord> getRecords() {
		List<TraceRecord> records = new ArrayList<TraceRecord>();
		File[] files = new File(service.traceDir).listFiles();
		if (files == null) {
			return records;
		}
		for (File f : files) {
			String name = f.getName();
			int split = name.indexOf('_');
			if (!name.endsWith(SUFFIX) || split < 0) {
				continue;
			}
			long start = 0;
			String stamp = name.substring(split + 1, name.length() - SUFFIX.length());
			try {
				start = (stamp.length() > 14 ? service.fileNameFormatMillis : service.fileNameFormat)
						.parse(stamp).getTime();
			} catch (ParseException e) {
				continue;
			}
			records.add(new TraceRecord(f, name.substring(0, split), start, countPoints(f),
					new File(f.getPath() + ".synced").exists()));
		}
		Collections.sort(records, new Comparator<TraceRecord>() {
			public int compare(TraceRecord a, TraceRecord b) {
				return a.startTime < b.startTime ? 1 : (a.startTime == b.startTime ? 0 : -1);
			}
		});
		return records;
	}

	private int countPoints(File f) {
		int n = 0;
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					if (line.startsWith("P;")) {
						n++;
					}
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * Deletes a trace (not the one being recorded) and its sync mark.
	 */
	void delete(TraceRecord record) {
		if (recording && record.file.equals(service.traceWriter.getFile())) {
			return;
		}
		record.file.delete();
		new File(record.file.getPath() + ".synced").delete();
		service.postMainTask();
	}

	void clearRecords() {
		for (TraceRecord record : getRecords()) {
			delete(record);
		}
	}
}
