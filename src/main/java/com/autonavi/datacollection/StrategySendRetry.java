/*
 * Keeps files in list order until their summed size passes the config's maximum, deleting every
 * later file from disk. A null list returns null.
 */
package com.autonavi.datacollection;

import java.io.File;
import java.util.ArrayList;

public class StrategySendRetry implements IStrategy {
    @Override
    public ArrayList<File> getFiles(ArrayList<File> files, DcConfig config) {
        if (null == files) {
            return null;
        }

        long totalSize = 0;
        long max = config.getMaxCacheSize();
        ArrayList<File> keptFiles = new ArrayList<File>();
        for (File file : files) {
            // The check comes before the add: with max 100 and sizes 60, 60, 10, both 60s are kept
            // for a total of 120, and the 10 is deleted.
            if (totalSize > max) {
                file.delete();
            } else {
                totalSize += file.length();
                keptFiles.add(file);
            }
        }

        return keptFiles;
    }

}
