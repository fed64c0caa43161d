package com.autonavi.xmgd.citydata;

/**
 * 说明：下载工具类相关接口
 * 
 */
interface DownloadInterface {
    
    /**
     * Error IO exceptions
     */
    public static final int DOWNLOAD_IOEXCEPTION         = 5;
    
    /**
     * Error no space
     */
    public static final int DOWNLOAD_NOSPACE_EXCEPTION   = 6;
    
    /**
     * Error unknown exceptions
     */
    public static final int DOWNLOAD_UNKNOWN_EXCEPTION   = 4;
    
    /**
     * Result: If the download is already completed or in progress return it,
     * otherwise return error
     */
    public static final int PREPARE_RESULT_UNDEFINED      = 1;
    
    /**
     * Result: If the download is created successully
     */
    public static final int PREPARE_RESULT_CREATE_SUCCESS = 2;
    
    /**
     * Result: If the download is resume successully
     */
    public static final int PREPARE_RESULT_RESUME_SUCCESS = 3;
    
    /**
     * Callbacks for one download, keyed by id; onPrepared takes a PREPARE_RESULT_* value, and
     * downloadedBytes is a long so totals past 2 GB fit.
     */
    void onStarted(int id);
    
    void onStopped(int id);
    
    void onError(int id, int errType);
    
    void onPrepared(int id, int prepareResult);
    
    void onProgressUpdate(int id, long downloadedBytes);
    
    void onCompletion(int id, int result);
}
