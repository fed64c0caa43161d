/*
 * Extracts every entry of a zip file into a target folder, creating the folder and any parent
 * directories as needed. Each entry's canonical output path is checked against the folder's
 * canonical path before anything is written. Any IOException propagates, but the finally block
 * still closes whatever streams and the zip file remain open.
 */
package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipUtils {

	public static final int BUFFER_SIZE = 1024 * 1024; // 1M Byte

	/**
	 * 解压缩zip包
	 * 
	 */
	public static void upZipFile(File zipFile, String folderPath)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		ZipFile zf = null;
		File file = new File(folderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The canonical base gets a trailing separator, so a sibling folder such as "data2" is not
		// treated as lying inside "data".
		String basePath = file.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}

		if (GlobalCity.LOG) {
			GlobalCity.LOG_I(GlobalCity.TAG, "[ZipUtils]zipFile = " + zipFile
					+ "folderPath = " + folderPath);
		}
		try {
			zf = new ZipFile(zipFile);
			for (Enumeration<?> em = zf.getEntries(); em.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) em.nextElement();
				String zipEntryName = entry.getName();
				// The output path starts from folderPath as given, but it is compared in canonical
				// form, so ".." segments and links are resolved before the check.
				String outPath = (folderPath + File.separator + zipEntryName);
				File outFile = new File(outPath);
				String outCanonical = outFile.getCanonicalPath();
				// Throws when the resolved path lies outside the base; the only exception is a
				// path equal to the base itself, which an entry such as "./" produces.
				if (!outCanonical.startsWith(basePath)
						&& !(outCanonical + File.separator).equals(basePath)) {
					throw new IOException("Zip entry outside target folder: "
							+ zipEntryName);
				}
				if (entry.isDirectory()) {
					// Directory entries only create folders; nothing is copied for them.
					outFile.mkdirs();
					continue;
				} else {
					if (!outFile.exists()) {
						File parentFile = outFile.getParentFile();
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
						outFile.createNewFile();
					}
				}
				in = zf.getInputStream(entry);
				out = new FileOutputStream(outFile);
				// A fresh 1 MiB buffer is allocated for each file entry, and the loop copies until
				// read returns a count of zero or less.
				byte[] byteBuffer = new byte[BUFFER_SIZE];
				int bytes;
				while ((bytes = in.read(byteBuffer)) > 0) {
					out.write(byteBuffer, 0, bytes);
				}
				if (in != null) {
					in.close();
					in = null;
				}
				out.close();
			}
		} finally {
			// Each close sits in its own try, so a failure closing one resource does not keep the
			// others open; these close errors are swallowed.
			try {
				if (in != null) {
					in.close();
					in = null;
				}
			} catch (Exception e) {
			}
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (Exception e) {
			}
			try {
				if (zf != null) {
					zf.close();
					zf = null;
				}
			} catch (Exception e) {
			}
		}
	}
}
