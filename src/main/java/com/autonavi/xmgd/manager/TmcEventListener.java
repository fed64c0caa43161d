/*
 * Forwards city-change events to TmcManager.update; the event object must be an Integer city code,
 * and null objects are ignored.
 */
package com.autonavi.xmgd.manager;

import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.NaviEvent;

class TmcEventListener implements EventListener {
	private TmcManager tmcManager;
	
	TmcEventListener(TmcManager tmcManager) {
		this.tmcManager = tmcManager;
	}
	
	@Override
	public void onEventOccured(NaviEvent eventType, Object obj) {
		// 处理城市改变的事件
		if(obj != null) {

			int cityCode = (Integer)obj;
			tmcManager.update(cityCode);
		}
	}
}
