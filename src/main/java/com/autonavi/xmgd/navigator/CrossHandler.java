/*
 * Handler tied to the looper it is given. Any message, whatever its what or data, refreshes the
 * cross adapter and logs when logging is on, then falls through to the base Handler.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.controls.CrossTitleInfo;
import com.autonavi.xmgd.utility.Tool;

/**
 * {@link MapShowCrossMode} 用于更新路口大图的视图
 */
class CrossHandler extends Handler {
	private MapShowCrossMode crossMode;
	
	CrossHandler(MapShowCrossMode crossMode,Looper looper) {
		super(looper);
		this.crossMode=crossMode;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the constructor's looper, so the adapter refresh happens on that thread.
		crossMode.adapter.notifyDataSetChanged();
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross", "【MapShowCrossMode】handleMessage");
		}
		if (crossMode.m_ctis != null) {
			CrossTitleInfo[] titles = crossMode.m_ctis;
			int showCrossId = crossMode.showCrossId;
		}

		super.handleMessage(msg);
	}
}
