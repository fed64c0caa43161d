/*
 * Looks up a favorite address by NaviApplication.userid. It sends the result to the client as a
 * one-element JSON array string, or sends null when no address is found.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.manager.PoiManager;

import org.json.JSONArray;

/**
 * 获取公司地址的Task
 */
class RequestCompanyTask implements Runnable {
	private PluginRequestHandler service;
	
	RequestCompanyTask(PluginRequestHandler service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		// With no client registered, the lookup is skipped and only an error is logged.
		if (service.response == null) {
			Log.e("requestNaviToCompany", ",mOnResponse == null");
		} else {
			try {
				FavoriteAddress company = PoiManager.getInstance().findHistoryByName(NaviApplication.userid);
					
				if (company == null) {
					service.response.onResponseCompany(null);
				} else {
					// The single address is wrapped in an array so toJsonArray can give the same
					// array format that search results use.
					FavoriteAddress pois[] = new FavoriteAddress[]{company};
					JSONArray pArray = service.toJsonArray(pois);
					
					service.response.onResponseCompany(pArray.toString());
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
