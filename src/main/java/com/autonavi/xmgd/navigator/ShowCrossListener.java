/*
 * Cross-display listener for MapShowCrossMode. Entering a cross or updating its tip asks NaviLogic
 * to show that route cross, then locks orientation and turns on dynamic figures. Both also set
 * finishing, disable the cross buttons and make the panel and exit bar clickable; entering also
 * hides the map cursor. Exiting shows the cursor again and finishes the activity, and reaching a
 * cross selects it in the gallery.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.utility.Tool;

/**
 * {@link MapShowCrossMode} 的路口显示监听
 */
class ShowCrossListener implements
		IShowCrossLogic.IShowCrossListener {
	private MapShowCrossMode crossMode;

	ShowCrossListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}

	@Override
	public void onUpdateShowCrossTip(int crossId,
			GCoord coordCross, String szImageName) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross",
					"【onUpdateShowCrossTip】");
		}

		// NaviLogic may not exist yet; the remaining setup runs either way.
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().showRouteCross(crossMode.actionListener,
					0, crossId, 0, false, true);
		}

		// 记录当前屏幕渲染方式，并设置当前以正北方向为准。
		crossMode.lockCurrentOrientation();

		IMapView mapView = MapLogicImpl.shareInstance().getMapView();

		if (mapView != null) {
			mapView.setDynamiFigure(true);
		}

		// 设置正在显示大路口
		crossMode.finishing = true;

		crossMode.setCrossButtonsEnabled(false);

		// 设置可点击
		crossMode.crossPanelLayout.setClickable(true);
		crossMode.exitBarLayout.setClickable(true);

	}

	@Override
	public void onEnterShowCross(int crossId, GCoord coordCross,
			String szImageName) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross", "【onEnterShowCross】");
		}
		// Unlike the tip update, entering makes the layouts clickable before the cross is shown
		// rather than after.
		crossMode.crossPanelLayout.setClickable(true);
		crossMode.exitBarLayout.setClickable(true);
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().showRouteCross(crossMode.actionListener,
					0, crossId, 0, false, true);
		}
		// 记录当前屏幕渲染方式，并设置当前以正北方向为准。
		crossMode.lockCurrentOrientation();

		IMapView mapView = MapLogicImpl.shareInstance().getMapView();
		if (mapView != null) {
			mapView.setDynamiFigure(true);
		}
		// 设置正在显示大路口
		crossMode.finishing = true;

		crossMode.setCrossButtonsEnabled(false);

		// 路口放大时，隐藏光标
		NaviSettings.getInstance().setParam(GParam.G_MAP_SHOW_CURSOR, 0);
	}

	@Override
	public void onExitShowCross() {
		// 恢复显示地图光标
		NaviSettings.getInstance().setParam(GParam.G_MAP_SHOW_CURSOR, 1);
		// The cursor setting is restored before finish so it does not stay off once this screen
		// closes.
		crossMode.finish();

	}

	@Override
	public void onMoveToCrossEnd(int crossId) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.cross",
					"【onMoveToCrossEnd】");
		}
		// The gallery is set to the cross moved to before auto requests restart.
		crossMode.showCrossId = crossId;
		crossMode.viewPager.setSelection(crossId);
		crossMode.updateCrossButtons();
	}

}
