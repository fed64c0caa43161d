/*
 * Carries out activity requests raised by actions on the guide screen. A request whose intent
 * already names a component is launched at once, and this screen is then finished. For other
 * requests the action id chooses the work: a plain start, adding a poi as destination, or adding a
 * poi as via point. Nothing runs while the activity is finishing, and every other request first
 * clears the park-navigation destination flag.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.operation.OperationParam;
import com.autonavi.xmgd.utility.Tool;

class MapGuideActionCallback implements ActivityActionCallback {
	
	private MapGuideMode mapGuideMode = null ;
	
	MapGuideActionCallback(MapGuideMode mapGuideMode){
		this.mapGuideMode = mapGuideMode ;
	}
	@Override
	public void doStartActivity(int ActionId,Intent intent) {
		if (mapGuideMode.isFinishing())
			return;
		DestPushLogic.getInstance(mapGuideMode.appContext).setIsSetDestParkNavi(false);
		ComponentName component = intent.getComponent();
		if (null != component) {	// 如果已经组装好，则直接启动
			// 启动组装的Activity前，需要销毁当前Activity前，先把栈信息初始化
			IntentHistoryStack.getInstance().pushClassAndAction(
					Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
			IntentHistoryStack.getInstance().pushClass(component.getClassName());
			mapGuideMode.startActivity(intent);
			mapGuideMode.finish();
			return;
		}
		switch (ActionId) {
		case 17:
			// 启动Activity
			mapGuideMode.startActivity(intent);
			break;
			// Id 18 reads a PoiInfo from the extra, stops the exit helper and marks the
			// destination as pushed for park navigation. It then sets the poi through addDest.
			case 18:
				Object po = intent.getSerializableExtra("atuonavi_action_param_poi");
				if(po != null && po instanceof PoiInfo) {
					PoiInfo poi = (PoiInfo) po;
					if(mapGuideMode.exitHelper != null) {
						mapGuideMode.exitHelper.destroy();
					}
					
					DestPushLogic.getInstance(mapGuideMode.appContext).setIsSetDestParkNavi(true);
					DestPushLogic.getInstance(mapGuideMode.appContext).setIsDestPush(true);
					GStatus ret = RouteManager.getInstance().addDest(poi);
					// Only a successful addDest is followed up. Other statuses show nothing.
					if(ret == GStatus.GD_ERR_OK) {
						mapGuideMode.doAfterAddJounryPoint(ret);
					}
				}
				break;
			// Id 24 expects an OperationParam under the same extra key and adds its poi as a via
			// point. A full via point list shows a toast, and every other status, success or not,
			// goes to doAfterAddJounryPoint.
			case 24:
				Object o = intent.getSerializableExtra("atuonavi_action_param_poi");
				if(o != null && o instanceof OperationParam) {
					OperationParam param = (OperationParam) o;
					PoiInfo poi = param.getPoi();
					GStatus ret = RouteManager.getInstance().addViaPoint((GPoi)poi);
					if(ret == GStatus.GD_ERR_NO_SPACE) {
						Tool.getTool().showToast(mapGuideMode.getResources().getString(R.string.waypoint_full_pop_txt), mapGuideMode.getApplicationContext());
					}
					else {
						mapGuideMode.doAfterAddJounryPoint(ret);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onOperaEnd(int opID,int opRet) {
	}

	@Override
	public void onOperaStart(int opID) {
	}

	@Override
	public void showToast(int stringRes) {
		Tool.getTool().showToast(stringRes, mapGuideMode.getApplicationContext());
	}

}
