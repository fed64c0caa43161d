/*
 * Exposes the service's plugin download, listing, detail and listener operations to clients that
 * bind to it. Most methods pass straight through to the service method of the same name. The
 * local-info and detail listener methods instead edit the service's listener lists directly, and
 * the loading-picture listener is a single field on the service that each call overwrites.
 */
package com.autonavi.xmgd.carowner;

import android.os.Binder;

import java.util.ArrayList;

public class CarOwnerService$CarOwnerServiceBinder extends Binder {
	/**
	 * Every call on this binder acts on this one service instance; the binder holds no state of
	 * its own.
	 */
	final CarOwnerService service;

	public CarOwnerService$CarOwnerServiceBinder(CarOwnerService service) {
		this.service = service;
	}

	public boolean addTaskToDownload(CarOwnerPluginItem item) {
		return service.addTaskToDownload(item);
	}

	public void addDownloadListener(CarOwnerService$IAsyncTaskListener listener) {
		service.addDownloadListener(listener);
	}
	
	public void removeDownloadListener(CarOwnerService$IAsyncTaskListener listener) {
		service.removeDownloadListener(listener);
	}

	public boolean isInDownloadTask(String serviceId) {
		return service.isInDownloadTask(serviceId);
	}

	public boolean stopDownloadTask(CarOwnerPluginItem item) {
		return service.stopDownloadTask(item);
	}

	public ArrayList<CarOwnerPluginItem> getLocalPluginList() {
		return service.getLocalPluginList();
	}

	public ArrayList<CarOwnerPluginItem> getRequestPluginList() {
		return service.getRequestPluginList();
	}

	public void addGetPluginLocalInfoListener(
			CarOwnerService$IGetPluginLocalInfo listener) {
		// A null listener is ignored here rather than added to the service's list.
		if (listener != null) {
			service.mGetLocalInfoListener.add(listener);
		}
	}

	public void removeGetPluginLocalInfoListener(
			CarOwnerService$IGetPluginLocalInfo l) {
		// Removal is skipped when the list is null or empty; removing a listener that was never
		// added leaves the list unchanged.
		if (service.mGetLocalInfoListener != null && service.mGetLocalInfoListener.size() > 0) {
			service.mGetLocalInfoListener.remove(l);
		}
	}

	public void addGetPluginDetailListener(
			CarOwnerService$IGetPluginDetailListener listener) {
		if (listener != null) {
			service.mGetPluginDetailListener.add(listener);
		}
	}

	public void removeGetPluginDetailListener(
			CarOwnerService$IGetPluginDetailListener l) {
		if (service.mGetPluginDetailListener != null
				&& service.mGetPluginDetailListener.size() > 0) {
			service.mGetPluginDetailListener.remove(l);
		}
	}

	public boolean requestCarOwnerPluginDetail(CarOwnerPluginItem item) {
		return service.requestCarOwnerPluginDetail(item);
	}

	public ArrayList<CarOwnerPluginItem> requestLocalPluginList() {
		return service.requestLocalPluginList();
	}

	public void addPluginActionListener(CarOwnerService$IPluginActionListener listener) {
		service.addPluginActionListener(listener);
	}

	public void removePluginActionListener(CarOwnerService$IPluginActionListener listener) {
		service.removePluginActionListener(listener);
	}

	public void setLoadingPictureListener(LoadingPicture$ILoadingPictureListener listener) {
		// Only one loading-picture listener is held, so a later call replaces the earlier one and
		// passing null clears it.
		service.mLoadingPictureListener = listener;
	}
	
	public void setTop(CarOwnerPluginItem item) {
		service.setTop(item);
	}

	public void startRequestLocalPluginInfo() {
		// Takes the current request list and hands it to the service's local-info request.
		service.requestLocalPluginInfo(getRequestPluginList());
	}

	public void removeWebPlugin(CarOwnerPluginItem item) {
		service.removeWebPlugin(item);
	}

	public void removeUnInstallPlugin(CarOwnerPluginItem item) {
		service.removeUnInstallPlugin(item);
	}
}
