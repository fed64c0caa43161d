/*
 * Extracts every entry of a downloaded zip archive into a target folder, creating directories as
 * needed and skipping entries whose names contain "../". For any zip type other than 6, each
 * entry's subFolder prefix is rewritten to a sibling folder ending in "_new", so the extracted
 * data sits beside the current data. Streams are closed after each entry, or in the finally block
 * if an exception left them open.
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

/**
 * 说明：下载完成后解压数据的工具类
 * 
 */
public class DataUpdateZipUtils {
    
    // 缓冲区
    public static final int BUFFER_SIZE = 1024 * 1024;
    
    /**
     * 
     * 一个zip包对应一个目录
     * 
     * @param zipType
     *            数据ID
     * @param zipFile
     *            待解压缩的文件
     * @param folderPath
     *            解压缩的文件需要存放的文件夹
     * @param subFolder 
     *            全路径存入文件会被路径的后一部分开始比较
     * @throws ZipException 
     * @throws IOException 
     */
    public static void upZipFile(int zipType, File zipFile, String folderPath, String subFolder) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ZipFile zip = null;
        try {
            File fdmd = new File(folderPath);
            if (!fdmd.exists()) {
                fdmd.mkdirs();
            }
            if (GlobalCity.LOG)
                GlobalCity.LOG_I(GlobalCity.TAG, "[ZipUtils]zipFile = " + zipFile + "folderPath = " + folderPath);
            
            zip = new ZipFile(zipFile);
            ZipEntry zipEntry = null;
            // The Ant zip API returns a raw Enumeration, hence the unchecked cast.
            @SuppressWarnings("unchecked")
            Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zip.getEntries();

            while (e.hasMoreElements()) {
                zipEntry = e.nextElement();

                // 检查路径是否带..是的话舍弃
                // 防止原始内存卡路径被人为破坏的新压缩包
                String zipEntryName = zipEntry.getName();
                // Any entry whose name contains "../" is skipped, with no error raised.
                if (zipEntryName != null && zipEntryName.contains("../")) {
                    continue;
                }
                
                String path;
                // 此部分用于更新零散包到全国地图中
                if(zipType != 6) {
                    String tmpString = "_new" + File.separator;
                    String pathString = subFolder.substring(0, subFolder.length() - 1);
                    pathString = pathString + tmpString;
                    path = zipEntryName.replace(subFolder, pathString);
                    path = folderPath + File.separator + path;
                } else {
                    path = folderPath + File.separator + zipEntryName;
                }
                
                File file = new File(path);
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Missing parent folders are created first; an existing file is truncated when
                    // the output stream opens.
                    if (!file.exists()) {
                        File parent = file.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        file.createNewFile();
                    }
                    inputStream = zip.getInputStream(zipEntry);
                    outputStream = new FileOutputStream(file);
                    // 进行数据拷贝
                    int byteRead = 0;
                    // 缓冲区
                    byte buf[] = new byte[BUFFER_SIZE];
                    // Copies until read returns -1 at the end of the entry.
                    while ((byteRead = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, byteRead);
                    }
                    // Nulling after close keeps the finally block from closing these streams
                    // twice; only streams left open by an exception reach it.
                    inputStream.close();
                    inputStream = null;
                    outputStream.close();
                    outputStream = null;
                }
            }

        } finally {
            // 关闭输入流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
            }
            // Close errors are swallowed so that any exception from extraction is the one that
            // propagates.
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ex) {
                }
            }
        }
    }
}
