/*
 * Downloads the update package named by an UpdateInfo's apkUrl into SoftUpdateManager.installDir
 * on an AsyncTask worker thread and reports the outcome as an integer code. doInBackground runs
 * downloadFile, whose read loop publishes (bytes so far, expected length) pairs. The UI-thread
 * hooks forward start, progress, cancel and the final code to the UpdateCallback given to
 * setListener, which must be set before execute for onPreExecute to reach it. The running flag is
 * shared by the loop and onCancelled, so a cancel stops copying at the next buffer.
 */
package com.autonavi.xmgd.update;

import android.os.AsyncTask;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

class DownloadTask extends AsyncTask<UpdateInfo, Integer, Integer> implements Serializable {
    /**
     * Cleared by onCancelled or by a download exception; the loop checks it after each read, so a
     * chunk read just as it clears is dropped rather than written.
     */
    private boolean running = true;
    private UpdateCallback listener;
    private UpdateInfo item;

    /**
     * Returns 1 on success, 23411 when the target directory can't be created, 23408 when the copy
     * ended with zero bytes or fewer than apkLength bytes, and 23403 or 23404 from the exception
     * path. Only args[0] is used.
     */
    private int downloadFile(UpdateInfo... args) {
        
        BufferedInputStream bis = null;
        OutputStream os = null;
        try {
            item = args[0];
            URL url = new URL(item.apkUrl);
            URLConnection connection = url.openConnection();
            // Connect and read each time out after 10,000 ms; a stalled read then throws into the
            // catch below.
            connection.setConnectTimeout(1000 * 10);
            connection.setReadTimeout(1000 * 10);
            connection.connect();
            int progress = 0;
            // The expected size comes from the server's apklen value, not from the connection
            // headers, and is what the completeness check compares against.
            int lenghtOfFile = item.apkLength;// 待下载文件的大小
            Tool.LOG_I("autonavi70_hmi", "lenghtOfFile = " + lenghtOfFile);
            Tool.LOG_I("autonavi70_hmi", "mItem.size = " + item.apkLength);
            
            try {
				// Anything at the target path is removed only when it is a directory, since a
				// FileOutputStream can't open a directory; failures here are logged and ignored.
				File old_apk = new File(SoftUpdateManager.installDir + "autonavi.apk");
				if (old_apk.isDirectory()) {
					Tool.deleteFile(old_apk);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            
            bis = new BufferedInputStream(connection.getInputStream());
            String file = SoftUpdateManager.installDir;
            File filestatus = new File(file);
            // mkdirs runs only when the directory is missing; if it fails, the download stops with
            // 23411 before anything is written, and finally still closes the already opened input
            // stream.
            if (!filestatus.exists() && filestatus.mkdirs() == false)
                return 23411;
            // Grants execute permission on the directory to every user (ownerOnly false), which
            // lets other processes pass through it; the file itself is made world-readable only
            // after a complete download.
            filestatus.setExecutable(true, false);
            // Opening without append truncates, so a previous package at the same path is
            // overwritten from the start.
            os = new FileOutputStream(file + "autonavi.apk");
            byte[] buffer = new byte[1024];
            int len;
            // progress is the running byte total; e.g. three full reads publish 1024, 2048 and
            // 3072, each paired with the expected length.
            while ((len = bis.read(buffer)) != -1 && running) {
                progress += len;
                // 下载进度
                publishProgress(progress, lenghtOfFile);
                os.write(buffer, 0, len);
            }
            // Complete means at least one byte arrived and the total reached apkLength; e.g.
            // apkLength 5000 with a stream ending at 4096 returns 23408. With apkLength 0, any
            // non-empty body passes.
            if (progress > 0 && progress >= lenghtOfFile) {
                os.flush();   
                new File(file + "autonavi.apk").setReadable(true, false);
            } else {
                return 23408;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            running = false;

            // Any failure here (bad URL, timeout, write error) is classified by free space in
            // installDir: -1 (unknown) or more than 1024 gives 23404, otherwise 23403.
            long available = Tool.availableDiskSpace(SoftUpdateManager.installDir);

            // -1：空间未知
            if (available == -1 || available > 1024) {
                return 23404;
            } else {
                return 23403;
            }
        } finally {
            // Both streams are closed here on every path, including the early 23411 and 23408
            // returns.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }

    public void setListener(UpdateCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(UpdateInfo... args) {
        return downloadFile(args);
    }

    /**
     * Runs on the UI thread after cancel(); onPostExecute is then not called, so the listener
     * hears only onDownloadCancelled.
     */
    @Override
    protected void onCancelled() {
        running = false;
        if (listener != null)
            listener.onDownloadCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... args) {
        // Values arrive as (bytes so far, expected total) and are passed unchanged; the listener
        // turns them into a percentage.
        int progress = args[0];
        int size = args[1];
        if (listener != null)
            listener.onProgressChanged(progress, size);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onDownloadStarted();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null)
            listener.onDownloadFinished(result);
    }
}
