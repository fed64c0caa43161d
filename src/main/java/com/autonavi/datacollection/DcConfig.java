package com.autonavi.datacollection;

import android.content.Context;

import java.io.File;

/**
 * Data collection settings. Timeouts and the delay are in milliseconds; the cache cap is held in
 * bytes.
 */
public class DcConfig {
    private Context mContext = null;
    private String uploadUrl = "http://tsp.example/apiserver_web/dcs/collData";
    private String cachePath = "";
    private int connectTimeout = 30000;
    private int socketTimeout = 30000;
    private int delaySendTime = 300000;
    /**
     * The default cap is 512 * 1024 = 524288 bytes.
     */
    private long maxCacheSize = 512 * 1024;

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        // The argument is in kilobytes, 1 to 2048 inclusive; for example, 512 is stored as 512000
        // bytes.
        if (maxCacheSize < 1 || maxCacheSize > 2048) {
            throw new IllegalArgumentException("maxCacheSize must between 1KB to 2048KB");
        }
        this.maxCacheSize = maxCacheSize * 1000;// convert to bytes
    }

    /**
     * @return Unit:milliseconds
     */
    public int getDelaySendTime() {
        return delaySendTime;
    }

    /**
     * @param delaySendTime Unit:milliseconds, at least one minute
     */
    public void setDelaySendTime(int delaySendTime) {
        // Values under 60000 are raised to 60000 instead of being rejected, so 5000 becomes one
        // minute.
        if (delaySendTime < 60000) {
            delaySendTime = 60000;
        }
        this.delaySendTime = delaySendTime;
    }

    /**
     * @return the uploadUrl
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * @param uploadUrl the uploadUrl to set
     */
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * @return the cachePath
     */
    public String getCachePath(Context context) {
        // The path is resolved from the context on the first call and then kept; later calls
        // ignore the context argument.
        if (Utils.isEmpty(cachePath)) {
            cachePath = Utils.getCacheDir(context);
        }

        return cachePath;
    }

    /**
     * @param cachePath the cachePath to set
     */
    public void setCachePath(String cachePath) {
        // Adds a trailing separator so file names can be appended directly. A null path throws
        // here.
        if (!cachePath.endsWith(File.separator)) {
            cachePath += File.separator;
        }
        this.cachePath = cachePath;
    }

    /**
     * @return the connectTimeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @param connectTimeout the connectTimeout to set
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @return the socketTimeout
     */
    public int getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * @param socketTimeout the socketTimeout to set
     */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

}
