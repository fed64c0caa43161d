/*
 * Restores the cross screen when a cross display ends. Orientation is unlocked, the cross buttons
 * are enabled, and the panel and exit bar stop taking clicks. Dynamic figures are turned off,
 * finishing is cleared, and the panel and exit bar are shown or hidden by the current cross id.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;

/**
 * {@link MapShowCrossMode} 的路口显示结束监听
 */
class ShowCrossEndListener implements
		IShowCrossLogic.IShowCrossEndListener {
	private MapShowCrossMode crossMode;

	ShowCrossEndListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}

	@Override
	public void showCrossEnd() {
		// 恢复渲染方式
		crossMode.unlockCurrentOrientation();

		crossMode.setCrossButtonsEnabled(true);

		crossMode.crossPanelLayout.setClickable(false);
		crossMode.exitBarLayout.setClickable(false);
		IMapView mapView = MapLogicImpl.shareInstance().getMapView();
		// With no map view, only the layout state is restored.
		if (mapView != null) {
			mapView.setDynamiFigure(false);
		}

		// 设置没有正在显示大路口
		crossMode.finishing = false;

		// For the layouts below, id 0 shows only the panel, -1 shows only the exit bar, and any
		// other id or a null showCrossLogic shows both.
		crossMode.updateCrossButtons();
		// 根据是fang大还是缩小状态控制选项面板与出口列表的显示隐藏
		if (crossMode.showCrossLogic != null
				&& crossMode.showCrossLogic.getShowCrossId() == 0) {
			crossMode.exitBarLayout.setVisibility(View.INVISIBLE);
			crossMode.crossPanelLayout.setVisibility(View.VISIBLE);
		} else if (crossMode.showCrossLogic != null
				&& crossMode.showCrossLogic.getShowCrossId() == -1) {
			crossMode.crossPanelLayout.setVisibility(View.INVISIBLE);
			crossMode.exitBarLayout.setVisibility(View.VISIBLE);
		} else {
			crossMode.crossPanelLayout.setVisibility(View.VISIBLE);
			crossMode.exitBarLayout.setVisibility(View.VISIBLE);
		}

	}
}
