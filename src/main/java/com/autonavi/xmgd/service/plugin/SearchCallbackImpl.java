/*
 * Runs a keyword search around the current map centre and sends the results to the client as a
 * JSON string. search registers this object with PoiManager under id 10006 and starts the search.
 * onCallback later ignores replies that carry any other id. For id 10006 it sends null when there
 * are no results, or otherwise the text from the request handler's toJsonArray.
 */
package com.autonavi.xmgd.service.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.utility.Tool;

import java.util.Arrays;

import org.json.JSONArray;

class SearchCallbackImpl implements SearchCallback {
	private PluginRequestHandler service;
	private boolean searching;

	SearchCallbackImpl(PluginRequestHandler service) {
		this.service = service;
		searching = false;
	}
	
	/**
	 * 搜索周边
	 * 
	 * @param keyword
	 *            关键字
	 * @return 操作是否成功
	 */
	public boolean search(INaviLogic naviLogic, String keyword) {
		// The method returns true only when PoiManager accepted the search. It returns false when
		// there is no engine logic or the search status is not GD_ERR_OK.
		boolean result = false;
		// The naviLogic argument is replaced by the shared instance, so the value passed in has no
		// effect.
		naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null){
			Log.d("autonavi_fordlink", "requestSearch--- have nullPoint");
		} else {
			GCoord defaultLocation = new GCoord(116405285, 39904989);
			GCoord location = naviLogic.getMapCenterCoord();
			// A fixed default coordinate is used when the map centre is unavailable.
			if (location == null) {
				location = defaultLocation;
			}
			// 10006: 周边搜索请求的协议ID
			PoiManager.getInstance().addEntry(this,
					10006);
			GLanguage language = Tool.getSystemLanguage(service.context);
			if (Tool.LOG) {
				Log.i("autonavi_fordlink", "location=" + location.x
						+ location.y + ",keyword=" + keyword + ",language="
						+ language);
			}
			GStatus status = PoiManager.getInstance().searchAroundDefault(
					location, 0, null, keyword, language,
					10006);
			if (status == GStatus.GD_ERR_OK) {
				result = true;
			} else {
				// Undoes the addEntry above when the search was not started.
				PoiManager.getInstance().removeEntry(this);
			}
		}
		return result;
	}

	@Override
	public void onCallback(GStatus status, PoiInfo[] pois, int pInt) {
		if (Tool.LOG) {
			Log.d("autonavi_fordlink", "requestSearch onCallback:" + status);
		}
		// The searching flag is cleared on every callback, whatever id the callback carries.
		searching = false;
		if (PoiManager.getInstance() == null) {
			Log.d("autonavi_fordlink", "requestSearch onFinish: poiManager==null");
		} else if (pInt != 10006) {
			if (Tool.LOG) {
				Log.d("autonavi_fordlink", "requestSearch " + pInt);
			}
		} else {
			if(Tool.LOG) {
				Log.i("autonavi_fordlink", "onCallback: pois"
						+ Arrays.toString(pois));
			}
			
			if (service.response != null) {
				// An empty result array sends null rather than an empty JSON array string.
				if (pois.length == 0) {
					try {
						service.response.onResponseSearch(null);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					JSONArray pArray = service.toJsonArray(pois);
		
					if (Tool.LOG) {
						Log.d("autonavi_fordlink", "requestSearch onFinish:" + pArray.toString());
					}
					try {
						service.response.onResponseSearch(pArray.toString());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
