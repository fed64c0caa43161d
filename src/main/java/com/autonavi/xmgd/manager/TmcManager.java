/*
 * Wraps the engine's traffic (TMC) component and fans its callbacks out to TmcListeners. prepare
 * turns the map's TMC layer on, selects the city and opens the data, and registers
 * TmcEventListener so city changes call update; close reverses this. tmcOpened is the on/off state
 * listeners see, while dataOpened only records that GDBL_Open was called, and the two can differ.
 * init must run before getInstance returns anything.
 */
package com.autonavi.xmgd.manager;

import android.util.Log;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.INaviBL.GTmcCallback;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class TmcManager implements GTmcCallback {
	private static TmcManager instance = null;
	private ArrayList<TmcListener> tmcListeners = new ArrayList<TmcListener>();
	private boolean tmcOpened = false;
	private boolean dataOpened = false;
	private INaviBL naviBL;
	private EventListener tmcEventListener;

	private TmcManager(INaviBL naviBL) {
		this.naviBL = naviBL;
		this.naviBL.getTmc().GDBL_SetCallback(this);
		tmcEventListener = new TmcEventListener(this);
	}

	public static TmcManager getInstance() {
		return instance;
	}
	
	public static TmcManager init(INaviBL naviBL) {
		if(instance == null) {
			instance = new TmcManager(naviBL);
		}
		
		return instance;
	}
	
	/**
	 * Closes engine TMC, detaches the callback, clears listeners and stops city-change updates
	 * before dropping the singleton.
	 */
	public static void destroy() {
		if(instance != null) {
			instance.naviBL.getTmc().GDBL_Close();
			instance.naviBL.getTmc().GDBL_SetCallback(null);
			instance.naviBL = null;
			instance.tmcListeners.clear();
			CityChangeEvent.getInstance().removeListener(instance.tmcEventListener);
			instance = null;
		}
	}
	
	public GStatus prepare(int adCode) {
		Log.d("autonavi_wuxd", "prepare : TMCManager adCode:" + adCode + ",isTMCOpened :"
				+ this.tmcOpened + ",mNaviBL:" + naviBL);
		GStatus res = GStatus.GD_ERR_FAILED;
		
		// Calling prepare while already open returns GD_ERR_RUNNING without touching the engine.
		if(tmcOpened == true) {
			res = GStatus.GD_ERR_RUNNING;
		} else if(naviBL == null) {
			res = GStatus.GD_ERR_FAILED;
		} else {
			naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_TMC, 1);
			
			// 设置当前城市
			res = naviBL.getTmc().GDBL_SelectCity(adCode);
			
			Log.d("autonavi_wuxd", "prepare : TMCManager GDBL_SelectCity:" + res);
			
			// 注册当前城市改变事件
			CityChangeEvent.getInstance().addListener(tmcEventListener);
			
			// With no data for the city the feature still counts as open and listeners are told
			// so, but data is not opened; update opens it later once a city with data is selected.
			if(res == GStatus.GD_ERR_NO_DATA) {
				for(TmcListener item : tmcListeners) {
					item.onCityNoData(adCode);
				}
				
				tmcOpened = true;
				for(TmcListener item : tmcListeners) {
					item.onStateChanged(tmcOpened);
				}
			}else {
				// 打开TMC
				res = naviBL.getTmc().GDBL_Open();
				Log.d("autonavi_wuxd", "prepare : TMCManager GDBL_Open:" + res);
				// Set even when opening fails, so update will not call GDBL_Open again; only an OK
				// result turns tmcOpened on.
				dataOpened = true;

				if (res == GStatus.GD_ERR_OK) {
					tmcOpened = true;
					for (TmcListener item : tmcListeners) {
						item.onStateChanged(tmcOpened);
					}
				} else {
					if (Tool.LOG) {
						Tool.LOG_I("autonavi70_hmi",
								" mNaviBL.getTmc().GDBL_Open Failed ret = "
										+ res);
					}
				}
			}
		}
		
		return res;
	}

	public void addTmcListener(TmcListener l) {
		// A listener already in the list is not added twice.
		if(!tmcListeners.contains(l)) {
			tmcListeners.add(l);
		}
	}

	public GStatus selectCity(int adCode)
	{
		return naviBL.getTmc().GDBL_SelectCity(adCode);
	}
	public void removeTmcListener(TmcListener l) {
		tmcListeners.remove(l);
	}
	
	public GStatus close() {
		GStatus res = GStatus.GD_ERR_FAILED;
		
		// Closing when not open returns GD_ERR_NOT_START and changes nothing.
		if(tmcOpened != true) {
			res = GStatus.GD_ERR_NOT_START;
		} else {
			CityChangeEvent.getInstance().removeListener(tmcEventListener);
		
			// With no TMC object both flags stay set and GD_ERR_FAILED is returned.
			if(naviBL.getTmc() == null) {
				res = GStatus.GD_ERR_FAILED;
			} else {
				naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_TMC, 0);
				
				res = naviBL.getTmc().GDBL_Close();
				naviBL.GDBL_RefreshMapView(true);
				tmcOpened = false;
				dataOpened = false;
				
				for(TmcListener item : tmcListeners) {
					item.onStateChanged(tmcOpened);
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Any non-OK city selection, not only missing data, is reported as onCityNoData and returned
	 * as is; otherwise the result is that of GDBL_Update.
	 */
	public GStatus update(int adCode) {
		//更新TMC
		GStatus res = GStatus.GD_ERR_FAILED;
		res = naviBL.getTmc().GDBL_SelectCity(adCode);
		
		if(res == GStatus.GD_ERR_OK) {
			
			if(dataOpened == false) {
				naviBL.getTmc().GDBL_Open();
				dataOpened = true;
			}
			res = naviBL.getTmc().GDBL_Update();
			
		}else {
			for(TmcListener item : tmcListeners) {
				item.onCityNoData(adCode);
			}
		}
		
				
		return res;
	}
	
	public boolean isTmcOpened() {
		return this.tmcOpened;
	}

	@Override
	public void onLoginFailed() {
		// Each listener gets onLoginFailed and then onStateChanged(false) before the next one is
		// called; dataOpened stays set.
		tmcOpened = false;
		
		for(TmcListener item : tmcListeners) {
			item.onLoginFailed();
			item.onStateChanged(tmcOpened);
		}
			
	}

	@Override
	public void onLoginNetError(int netCode) {
		for(TmcListener item : tmcListeners) {
			item.onLoginNetError(netCode);
		}
	}

	@Override
	public void onUpdateFailed() {
		
		for(TmcListener item : tmcListeners) {
			item.onUpdateFailed();
		}
	}

	@Override
	public void onUpdateNetError(int netCode) {
		for(TmcListener item : tmcListeners) {
			item.onUpdateNetError(netCode);
		}
	}

	@Override
	public void onUpdateSuccess() {
		for(TmcListener item : tmcListeners) {
			item.onUpdateSuccess();
		}
	}

}
