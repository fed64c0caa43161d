/*
 * Action callback for MapShowMapMode that turns action results into screen changes. Toasts use the
 * application context, and start and end notices are ignored. doStartActivity routes each intent
 * by whether it names a component and by its action id, and does nothing once the activity is
 * finishing.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

/**
 * 退出地图，通知回调
 */
class MapShowMapActionListener implements ActivityActionCallback {

	private MapShowMapMode mapMode;

	MapShowMapActionListener(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	@Override
	public void showToast(int messageId) {
		Tool.getTool().showToast(messageId, mapMode.getApplicationContext());
	}

	@Override
	public void onOperaStart(int operaID) {

	}

	@Override
	public void onOperaEnd(int operaID, int arg1) {

	}

	@Override
	public void doStartActivity(int actionId, Intent intent) {
		if (!mapMode.isFinishing()) {
			ComponentName compName = intent.getComponent();
			// With no component, the action id picks the target; ids other than 26 to 30, 17 and
			// 18 start nothing.
			if (compName == null) {
				// These action ids send an untargeted intent back to preActName, trimming history to
				// that entry.
				if (actionId == 27
						|| actionId == 30
						|| actionId == 29
						|| actionId == 28
						|| actionId == 26) {
					IntentHistoryStack.getInstance().trimToOne(mapMode.preActName);
					intent.setClassName(mapMode.getApplicationContext(), mapMode.preActName);
					mapMode.startActivity(intent);
					mapMode.clearTip();
					mapMode.finish();
				} else if (actionId == 17) {
					mapMode.startActivity(intent);
				} else if (actionId == 18) {
					// Id 18 adds the PoiInfo extra as a destination; a missing or non-PoiInfo
					// extra does nothing.
					Serializable obj = intent
							.getSerializableExtra("atuonavi_action_param_poi");
					if (obj != null && obj instanceof PoiInfo) {
						PoiInfo pi = (PoiInfo) obj;
						GStatus g_s=RouteManager.getInstance().addDest(pi);
						if(g_s==GStatus.GD_ERR_OK){
		 		       		//添加成功后，返回地图显示
		 		       		mapMode.showMapLogic.showMapBackNoChangedStatus();
		 		       	}
						// Gets the addDest status whether or not it succeeded.
						mapMode.doAfterAddJounryPoint(g_s);
					}
				}
			} else {
				// An explicit target is recorded in the history stack before it starts, then this
				// screen finishes.
				IntentHistoryStack.getInstance().pushClass(
						compName.getClassName());
				mapMode.startActivity(intent);
				mapMode.finish();
			}
		}

	}

}
