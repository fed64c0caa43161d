/*
 * Static file helpers for the data update code: reading a whole file into memory, writing a file
 * with overwrite, and a recursive delete handed to Tool.deleteFile. Read and write print the stack
 * trace on failure and return null or false instead of throwing.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 说明：数据更新用到的文件读写与删除
 * 
 */
public class FileUtils {

    /**
     * 读取整个文件
     * 
     * @param file
     * @return 文件内容，文件不存在或读取失败时为null
     */
    static byte[] readFile(File file) {
        // A null, missing or non-regular file gives null, so a directory returns null instead of
        // failing on open. The whole content is held in memory.
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        return readFile(new File(path));
    }

    /**
     * 写入文件，已有内容被覆盖，缺少的上级目录会被创建
     * 
     * @param file
     * @param data
     * @return 是否写入成功
     */
    static boolean writeFile(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        // Missing parent directories are created first; if that fails, opening the stream throws,
        // and the method returns false.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // Append is false, so existing content is cut away; an empty array leaves an empty
            // file.
            fos = new FileOutputStream(file, false);
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件或目录(含子目录)
     * 
     * @param file
     */
    public static void deleteDir(File file) {
        Tool.deleteFile(file);
    }
}
