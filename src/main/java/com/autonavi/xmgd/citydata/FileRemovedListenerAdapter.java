/*
 * Relays removal results to the service's main handler: message 11 on failure, and on success
 * message 6 with the list of removed city IDs in obj.
 */
package com.autonavi.xmgd.citydata;

import java.util.ArrayList;

class FileRemovedListenerAdapter implements DataRemover.OnFileRemovedListener{

	final DataUpdateService service;

	@Override
	public void onDataRemoveFaild() {
		//异常移除
		service.mMainHandler.obtainMessage(11).sendToTarget();
		
	}
	
	@Override
	public void onDataRemoved(ArrayList<Integer> CitylistID){
		service.mMainHandler.obtainMessage(6,CitylistID).sendToTarget();
	}
	
	FileRemovedListenerAdapter(DataUpdateService service) {
		this.service = service;
	}
}
