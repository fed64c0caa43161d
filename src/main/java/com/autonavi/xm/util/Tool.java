package com.autonavi.xm.util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * File helpers of the engine binding.
 */
public class Tool {

	/**
	 * Writes the first aBytes bytes of aData to file, appended or replacing it. Failures are
	 * dropped: this feeds logs only.
	 */
	public static void writeFile(File file, byte[] aData, int aBytes, boolean append) {
		if (file == null || aData == null || aBytes <= 0) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file, append);
			out.write(aData, 0, Math.min(aBytes, aData.length));
		} catch (Exception e) {
			Logger.LOG_E("[Tool] writeFile " + file + " fail", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
