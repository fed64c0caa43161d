/*
 * Downloads one URL into one file on its own thread, resuming from the bytes already on disk with
 * an HTTP Range request, and reports each phase to a Callback. start launches a thread tagged with
 * a fresh run id; stop only clears mIsStarted, and the thread notices this between reads. The run
 * id lets a later start supersede an older thread: the old thread stops writing and returns
 * without callbacks, so only the newest run reports. mSaveFile, mTotalSize and mDownloadedSize are
 * shared between the caller and the thread, and the sizes are volatile so the getters see the
 * thread's writes.
 */
package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明：单个数据文件的断点续传下载，一个任务一个线程
 * 
 * @note 文件保存在saveDirPath下，文件名取自下载地址的最后一段；已有的部分文件用Range请求续传。
 *       回调：onPrepared(2 新建 / 3 续传)，onStarted，onProgressUpdate，onCompletion，
 *       onStopped，onError(DownloadInterface.DOWNLOAD_*)
 */
class FileDownloader {

    /**
     * 下载回调，由DownloadManager实现
     */
    interface Callback {
        void onCompletion(FileDownloader downloader);

        void onError(FileDownloader downloader, int status);

        void onPrepared(FileDownloader downloader, int type);

        void onProgressUpdate(FileDownloader downloader, long progress);

        void onStarted(FileDownloader downloader);

        void onStopped(FileDownloader downloader);
    }

    /**
     * Bytes per read, so a stop takes effect after at most one chunk. TIMEOUT, in milliseconds,
     * applies to both connecting and reading.
     */
    private static final int BUFFER_SIZE = 8192;
    private static final int TIMEOUT = 10000;

    private final int mId;
    private final URL mUrl;
    private final String mSaveDirPath;
    private final Callback mCallback;
    private File mSaveFile;
    /**
     * Expected total bytes. The constructor value is replaced by the length the server reports
     * when it gives one, and a value of 0 or less skips the completeness check.
     */
    private volatile long mTotalSize;
    private volatile long mDownloadedSize;
    private volatile boolean mIsStarted = false;
    /** 每次start加一，停止后再次start时旧的下载线程据此结束 */
    private volatile int mRunId = 0;
    private Thread mThread;

    /**
     * A null saveFile means a fresh download whose file name is chosen on the thread. An existing
     * file is resumed from its current length, which getDownloadedSize already returns before
     * start.
     */
    FileDownloader(File saveFile, URL url, String saveDirPath, Callback callback, long totalSize, int id) {
        mSaveFile = saveFile;
        mUrl = url;
        mSaveDirPath = saveDirPath;
        mCallback = callback;
        mTotalSize = totalSize;
        mId = id;
        if (mSaveFile != null && mSaveFile.exists()) {
            mDownloadedSize = mSaveFile.length();
        }
    }

    int getId() {
        return mId;
    }

    File getSaveFile() {
        return mSaveFile;
    }

    long getTotalSize() {
        return mTotalSize;
    }

    long getDownloadedSize() {
        return mDownloadedSize;
    }

    boolean isStarted() {
        return mIsStarted;
    }

    /**
     * 开始下载，已在下载中则不做处理
     */
    synchronized void start() {
        if (mIsStarted) {
            return;
        }
        mIsStarted = true;
        // The thread captures the new id. If stop and then start run before the old thread sees
        // the stop, the old thread holds a stale id and exits.
        final int runId = ++mRunId;
        mThread = new Thread(new Runnable() {
            public void run() {
                download(runId);
            }
        }, "FileDownloader-" + mId);
        mThread.start();
    }

    /**
     * 停止下载，下载线程在读完当前块后结束并回调onStopped
     */
    synchronized void stop() {
        // Neither interrupts the thread nor closes the connection, so a blocked read ends only
        // when data arrives or the read timeout passes; onStopped comes after that.
        mIsStarted = false;
    }

    /**
     * 删除已下载的部分文件
     */
    void removeUselessFiles() {
        if (mSaveFile != null && mSaveFile.exists()) {
            mSaveFile.delete();
        }
        // Resets the count so getDownloadedSize matches the removed file.
        mDownloadedSize = 0;
    }

    private void download(int runId) {
        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            int prepareType;
            // A fresh download takes its name from the last URL path segment, e.g. /data/city.zip
            // gives city.zip, or the id plus .zip when the path ends in a slash. A leftover file
            // with that name is deleted so the count starts at zero.
            if (mSaveFile == null) {
                File dir = new File(mSaveDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String path = mUrl.getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (name.length() == 0) {
                    name = mId + ".zip";
                }
                mSaveFile = new File(dir, name);
                if (mSaveFile.exists()) {
                    mSaveFile.delete();
                }
                mDownloadedSize = 0;
                prepareType = DownloadInterface.PREPARE_RESULT_CREATE_SUCCESS;
            } else {
                mDownloadedSize = mSaveFile.exists() ? mSaveFile.length() : 0;
                prepareType = DownloadInterface.PREPARE_RESULT_RESUME_SUCCESS;
            }

            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            // Range asks for the bytes after those on disk, e.g. 5000 bytes present gives
            // bytes=5000-.
            if (mDownloadedSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + mDownloadedSize + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务器不支持续传，从头开始
                mDownloadedSize = 0;
                long length = conn.getContentLength();
                if (length > 0) {
                    mTotalSize = length;
                }
            } else if (code == HttpURLConnection.HTTP_PARTIAL) {
                long length = conn.getContentLength();
                if (length > 0) {
                    mTotalSize = mDownloadedSize + length;
                }
            } else if (code == 416 && mTotalSize > 0 && mDownloadedSize >= mTotalSize) {
                // 文件已经完整
                mCallback.onPrepared(this, prepareType);
                // Cleared before the callbacks, so isStarted already reads false inside
                // onCompletion.
                mIsStarted = false;
                mCallback.onProgressUpdate(this, mDownloadedSize);
                mCallback.onCompletion(this);
                return;
            } else {
                throw new IOException("response code " + code);
            }
            mCallback.onPrepared(this, prepareType);

            if (GlobalCity.LOG) {
                GlobalCity.LOG_I(GlobalCity.TAG, "[FileDownloader] id = " + mId + " url = " + mUrl
                        + " from " + mDownloadedSize + " total " + mTotalSize);
            }
            // setLength cuts the file to the resume point, dropping any bytes after it, so after a
            // 200 response, where the count was reset to 0, the file is rewritten from empty.
            raf = new RandomAccessFile(mSaveFile, "rw");
            raf.setLength(mDownloadedSize);
            raf.seek(mDownloadedSize);
            is = conn.getInputStream();
            mCallback.onStarted(this);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // The conditions are checked before each blocking read: a stop or a newer start ends
            // the loop.
            while (mIsStarted && runId == mRunId && (read = is.read(buffer)) != -1) {
                synchronized (this) {
                    // 已被新的start取代时不再写入，避免与新线程的文件偏移冲突
                    if (runId != mRunId) {
                        break;
                    }
                    raf.write(buffer, 0, read);
                    mDownloadedSize += read;
                }
                mCallback.onProgressUpdate(this, mDownloadedSize);
            }
            // A stopped run reports onStopped; a superseded run returns silently, because the
            // newer thread owns the callbacks.
            if (!mIsStarted || runId != mRunId) {
                if (runId == mRunId) {
                    mCallback.onStopped(this);
                }
                return;
            }
            if (mTotalSize > 0 && mDownloadedSize < mTotalSize) {
                // 连接提前断开，文件不完整
                throw new IOException("connection closed at " + mDownloadedSize + " of " + mTotalSize);
            }
            mIsStarted = false;
            mCallback.onCompletion(this);
        } catch (IOException e) {
            // An exception after stop, such as a read timing out, is reported as onStopped. During
            // a run it becomes an error, with the no-space code when the free space is known (not
            // -1) and smaller than the bytes still missing.
            if (runId != mRunId) {
                // 已被新的start取代
                return;
            }
            boolean wasStarted = mIsStarted;
            mIsStarted = false;
            if (!wasStarted) {
                mCallback.onStopped(this);
                return;
            }
            long available = GlobalCity.availableDiskSpace(mSaveDirPath);
            if (available != -1 && available < mTotalSize - mDownloadedSize) {
                mCallback.onError(this, DownloadInterface.DOWNLOAD_NOSPACE_EXCEPTION);
            } else {
                mCallback.onError(this, DownloadInterface.DOWNLOAD_IOEXCEPTION);
            }
        } catch (Exception e) {
            // Other exceptions, such as a URL whose connection is not HTTP failing the cast, give
            // the unknown-error code.
            if (runId != mRunId) {
                return;
            }
            mIsStarted = false;
            mCallback.onError(this, DownloadInterface.DOWNLOAD_UNKNOWN_EXCEPTION);
        } finally {
            // File, stream and connection are released on every path, including the early return
            // for 416.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
