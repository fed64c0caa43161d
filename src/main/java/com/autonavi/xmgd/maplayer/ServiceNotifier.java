/*
 * Passes download events to MapLayerService by updating its download state and forwarding each
 * event to serviceCallback when one is set. A start event sets the downloading flag. A finish
 * event clears that flag and the current plugin before the service handles the result. Progress
 * events go out at most once a second, and always on the final chunk.
 */
package com.autonavi.xmgd.maplayer;

import android.os.SystemClock;

/**
 * Download event notifier for MapLayerService
 */
public class ServiceNotifier {
		
	ServiceNotifier(MapLayerService service) {
		this.service = service;
	}
	
	final MapLayerService service;

	/** 下载开始 **/
	public void onDownloadStart(MapLayerPluginData data) {
		//置为下载中
		service.downloading = true;
		
		//通知上层程序下载开始
		if(service.serviceCallback != null)
			service.serviceCallback.onDownloadStart(data);	
	}
	
	/** 下载完成 **/
	public void onDownloadFinish(MapLayerPluginData data, int statusCode) {
	
		//下载完成，重置下载状态
		service.downloading = false;
		service.stopForeground(true);
		// Both fields are reset before handleDownloadFinish runs, so the handler sees no download
		// in progress.
		service.downloadingPlugin = null;
		
		if (statusCode == 1) {
			service.handleDownloadFinish(data, statusCode);			
		} else {
			service.handleDownloadFinish(data, statusCode);
		}								
	}
	
	//下载进度
    public void onDownloadProgress(String pluginId, int curProgress, int totalProgress){
    	// elapsedRealtime is monotonic, so changing the wall clock cannot stop or flood progress
    	// updates.
    	long now = SystemClock.elapsedRealtime();
    	
    	//一秒钟最多一次,下载完成时必定通知
    	if((now - service.lastProgressTime  > 1000) || curProgress == totalProgress){
    		service.lastProgressTime = now;
    		
    		//回调
    		if(service.serviceCallback != null)
    			service.serviceCallback.onDownloadProgress(pluginId, curProgress, totalProgress);
    		
    		// The float product keeps the fraction before the cast: 250 of 1000 gives 25, and 999
    		// of 1000 gives 99.
    		service.notifyProgress((int)(100.0f * curProgress / totalProgress));
    	}

    }
    
    /**
     * Forwards completion, then marks the plugin's status with progress 100.
     */
    public void onDownloadComplete(MapLayerPluginData data){
    	//回调
		if(service.serviceCallback != null)
			service.serviceCallback.onDownloadComplete(data);	    	
		
		//更新下载状态
		service.updateDownloadStatus(data, 100, 0);
    }
}
