/*
 * Writes one GPSDRINFO record with GPSDRWriter into a temporary file, reads it back with
 * GPSDRReader and checks that longitude and latitude come out unchanged.
 */
package com.autonavi.xmgd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.meltadex.mek.GPSDRINFO;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/** The recorded GPS track: what the writer leaves in the file, the reader plays back. */
public class GPSDRReaderTest {
	@Test
	public void readsBackARecordThatTheWriterWrote() throws IOException {
		File file = File.createTempFile("gpsdr", ".txt");
		file.deleteOnExit();
		GPSDRINFO fix = new GPSDRINFO();
		// The hemisphere, status and date fields are filled as well, but only lLon and lLat are
		// compared after reading.
		fix.Gps.lLon = 116397000;
		fix.Gps.lLat = 39907000;
		fix.Gps.cLongitude = 'E';
		fix.Gps.cLatitude = 'N';
		fix.Gps.cStatus = 'A';
		fix.Gps.cYear = 12;
		fix.Gps.cMonth = 3;
		fix.Gps.cDay = 7;
		GPSDRWriter writer = new GPSDRWriter(file, false);
		writer.writeOneSignInfo(fix);
		// The writer is closed before a reader opens the same file, so writing is over when
		// reading starts.
		writer.close();

		GPSDRINFO read = new GPSDRReader(file).readOneSignInfo();
		assertNotNull(read);
		assertEquals(116397000, read.Gps.lLon);
		assertEquals(39907000, read.Gps.lLat);
	}
}
