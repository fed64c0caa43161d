package com.autonavi.xmgd.citydata;

import android.os.Binder;

import java.util.ArrayList;

/**
 * Local binder handed to clients of the service. Each method forwards to the owning service, so
 * the service methods set the rules on threading, nulls and ids.
 */
public class DataUpdateService$DataUpdateServiceBinder extends Binder {
	final DataUpdateService service;

	public DataUpdateService$DataUpdateServiceBinder(DataUpdateService service) {
        this.service = service;
    }

	public boolean addDownloadTaskList(ArrayList<DataItem> dataList) {
		return service.addDownloadTaskList(dataList);
    }

	/**
	 * Removal can be queued either by city id or by item.
	 */
	public void addTaskToRemove(int cityId) {
		service.addTaskToRemove(cityId);
    }

	public void addTaskToRemove(DataItem dataItem) {
		service.addTaskToRemove(dataItem);
    }

	public ArrayList<DataItem> checkNoMatchData() {
		return service.checkNoMatchData();
    }

	public void clearDownloadTasks() {
		service.clearDownloadTasks();
    }

	public void clearRemoveTasks() {
		service.clearRemoveTasks();
    }

	public void forceStartTaskById(int cityId) {
		service.forceStartTaskById(cityId);
    }

	public long getAddDownloadTaskNeedSpace(ArrayList<DataItem> dataList) {
		return service.getAddDownloadTaskNeedSpace(dataList);
    }

	public DataItem getDataItemBasiconId(int cityId) {
		return service.getDataItemBasiconId(cityId);
    }

	public long getDownloadListNeedSpace() {
		return service.getDownloadListNeedSpace();
    }

	public ArrayList<DataItem> getDownloadTaskByAdCodeList(int[] adCodeArray) {
		return service.getDownloadTaskByAdCodeList(adCodeArray);
    }

	public int getDownloadTaskCount() {
		return service.getDownloadTaskCount();
    }

	public long getDownloadTaskDownloadedSize(int cityId) {
		return service.getDownloadTaskDownloadedSize(cityId);
    }

	public DownloadItem getDownloadTaskItem(int cityId) {
		return service.getDownloadTaskItem(cityId);
    }

	public DownloadItem[] getDownloadTaskItemList() {
		return service.getDownloadTaskItemList();
    }

	public long getDownloadTaskTotalSize(int cityId) {
		return service.getDownloadTaskTotalSize(cityId);
    }

	public ArrayList<DataItem> getDownloadedDataList() {
		return service.getDownloadedDataList();
    }

	public ArrayList<DataItem> getDownloadedDataListFromLocal() {
		return service.getDownloadedDataListFromLocal();
    }

	/**
	 * Reads the service field directly. The auto-unzip worker resets this field to false after
	 * every archive, so the value can change without any call here.
	 */
	public boolean getIsDownloadBaseData() {
		return service.mIsDownloadBaseData;
    }

	public boolean getIsInBackground() {
		return service.getIsInBackground();
    }

	/**
	 * Only a read of the field; calling it starts no initialisation.
	 */
	public boolean getIsInitService() {
		return service.mIsInitService;
    }

	/**
	 * This is the same path under which auto-unzip clears resource data before extracting base
	 * archives.
	 */
	public String getNaviPath() {
		return service.mNaviDataPath;
    }

	public int getRemoveListSize() {
		return service.getRemoveListSize();
    }

	public ArrayList<DataItem> getUnDownloadDataList() {
		return service.getUnDownloadDataList();
    }

	public ArrayList<DataItem> getUpdateDataList() {
		return service.getUpdateDataList();
    }

	public boolean hasTaskToRun() {
		return service.hasTaskToRun();
    }

	public boolean isAnyTaskHaveUpdate() {
		return service.isAnyTaskHaveUpdate();
    }

	public boolean isAnyTaskPause() {
		return service.isAnyTaskPause();
    }

	public boolean isAnyTaskRunning() {
		return service.isAnyTaskRunning();
    }

	public boolean isAnyTaskUnDownload() {
		return service.isAnyTaskUnDownload();
    }

	public boolean isAnyTaskUnzip() {
		return service.isAnyTaskUnzip();
    }

	public boolean isDownloadTaskStarted(int cityId) {
		return service.isDownloadTaskStarted(cityId);
    }

	public boolean isInDownloadingList(int cityId) {
		return service.isInDownloadingList(cityId);
    }

	public boolean reDownloadTask(int cityId) {
		return service.reDownloadTask(cityId);
    }

	public DownloadItem removeDownloadTaskById(int cityId) {
		return service.removeDownloadTaskById(cityId);
    }

	public void removeFileDownloadListener(DataUpdateService$IFileDownloadListener listener) {
		service.removeFileDownloadListener(listener);
    }

	public void removeOnAllCompletionListener(DataUpdateService$IAllCompletionListener listener) {
		service.removeOnAllCompletionListener(listener);
    }

	public void removeOnFileRemovedListener(DataUpdateService$IFileRemovedListener listener) {
		service.removeOnFileRemovedListener(listener);
    }

	public void removeOnGetDataListListener(DataUpdateService$IGetDataListListener listener) {
		service.removeOnGetDataListListener(listener);
    }

	public boolean reqDataList() {
		return service.reqDataList();
    }

	public void restoreTaskStatus() {
		service.restoreTaskStatus();
    }

	public void saveTaskStatus() {
		service.saveTaskStatus();
    }

	public void setAllDownlaodTaskToWait() {
		service.setAllDownlaodTaskToWait();
    }

	public void setDownlaodTaskToWait(int cityId) {
		service.setDownlaodTaskToWait(cityId);
    }

	public void setFileDownloadListener(DataUpdateService$IFileDownloadListener listener) {
		service.setFileDownloadListener(listener);
    }

	public void setInBackground(boolean isInBackground) {
		service.setInBackground(isInBackground);
    }

	/**
	 * Writes the field directly, with no notification to anyone. A running auto-unzip can set it
	 * back to false afterwards.
	 */
	public void setIsDownloadBaseData(boolean isDownloadBaseData) {
		service.mIsDownloadBaseData = isDownloadBaseData;
    }

	public void setOnAllCompletionListener(DataUpdateService$IAllCompletionListener listener) {
		service.setOnAllCompletionListener(listener);
    }

	public void setOnFileRemovedListener(DataUpdateService$IFileRemovedListener listener) {
		service.setOnFileRemovedListener(listener);
    }

	public void setOnGetDataListListener(DataUpdateService$IGetDataListListener listener) {
		service.setOnGetDataListListener(listener);
    }

	/**
	 * toIndex is passed through unchecked.
	 */
	public boolean sortDownloadTaskById(int cityId, int toIndex) {
		return service.sortDownloadTaskById(cityId, toIndex);
    }

	/**
	 * isAutoStart is handed to the service as is.
	 */
	public boolean startDownloadTask(boolean isAutoStart) {
		return service.startDownloadTask(isAutoStart);
    }

	public boolean startRemoveDataTask() {
		return service.startRemoveDataTask();
    }

	public void stopAllDownloadTask() {
		service.stopAllDownloadTask();
    }

	public void stopDownloadTaskById(int cityId) {
		service.stopDownloadTaskById(cityId);
    }

	public void stopRemoveTask() {
		service.stopRemoveTask();
    }
}
