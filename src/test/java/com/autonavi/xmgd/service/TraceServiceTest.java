/*
 * Drives the trace service only through broadcasts. TRACE_START creates the service,
 * TRACE_START_RECORD begins writing, each TRACE_UPDATE_RECORD or TRACE_UPDATE_TTS adds a line, and
 * TRACE_STOP destroys the service. The test then reads the single trace file under the navigation
 * data directory. It checks that a header line is followed only by the updates sent while
 * recording.
 */
package com.autonavi.xmgd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.MapCase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Trace recording of the intermediate version, switched by the trace broadcasts the app receives. */
public class TraceServiceTest extends MapCase {
	private final ComponentName traceService = new ComponentName("com.autonavi.xmgd.navigator",
			TraceService.class.getName());

	/**
	 * Each broadcast is settled before the next one, so the service has handled it before the
	 * following step is sent.
	 */
	private void broadcast(String action, Intent extras) {
		Intent i = extras == null ? new Intent() : extras;
		i.setAction("com.autonavi.xmgd.broadcast." + action);
		host.app.sendBroadcast(i);
		host.settle(1);
	}

	private static Intent at(double lon, double lat) {
		Intent i = new Intent();
		i.putExtra("lon", lon);
		i.putExtra("lat", lat);
		return i;
	}

	@Test
	public void aTraceIsRecordedBetweenStartAndStop() throws Exception {
		broadcast("TRACE_START", null);
		assertNotNull(host.service(traceService));
		broadcast("TRACE_UPDATE_RECORD", at(116.1, 39.1)); // not recording yet
		broadcast("TRACE_START_RECORD", null);
		broadcast("TRACE_UPDATE_RECORD", at(116.397128, 39.916527));
		broadcast("TRACE_UPDATE_TTS", new Intent().putExtra("text", "前方右转"));
		broadcast("TRACE_UPDATE_RECORD", at(116.4, 39.92));
		broadcast("TRACE_STOP", null);
		assertNull(host.service(traceService));
		broadcast("TRACE_UPDATE_RECORD", at(116.5, 39.95)); // the service is gone

		File[] traces = new File(NaviApplication.NAVIDATA, "trace").listFiles();
		assertEquals(1, traces.length);
		assertTrue(traces[0].getName(), traces[0].getName().startsWith("-1_"));
		List<String> lines = Files.readAllLines(traces[0].toPath(), StandardCharsets.UTF_8);
		// Four lines: the header, two points and the spoken text. The update sent before recording
		// started and the one sent after stop are both absent.
		assertEquals(4, lines.size());
		assertTrue(lines.get(0).startsWith("H;"));
		assertTrue(lines.get(1), lines.get(1).matches("P;.*;116\\.397128;39\\.916527;0\\.0"));
		assertTrue(lines.get(2), lines.get(2).endsWith(";前方右转"));
		// The replace removes the backslashes, so contains looks for the plain text
		// ";116.4;39.92;". contains takes no pattern, so the escapes would otherwise be matched
		// literally.
		assertTrue(lines.get(3), lines.get(3).contains(";116\\.4;39\\.92;".replace("\\", "")));
	}
}
