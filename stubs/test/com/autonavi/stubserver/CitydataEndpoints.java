package com.autonavi.stubserver;

/*
 * Stand-in for the update server's download side (city data and software update part): the new
 * version's installation package that the version check (NaviStubServer /nis/apkversion) offers.
 *
 *   GET /data/autonavi.apk   the package of version NaviStubServer.APK_VERSION: a small zip that
 *                            names that version (no real application inside)
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CitydataEndpoints implements NaviStubServer.Endpoints {
	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		if (path.equals("/data/autonavi.apk")) {
			NaviStubServer.sendFile(ex, apk());
			return true;
		}
		return false;
	}

	/** The offered version's package. */
	public static byte[] apk() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ZipOutputStream zo = new ZipOutputStream(bo);
			ZipEntry e = new ZipEntry("version");
			e.setTime(0);
			zo.putNextEntry(e);
			zo.write(String.valueOf(NaviStubServer.APK_VERSION).getBytes(StandardCharsets.UTF_8));
			zo.closeEntry();
			zo.close();
			return bo.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
