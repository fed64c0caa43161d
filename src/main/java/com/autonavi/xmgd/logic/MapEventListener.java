/*
 * Turns map events into spoken prompts. For events from the EventDispatcher it reads the attached
 * EventMessage. When a GPS switch message reports the GPS turned off, it queues a text-to-speech
 * prompt asking the user to enable it. Other message types and event sources are ignored.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.event.EventDispatcher;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;

/**
 * 地图事件监听器
 */
class MapEventListener implements EventListener{
	
	final MapLogicImpl mapLogic;
	
	MapEventListener(MapLogicImpl mapLogic) {
		this.mapLogic = mapLogic;
	}
	
	@Override
	final public void onEventOccured(NaviEvent naviEvent, Object data) {
		if (naviEvent instanceof EventDispatcher) {
			// The data is cast to EventMessage only after the source is confirmed to be the
			// dispatcher.
			final EventMessage msg = (EventMessage) data;
			switch (msg.type) {
			case 1: // GPS开关状态
				final int value = (Integer) msg.value;
				if (value == 0) {// 关闭GPS
					final Context mAppContext = mapLogic.mAppContext;
					// Without an application context the prompt text cannot be loaded, so nothing
					// is spoken.
					if (mAppContext == null) {
						break;
					}
					final String text = mAppContext.getResources().getString(
							R.string.please_open_gps);
					// 添加TTS播放没有打开GPS的提示
					final MessageInfo promptMsg = new MessageInfo();
					promptMsg.priority = 0;
					promptMsg.text = text;
					promptMsg.type = MessageInfo.TYPE_PROMPT;
					TtsManager.getInstance().enqueue(promptMsg);
				}
				break;
			}
		}
	}
}
