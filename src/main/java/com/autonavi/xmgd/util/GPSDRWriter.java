/*
 * Turns GPS fix records into comma-separated text lines ending in CRLF and writes them to a file,
 * flushing after each line. Every constructor opens its file through setFile, which can later
 * switch the writer to another file. writeOneSignInfo counts each line it writes, and that count
 * goes back to zero whenever setFile opens a new file. The constructors append by default, while
 * the one-argument setFile overloads overwrite.
 */
package com.autonavi.xmgd.util;

import com.meltadex.mek.GPSDRINFO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes GPS records to a text file, one comma-separated line per record.
 */
public class GPSDRWriter {
    /**
     * Stays null if the first open fails, because setFile swallows the IOException; every write
     * then returns false.
     */
    private FileWriter mFileWriter;

    /**
     * Number of records written since the current file was opened.
     */
    private int mCount;

    /**
     * Any open failure is silent here; a false result from writeOneSignInfo is the only sign of
     * it.
     */
    public GPSDRWriter(File file, boolean append) {
        mCount = 0;
        setFile(file, append);
    }

    public GPSDRWriter(File file) {
        // Defaults to appending, unlike setFile(File), which truncates.
        this(file, true);
    }

    public GPSDRWriter(String path, boolean append) {
        this(new File(path), append);
    }

    public GPSDRWriter(String path) {
        this(path, true);
    }

    /**
     * Appends one record to the file.
     *
     * @param data the record to write
     * @return true if the record was written, false if it is null or writing failed
     */
    public boolean writeOneSignInfo(GPSDRINFO data) {
        if (data == null || mFileWriter == null) {
            return false;
        }

        // Char-cast fields print as the character their value encodes, not as a number. Time parts
        // are not zero-padded, so hour 9, minute 5, second 3 print as "9-5-3".
        StringBuilder strb = new StringBuilder();
        strb.append(data.Gps.lLon);
        strb.append(',');
        strb.append(data.Gps.lLat);
        strb.append(',');
        strb.append(data.Gps.dAzimuth);
        strb.append(',');
        strb.append(data.Gps.dHDOP);
        strb.append(',');
        strb.append((char) (data.Gps.cLongitude));
        strb.append(',');
        strb.append((char) (data.Gps.cLatitude));
        strb.append(',');
        strb.append(data.Gps.cSatelliteNum);
        strb.append(',');
        strb.append(data.Gps.dAltitude);
        strb.append(',');
        strb.append(data.Gps.dSpeed);
        strb.append(',');
        strb.append((char) (data.Gps.cStatus));
        strb.append(',');
        strb.append(data.Gps.cYear);
        strb.append('-');
        strb.append(data.Gps.cMonth);
        strb.append('-');
        strb.append(data.Gps.cDay);
        strb.append(',');
        strb.append(data.Gps.cHour);
        strb.append('-');
        strb.append(data.Gps.cMinute);
        strb.append('-');
        strb.append(data.Gps.cSecond);
        strb.append("\r\n");

        try {
            mFileWriter.write(strb.toString());
            // Each record is flushed so it reaches the file even if close is never called. mCount
            // grows only after both write and flush succeed.
            mFileWriter.flush();
            mCount++;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setFile(File file, boolean append) {
        try {
            // The new writer is opened before the old one is closed, so a failed open keeps the
            // previous file and count in use.
            FileWriter writer = new FileWriter(file, append);
            if (mFileWriter != null) {
                try {
                    mFileWriter.close();
                } catch (IOException e) {
                }
            }
            mFileWriter = writer;
            mCount = 0;
        } catch (IOException e) {
        }
    }

    public void setFile(File file) {
        setFile(file, false);
    }

    public void setFile(String path, boolean append) {
        setFile(new File(path), append);
    }

    public void setFile(String path) {
        setFile(path, false);
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Neither the field nor the count is cleared here.
     */
    public void close() {
        if (mFileWriter == null) {
            return;
        }
        try {
            mFileWriter.flush();
            mFileWriter.close();
        } catch (IOException e) {
        }
    }

}
