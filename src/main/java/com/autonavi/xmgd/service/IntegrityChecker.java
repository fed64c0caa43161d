/*
 * Reads the installed package as a zip archive, hashes each non-empty entry name with MD5.getSign
 * and counts how many hashes equal the fixed value. startCheck moves that scan off the calling
 * thread through IntegrityCheckTask. That task reads the service field back to get the context and
 * the main handler.
 */
package com.autonavi.xmgd.service;

import android.content.Context;

import com.autonavi.xmgd.utility.MD5;

import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

class IntegrityChecker {
	
	final NaviService service;
	
	IntegrityChecker(NaviService service){
		this.service = service;
	}
	
	// 安装包中有两个条目名的签名与给定值相同时返回true
	final boolean verifyPackage(Context context) {
		
		boolean result = false;

		ZipFile zipFile = null;
		try {
			// getPackageCodePath gives the path of the app's own installed archive, which the
			// Apache Ant zip reader opens here.
			zipFile = new ZipFile(context.getPackageCodePath());
			Enumeration<?> files = zipFile.getEntries();
			int count = 0;
			while (files.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) files.nextElement();
				String entryName = entry.getName();
				if (entryName != null && !"".equals(entryName)) {
					String value = MD5.getSign(entryName);
					if (value.equals("785A0DBC7E9EAC3E74A879EA8A07506B")) {
						count++;
						// Returning at the second match ends the scan early. With one match or
						// none the loop finishes and false is returned, and an IOException while
						// opening or reading the archive also ends in false.
						if(count == 2)
							return true;
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	public void startCheck(){
		new Thread(new IntegrityCheckTask(this)).start();
	}

}
