/*
 * Relays update results to the service's main handler: message 3 with the city ID on success, and
 * on failure message 4 with reason 103, the same what code the download listener uses for its
 * errors.
 */
package com.autonavi.xmgd.citydata;

class FileUpdateListenerAdapter implements DataUpdateer.OnFileUpdateListener
{
	final DataUpdateService service;
	@Override
	public void onDataUpdated(int cityId) {
		service.mMainHandler.obtainMessage(3, cityId,0).sendToTarget();	
	}

	@Override
	public void onDataUpdateFaild(int cityIndex) {
		service.mMainHandler.obtainMessage(4, cityIndex, 103).sendToTarget();	
	}
	
	FileUpdateListenerAdapter(DataUpdateService service) {
		this.service = service;
	}
}
