/*
 * Switches the map between the car view and the AR view through the shared map layer logic. Both
 * public methods go through switchTo, which does nothing when no layer logic exists or when the
 * mode is already current.
 */
package com.autonavi.xmgd.scene;

import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;

/**
 * 视图场景切换（语音命令“车模式”/“情景模式”）：车模式为车头向上的地图视图，
 * 情景模式为实景（AR）视图。切换通过地图图层逻辑完成。
 */
public class SceneManager {

	private static SceneManager instance;

	private SceneManager() {
	}

	public static synchronized SceneManager getInstance() {
		if (instance == null) {
			instance = new SceneManager();
		}
		return instance;
	}

	/**
	 * 切换到车模式（车头向上）
	 */
	public void switchToCarMode() {
		switchTo(IMapLayerLogic.ViewMode.MapLayer_VM_CAR);
	}

	/**
	 * 切换到情景模式（实景）
	 */
	public void switchToSceneMode() {
		switchTo(IMapLayerLogic.ViewMode.MapLayer_VM_AR);
	}

	private void switchTo(IMapLayerLogic.ViewMode mode) {
		IMapLayerLogic layerLogic = MapLayerLogicImpl.shareInstance();
		// When the layer logic has not been created yet, the request is dropped, not queued.
		if (layerLogic != null && layerLogic.getCurrentViewMode() != mode) {
			layerLogic.setCurrentViewMode(mode);
		}
	}
}
