/*
 * Extracts every entry of a zip archive under a target directory using the Ant zip classes,
 * creating the directory and any parent folders as needed. Entries whose name contains "../" are
 * skipped and existing files are overwritten. I/O failures propagate to the caller after the
 * streams and the archive are closed.
 */
package com.autonavi.xmgd.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipUtils {

	public static final int BUFFER_SIZE = 1024 * 1024;
    public static void upZipFile(File zipFile, String zipDir) throws IOException {

        File dirFile = new File(zipDir);
        if(!dirFile.exists()){
        	dirFile.mkdirs();
        }
        ZipFile zf = new ZipFile(zipFile);
		
		InputStream in = null;
		OutputStream out = null;
		try
		{
			for(Enumeration<?> entries = zf.getEntries(); entries.hasMoreElements();){
				ZipEntry entry = ((ZipEntry)entries.nextElement());
				String sName = entry.getName();
				// Such entries are skipped silently, and extraction continues with the rest.
				if(sName != null && sName.contains("../")) {
					continue;
				}
				
				String outPath = (zipDir + File.separator + sName);
				File file = new File(outPath);
	
				if(entry.isDirectory()){
					file.mkdirs();
					continue;
				}else{
					if (!file.exists()) {
						File parentFile = file.getParentFile();
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
						file.createNewFile();
					}
				}
				
				in = zf.getInputStream(entry);
				out = new FileOutputStream(file);
				// A fresh 1 MB buffer is allocated for each file entry, and a read that returns 0
				// or -1 ends the copy.
				byte[] buffer = new byte[BUFFER_SIZE];
				int len = 0;
				while((len = in.read(buffer)) > 0)
					out.write(buffer, 0, len);
				if(in!=null)
				{
					in.close();
					in = null;
				}
				out.close();
			
			}
		}finally
		{
			if(in!=null)
			{
				try
				{
					in.close();
				}catch (Exception e) {
					
				}
			}
			
			if(out!=null)
			{
				try
				{
					out.close();
				}catch (Exception e) {
					
				}
			}
			
			try
			{
				zf.close();
			}catch (Exception e) {
				
			}
		}
    }
}
